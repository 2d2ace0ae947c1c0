/*
 * Entry screen with a login button and a register button, each given its own listener built with
 * this activity; the screen does nothing else.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.widget.Button;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;

/**
 * Class LoginOrRegisterActivity
 * 
 * 登录或者注册页面
 */
public class LoginOrRegisterActivity extends BaseActivity {

	private Button loginButton;
	private Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info("LoginOrRegisterActivity", "onCreate");
		setContentView(R.layout.login_or_register_a_layout);

		loginButton = (Button) findViewById(R.id.loginButton);
		registerButton = (Button) findViewById(R.id.registerButton);

		loginButton.setOnClickListener(new LoginClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}
}
