/*
 * Opens the system settings screen, through the android.settings.SETTINGS intent action, from the
 * call activity whenever the attached view is clicked.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final CallActivity activity;

    SettingsClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent("android.settings.SETTINGS"));
    }
}
