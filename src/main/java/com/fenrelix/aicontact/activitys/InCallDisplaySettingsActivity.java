/*
 * Shows and flips one stored boolean, "incall_display" in the private "userinfo" preferences,
 * which defaults to true when absent. onCreate sets the toggle's label from the stored value, and
 * each tap inverts the value and saves it.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.fenrelix.aicontact.R;

public class InCallDisplaySettingsActivity extends BaseActivity implements OnClickListener{
	
	Button toggleButton;
	ImageButton backButton;
	private SharedPreferences preferences;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.button_incall_display_toggle) {
			// The label names the action a tap would take. While the setting is enabled it reads
			// close, so after flipping to disabled it is set to open, and the reverse.
			boolean showingIncallDisplayEnable = preferences.getBoolean("incall_display", true);
			if(showingIncallDisplayEnable) {
				toggleButton.setText(R.string.open);
			} else {
				toggleButton.setText(R.string.close);
			}
			// commit writes synchronously, so the new value is stored before the handler returns.
			preferences.edit().putBoolean("incall_display", !showingIncallDisplayEnable).commit();
		} else if(v.getId() == R.id.imagebutton_incall_display_set_back) {
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call_display_setting_activity);
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		
		toggleButton = (Button) findViewById(R.id.button_incall_display_toggle);
		toggleButton.setText(preferences.getBoolean("incall_display", true) ? R.string.close : R.string.open);
		backButton = (ImageButton) findViewById(R.id.imagebutton_incall_display_set_back);
		toggleButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
}
