/*
 * A plain holder whose package-level fields are filled in by CallActivity. It does no work itself:
 * it groups the long-press menu views and the selected RecentCall so they travel together as one
 * view tag.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.card.RecentCall;

/**
 * 通话记录长按菜单的视图和当前选中的记录, 作为菜单视图的 tag
 */
class CallItemHolder {
    final CallActivity activity;
    LinearLayout itemContent;
    TextView nameText;
    ImageButton newImage;
    TextView addContactItem;
    TextView callItem;
    TextView deleteRecordItem;
    TextView deleteNumberItem;
    TextView deleteAllItem;
    View hintView;
    RecentCall record;

    CallItemHolder(CallActivity activity) {
        this.activity = activity;
    }
}
