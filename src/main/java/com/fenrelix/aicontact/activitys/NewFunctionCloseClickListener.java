/*
 * Click listener that finishes the new-feature introduction activity; it keeps the activity passed
 * to its constructor and does nothing else.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class NewFunctionCloseClickListener implements View.OnClickListener
{

    final NewFunctionActivity activity;

    NewFunctionCloseClickListener(NewFunctionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        // 关闭新功能介绍界面
    }

}
