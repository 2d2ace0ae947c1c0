/*
 * Reacts to each edit of the call screen's number field: it shows or hides the main tab's call
 * bar, then either restores the recent-call list or shows the input panel and schedules a delayed
 * refresh message.
 */
package com.fenrelix.aicontact.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 号码输入变化: 有号码时显示输入栏和呼叫栏并延迟搜索联系人, 清空后回到通话记录
 */
class InputTextWatcher implements TextWatcher {
    final CallActivity activity;

    InputTextWatcher(CallActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Input of only whitespace counts as empty, so "  " also hides the call bar.
        boolean empty = TextUtils.isEmpty(s.toString().trim());
        if (MainTabActivity.instance != null) {
            MainTabActivity.instance.showCallBar(!empty);
        }
        // A pending message 100 is dropped before a new one is posted, so typing "1","2","3"
        // within 300 ms yields one message, 300 ms after the last key.
        this.activity.refreshHandler.removeMessages(100);
        if (empty) {
            this.activity.searchList.setVisibility(View.GONE);
            this.activity.updateListVisibility(this.activity.recentRecords);
        } else {
            this.activity.inputPanel.setVisibility(View.VISIBLE);
            this.activity.refreshHandler.sendEmptyMessageDelayed(100, 300);
        }
    }
}
