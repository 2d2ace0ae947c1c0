/*
 * Makes the search box cursor visible on tap; item clicks and letter jumps hide it again.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 编辑框点击监听器
 */
class InviteEditClickListener implements View.OnClickListener {
    final ContactInviteActivity activity;

    InviteEditClickListener(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.searchBox.setCursorVisible(true);
    }
}
