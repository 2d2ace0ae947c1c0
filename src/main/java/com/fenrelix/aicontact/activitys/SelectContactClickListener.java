/*
 * Handles the buttons of the confirmation dialog from CardDetailResultHandler. Any click dismisses
 * it, and the confirm button opens ContactSelectActivity with the detail activity's code and
 * isUser values and then finishes the detail activity.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;

class SelectContactClickListener implements View.OnClickListener {
    final CardDetailResultHandler handler;
    private final ConfirmDialog dialog;

    SelectContactClickListener(CardDetailResultHandler handler, ConfirmDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        dialog.dismiss();
        switch (view.getId()) {
            // Only the confirm button continues; any other button just closes the dialog.
            case R.id.ok: {
                Intent intent = new Intent(handler.activity, ContactSelectActivity.class);
                intent.putExtra("turnOnPosition", false);
                intent.putExtra("positionCode", handler.activity.code);
                intent.putExtra("isUser", handler.activity.isUser);
                handler.activity.startActivity(intent);
                // Finishing after starting the next screen leaves the selection screen in place of
                // the detail one, so Back does not return to it.
                handler.activity.finish();
                break;
            }
        }
    }
}
