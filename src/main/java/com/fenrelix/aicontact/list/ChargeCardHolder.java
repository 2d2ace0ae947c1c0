/*
 * Holds the views of one top-up package row, looked up once when the row is inflated and reused
 * when it is recycled.
 */
package com.fenrelix.aicontact.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChargeCardHolder {
    RelativeLayout container;
    TextView amountView;
    TextView detailView;
    View divider;
    ImageView icon;
    final ChargeCardAdapter adapter;

    public ChargeCardHolder(ChargeCardAdapter adapter) {
        this.adapter = adapter;
    }
}
