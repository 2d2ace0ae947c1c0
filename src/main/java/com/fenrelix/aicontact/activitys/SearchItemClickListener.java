/*
 * Click handler on the contact search results that copies the tapped item's subtitle into the dial
 * input, replacing typed text.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.card.PinyinItem;

/**
 * 点击搜索到的联系人: 把号码放进输入栏, 由呼叫栏拨出
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final CallActivity activity;

    SearchItemClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PinyinItem item = (PinyinItem) parent.getItemAtPosition(position);
        // The subtitle serves as the number to dial.
        this.activity.numberInput.setText(item.getSubtitle());
    }
}
