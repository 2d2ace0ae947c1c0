/*
 * On a long press, logs the event and asks the call activity to show its bottom buttons; returning
 * true consumes the press so no click follows.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.log.LogUtil;

class CallLongClickListener implements View.OnLongClickListener {
    final CallActivity activity;

    CallLongClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        LogUtil.verbose("CallActivity", "onLongClick");
        this.activity.setBottomButtonsVisible(true);
        return true;
    }
}
