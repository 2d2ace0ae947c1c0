package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

/**
 * Handles the delayed search request for the dial pad (code 100, also sent by ContactLoader when the
 * contacts are reloaded) and the filter's answer: 12 shows the search list, 13 (no match) the recent
 * calls. Every other code is ignored.
 */
class SearchHandler extends Handler {
    final CallActivity activity;

    SearchHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String input = this.activity.numberInput.getText().toString();
                // A non-empty input filters the search list. An empty input only refreshes the
                // adapter and leaves the last filter result in place.
                if (!TextUtils.isEmpty(input)) {
                    if (this.activity.searchAdapter != null) {
                        this.activity.searchAdapter.getFilter().filter(input);
                    }
                    break;
                }

                if (this.activity.searchAdapter != null) {
                    this.activity.searchAdapter.notifyDataSetChanged();
                }
                break;
            case 12:
                // A late answer after the input was cleared leaves the recent list in place.
                if (!TextUtils.isEmpty(this.activity.numberInput.getText())) {
                    this.activity.searchList.setVisibility(View.VISIBLE);
                    this.activity.recentList.setVisibility(View.GONE);
                    this.activity.emptyView.setVisibility(View.GONE);
                }
                break;
            case 13:
                this.activity.searchList.setVisibility(View.GONE);
                this.activity.updateListVisibility(this.activity.recentRecords);
                break;
            default:
                break;
        }
    }
}
