/*
 * Holds the views of one recent-call row, looked up once after inflation and stored as the row's
 * tag, which recycled rows read back.
 */
package com.fenrelix.aicontact.list;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RecentCallHolder {
    TextView placeView;
    TextView countView;
    ImageView deleteButton;
    ImageView icon;
    TextView nameView;
    TextView phoneView;
    TextView timeView;
    RelativeLayout container;
    final RecentCallAdapter adapter;

    RecentCallHolder(RecentCallAdapter adapter) {
        this.adapter = adapter;
    }
}
