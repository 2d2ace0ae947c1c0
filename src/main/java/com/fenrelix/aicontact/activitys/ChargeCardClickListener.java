/*
 * Handles the buttons of the charge dialog built by CardDetailResultHandler. Every click closes
 * the dialog, and the confirm button then opens ChargeCardActivity from the card detail activity.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;

class ChargeCardClickListener implements View.OnClickListener {
    final CardDetailResultHandler handler;
    private final ConfirmDialog dialog;

    ChargeCardClickListener(CardDetailResultHandler handler, ConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        // Because dismissal happens before the switch, any button, including cancel, closes the
        // dialog.
        dialog.dismiss();
        switch (view.getId()) {
            // Only the confirm button opens the charge screen; the detail screen stays open underneath.
            case R.id.ok: {
                Intent intent = new Intent(handler.activity, ChargeCardActivity.class);
                handler.activity.startActivity(intent);
                break;
            }
        }
    }
}
