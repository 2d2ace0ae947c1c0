/*
 * Holds the icon, type label and time views of one call record row, looked up once per inflated
 * view.
 */
package com.fenrelix.aicontact.list;

import android.widget.ImageView;
import android.widget.TextView;

class CallRecordHolder {
    ImageView icon;
    TextView time;
    TextView type;
    final CallRecordAdapter adapter;

    CallRecordHolder(CallRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
