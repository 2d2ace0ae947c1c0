package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Handles the delayed search request for the dial pad. Message code 100 is the only one acted on,
 * and every other code is ignored.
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
                String str1 = this.activity.numberInput.getText().toString();
                // A non-empty input filters the search list. An empty input only refreshes the
                // adapter and leaves the last filter result in place.
                if (!TextUtils.isEmpty(str1)) {
                    if (this.activity.searchAdapter != null) {
                        this.activity.searchAdapter.getFilter().filter(str1);
                    }
                    break;
                }

                if (this.activity.searchAdapter != null) {
                    this.activity.searchAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
