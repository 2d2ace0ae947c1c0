/*
 * Hides the soft keyboard whenever the invite list's scroll state changes. onScroll is empty, so
 * only state changes have an effect.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class InviteScrollListener implements AbsListView.OnScrollListener {
    final ContactInviteActivity activity;

    InviteScrollListener(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Any scroll state change hides the keyboard. The cursor stays visible while searching.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search box's window token is passed so the keyboard hidden is the one attached to
        // that window.
        imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
        if (!activity.searching) {
            activity.searchBox.setCursorVisible(false);
        }
    }
}
