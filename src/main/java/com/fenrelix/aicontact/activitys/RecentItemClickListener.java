/*
 * Click handler on the recent-call list that copies the tapped record's number into the dial
 * input, replacing whatever was typed.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.card.RecentCall;

/**
 * 点击通话记录: 把号码放进输入栏, 由呼叫栏拨出
 */
class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final CallActivity activity;

    RecentItemClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items must be RecentCall; any other type throws ClassCastException.
        RecentCall record = (RecentCall) parent.getItemAtPosition(position);
        this.activity.numberInput.setText(record.getNumber());
    }
}
