/*
 * Drives account registration: the phone number, verification code and password typed in are
 * checked locally, then SendCodeTask requests a code and RegisterTask submits the account, each
 * reporting to its own handler class. A modal progress dialog and the task fields act as a guard,
 * so a request starts only when neither a task of that kind nor a dialog exists. login runs
 * LoginTask with a RegisterLoginResultHandler and, when offline, tears down the dialog and shows a
 * no-network toast.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.task.LoginTask;
import com.fenrelix.aicontact.task.RegisterTask;
import com.fenrelix.aicontact.task.SendCodeTask;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	final int requestCode = 100;
	SharedPreferences prefs;
	private Button backButton, registerButton;
	Button verifyCodeButton;
	EditText phoneEdit, passwordEdit;
	private CheckBox agreeCheckBox;
	private EditText codeEdit;
	RegisterTask registerTask;
	SendCodeTask verifyCodeTask;
	ProgressDialog progressDialog;
	String account, password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info("RegisterActivity", "onCreate");
		prefs = this.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		setContentView(R.layout.ilauo_activity_register);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.register_back_bt);
		verifyCodeButton = (Button) findViewById(R.id.register_code_bt);
		registerButton = (Button) findViewById(R.id.register_ok_bt);
		phoneEdit = (EditText) findViewById(R.id.register_phone_et);
		codeEdit = (EditText) findViewById(R.id.register_code_et);
		passwordEdit = (EditText) findViewById(R.id.register_password_et);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_box_agree_service);
		backButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	/**
	 * Keeps the credentials in fields and expects progressDialog to be showing, because the
	 * offline branch dismisses it without checking for null.
	 */
	final void login(String account, String password) {
		this.account = account;
		this.password = password;
		if (HttpUtils.isNetworkConnected(this)) {
			new LoginTask(this, new RegisterLoginResultHandler(this)).execute(
					this.account, this.password);
		} else {
			progressDialog.dismiss();
			progressDialog = null;
			DialogUtils.showToastWithIcon(this,
					getResources().getString(R.string.dialog_no_net),
					R.drawable.ilauo_toast_icon_failure);
		}
	}

	private void submitRegister() {
		String account = phoneEdit.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// empty number, number format, empty code, empty password, password rules, agreement box.
		if (PhoneUtils.isEmpty(account)) {
			DialogUtils.showToastWithIcon(this, "请输入手机号",
					R.drawable.ilauo_tips_icon);
			return;
		}
		if (!PhoneUtils.isMobilePhone(account)) {
			DialogUtils.showToastWithIcon(this, "请输入正确的手机号",
					R.drawable.ilauo_tips_icon);
			return;
		}
		String code = codeEdit.getText().toString().trim();
		if (PhoneUtils.isEmpty(code)) {
			DialogUtils.showToastWithIcon(this, "请输入验证码",
					R.drawable.ilauo_toast_icon_failure);
			return;
		}
		String pwd = passwordEdit.getText().toString().trim();
		if (PhoneUtils.isEmpty(pwd)) {
			DialogUtils.showToastWithIcon(this, "请输入密码",
					R.drawable.ilauo_tips_icon);
			return;
		}
		// The password must be 6 to 24 ASCII letters or digits; for example "abc12" fails on
		// length and "abc_1234" on the underscore.
		if (pwd.length()<6||pwd.length()>24||!pwd.matches("^[a-zA-Z0-9]+$")) {
			DialogUtils.showToastWithIcon(RegisterActivity.this, getString(R.string.dialog_submit_pwderr),R.drawable.ilauo_toast_icon_failure);
			return;
		}
		if (!agreeCheckBox.isChecked()) {
			DialogUtils.showToast(this,"请勾选同意按钮后，点击注册！");
			return;
		}
		// Nothing in this class clears registerTask or progressDialog, so while either is set
		// further taps do nothing.
		if ( null == registerTask && null == progressDialog) {
			progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.toast_register), true);
			// The user cannot cancel the dialog, so it stays until code dismisses it.
			progressDialog.setCancelable(false);
			RegisterResultHandler registerSubmitHandler = new RegisterResultHandler(
					this);
			registerTask = new RegisterTask(this, registerSubmitHandler);
			registerTask.execute(account, pwd, code, "1");
		}

	}

	private void requestVerifyCode() {
		String account = phoneEdit.getText().toString().trim();
		if (PhoneUtils.isEmpty(account)) {
			DialogUtils.showToastWithIcon(this, "请输入手机号",
					R.drawable.ilauo_tips_icon);
			return;
		}
		if (!PhoneUtils.isMobilePhone(account)) {
			DialogUtils.showToastWithIcon(this, "请输入正确的手机号",
					R.drawable.ilauo_tips_icon);
			return;
		}
		// Same guard as registration with verifyCodeTask in place of registerTask; progressDialog
		// is shared, so a pending registration also blocks a code request.
		if ( null == verifyCodeTask && null == progressDialog) {
			progressDialog = ProgressDialog.show(this, "", getResources()
					.getString(R.string.toast_send_code), true);
			progressDialog.setCancelable(false);
			RegisterVerifyHandler verifyCodeHandler = new RegisterVerifyHandler(
					this);
			verifyCodeTask = new SendCodeTask(this, verifyCodeHandler);
			verifyCodeTask.execute(account, "1");
		}
	}

	/**
	 * Public and taking a View so it can serve as a click handler named in the layout; it passes
	 * the extra "type" as 1.
	 */
	public void clickServiceRule(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Unlike the on-screen back button, which only finishes, the system back key opens
		// LoginActivity before finishing.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back_bt:
			LogUtil.info("RegisterActivity", "register_back_bt");
			finish();
			break;
		case R.id.register_code_bt:
			LogUtil.info("RegisterActivity", "register_code_bt");
			requestVerifyCode();
			break;
		case R.id.register_ok_bt:
			LogUtil.info("RegisterActivity", "register_ok_bt");
			submitRegister();
			break;
		}
	}

	public Handler handler = new RegisterCountdownHandler(this);

}
