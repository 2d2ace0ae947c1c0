/*
 * Signs a user in with a mobile number and a password. onCreate closes any MainTabActivity held in
 * its static instance, loads the saved account from the "userinfo" preferences and sets the
 * initial focus. A tap on login validates the fields and hashes the password. If a network is
 * connected, it then shows a blocking progress dialog and starts LoginTask with this activity and
 * its handler, so the task's results come back through LoginHandler.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.crypto.keys.AppCrypto;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.task.LoginTask;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.Timer;

/**
 * Class LoginActivity
 * 
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	
	private Button backButton;
	SharedPreferences prefs;
	EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button forgotPasswordButton;
	ProgressDialog progressDialog;

	String account;
	String password;
	private Timer timer;

	/**
	 * Built when the activity is constructed and handed to LoginTask in doLogin.
	 */
	public Handler handler = new LoginHandler(this);

	private void initViews() {
		backButton = (Button) findViewById(R.id.login_back_button);
		accountEdit = (EditText) findViewById(R.id.account_edittext);
		passwordEdit = (EditText) findViewById(R.id.password_edittext);
		forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
		loginButton = (Button) findViewById(R.id.login_button);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
	}

	/**
	 * The dialog is not cancelable, so the user can't dismiss it while the task runs. It is kept
	 * in progressDialog.
	 */
	private void doLogin(String account, String password) {
		if(HttpUtils.isNetworkConnected(LoginActivity.this)) {
			progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.logining), true);
			progressDialog.setCancelable(false);
			new LoginTask(LoginActivity.this, handler).execute(account, password);
		} else {
			DialogUtils.showToastWithIcon(LoginActivity.this, getResources().getString(R.string.no_networking_info),
					R.drawable.wronggou);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.login_back_button:
			LogUtil.info("LoginActivity", "login_back_bt");

			finish();
			break;
		case R.id.forgot_password_button:
			LogUtil.info("LoginActivity", "findpwd");
			
			Intent i = new Intent(LoginActivity.this, FindPasswordActivity.class);
			startActivity(i);

			break;
		case R.id.login_button:
			LogUtil.info("LoginActivity", "login");

			// The checks run in order: empty account, then not a mobile number, then empty
			// password. The first failure shows a toast and breaks out of the switch without
			// logging in.
			account = accountEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if(PhoneUtils.isEmpty(account)) {
				DialogUtils.showToastWithIcon(this, getString(R.string.login_account_error_one),R.drawable.rigth);
				break;
			} else if(!PhoneUtils.isMobilePhone(account)) {
				DialogUtils.showToastWithIcon(this, getString(R.string.login_account_error_two),R.drawable.rigth);
				break;
			}
			
			if(PhoneUtils.isEmpty(password)) {
				DialogUtils.showToastWithIcon(this, getString(R.string.login_password_error_one), R.drawable.rigth);
				break;
			}
			
			if(account.length() == 0 || password.length() == 0) {
				DialogUtils.showToastWithIcon(this, getString(R.string.account_password_no_empty), R.drawable.rigth);
				break;
			}
			
			// The plain password never leaves this method: doLogin receives AppCrypto.md5 applied
			// to it twice.
			String md5Password = AppCrypto.md5(AppCrypto.md5(password));
			doLogin(account, md5Password);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info("LoginActivity", "onCreate");
		if(MainTabActivity.instance != null) {
			MainTabActivity.instance.finish();
		}

		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		
		setContentView(R.layout.login_activity_layout);
		
		initViews();
		
		account = prefs.getString("account", "");
		
		
		// With no saved account, the account field gets focus and ShowKeyboardTask is scheduled on
		// a Timer 298 ms later. Otherwise the saved account is filled in and focus moves to the
		// password field.
		if(PhoneUtils.isEmpty(account)) {
			accountEdit.requestFocus();
			timer = new Timer();
			timer.schedule(new ShowKeyboardTask(this), 298);
		
		} else {
			accountEdit.setText(account);
			accountEdit.clearFocus();
			
			passwordEdit.requestFocus();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The keyboard timer's thread ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {

		// When a new intent reaches this existing instance, any typed password is cleared so it
		// doesn't carry over into the next attempt.
		if(passwordEdit != null && !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
			passwordEdit.setText("");
		}
		super.onNewIntent(intent);
	}
}
