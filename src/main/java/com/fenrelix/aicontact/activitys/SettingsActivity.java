/*
 * Shows the settings menu: onCreate makes this activity the click listener of every row and writes
 * the application's version name into the version text. Most rows open another settings or
 * information screen. The update row starts an UpdateCheckTask that reports to a
 * SettingsUpdateHandler unless one is already running, and the logout row clears the login flag,
 * opens the login screen, releases the SIP service and closes this screen.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.task.UpdateCheckTask;
import com.fenrelix.aicontact.util.SipExpiryUtils;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "SettingsActivity";
	SharedPreferences prefs;
	private ImageButton backButton;
	private LinearLayout updateCheckLayout;
	private TextView versionText;
	private RelativeLayout newFunctionLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout modifyPasswordLayout;
	private RelativeLayout callWayLayout;
	private RelativeLayout areaCodeLayout;
	private RelativeLayout inCallDisplayLayout;
	private RelativeLayout costLayout;
	private LinearLayout logoutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		prefs = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		setContentView(R.layout.ilauo_activity_settings);
		initViews();
		// initViews has to run first, since it assigns versionText.
		versionText.setText(AiContactApplication.getVersionName());
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.settings_back_bt);
		updateCheckLayout = (LinearLayout) findViewById(R.id.update_check_ll);
		versionText = (TextView) findViewById(R.id.version_code_tv);
		newFunctionLayout = (RelativeLayout) findViewById(R.id.new_function_ll);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_ailuo_ll);
		modifyPasswordLayout = (RelativeLayout) findViewById(R.id.modify_password_ll);
		callWayLayout = (RelativeLayout) findViewById(R.id.call_way_ll);
		areaCodeLayout = (RelativeLayout) findViewById(R.id.area_code_ll);
		inCallDisplayLayout = (RelativeLayout) findViewById(R.id.in_call_display_ll);
		costLayout = (RelativeLayout) findViewById(R.id.cost_ll);
		logoutLayout = (LinearLayout) findViewById(R.id.logout_id_ll);
		backButton.setOnClickListener(this);
		updateCheckLayout.setOnClickListener(this);
		newFunctionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		modifyPasswordLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		callWayLayout.setOnClickListener(this);
		areaCodeLayout.setOnClickListener(this);
		inCallDisplayLayout.setOnClickListener(this);
		costLayout.setOnClickListener(this);
	}

	/**
	 * Created with the activity and passed to every UpdateCheckTask started here.
	 */
	private Handler updateHandler = new SettingsUpdateHandler(this);

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.settings_back_bt:
			finish();
			break;
		case R.id.update_check_ll:
			// isRunning is static on UpdateCheckTask, so a check started from any screen blocks a
			// new one here and the tap then does nothing.
			if (!UpdateCheckTask.isRunning) {
				new UpdateCheckTask(this, updateHandler).execute();
			}
			break;
		case R.id.new_function_ll:
			intent = new Intent(this, NewFunctionActivity.class);
			startActivity(intent);
			break;
		case R.id.about_ailuo_ll:
			intent = new Intent(this, AilluoAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.modify_password_ll:
			intent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.call_way_ll:
			intent = new Intent(this, CallWaySettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.area_code_ll:
			intent = new Intent(this, AreaCodeSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.in_call_display_ll:
			intent = new Intent(this, InCallDisplaySettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.cost_ll:
			intent = new Intent(this, CostIntroductionActivity.class);
			startActivity(intent);
			break;
		case R.id.logout_id_ll:
			// commit writes synchronously, so "haveLogin" is already false in the "userinfo"
			// preferences before the login screen is started.
			prefs.edit().putBoolean("haveLogin", false)
					.commit();
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Uses the application context, which stays valid after the finish() that follows.
			SipExpiryUtils.releaseSipService(getApplicationContext());
			finish();
			break;

		}
	}

}
