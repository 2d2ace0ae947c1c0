/*
 * Keeps the views InviteAdapter looks up for one invite row; the adapter stores it as the row's
 * tag and reuses it when the row is recycled.
 */
package com.fenrelix.aicontact.activitys;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 邀请好友列表组件持有者
 */
public class InviteViewHolder {
    public TextView nameText;
    public TextView infoText;
    public CheckBox checkBox;
    TextView sectionView;
    TextView letterView;
    ImageView statusIcon;
    final InviteAdapter adapter;

    public InviteViewHolder(InviteAdapter adapter) {
        this.adapter = adapter;
    }
}
