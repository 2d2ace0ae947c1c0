/*
 * Chooses the first screen. It marks in userinfo that the system call log must be read again, and
 * clears the stored called number unless the intent carries fromTab. It then opens MainTabActivity
 * with auto_launch when a remembered login exists, otherwise LoginOrRegisterActivity, and finishes
 * itself in both cases.
 */
package com.fenrelix.aicontact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrelix.aicontact.activitys.BaseActivity;
import com.fenrelix.aicontact.activitys.LoginOrRegisterActivity;
import com.fenrelix.aicontact.activitys.MainTabActivity;
import com.fenrelix.aicontact.log.LogUtil;

/**
 * 闪屏页，用来跳转到相应的模块
 *
 */
public class LaunchActivity extends BaseActivity {

	private SharedPreferences prefs;

	/**
	 * 判断用户是否登陆过，账号和密码是否已经记住
	 * 
	 * @return
	 */
	private boolean isAccountRemembered() {
		// True only when account and password are both non-empty and haveLogin is true.
		String account = prefs.getString("account", "");
		boolean haveLogin = prefs.getBoolean("haveLogin", false);
		String password = prefs.getString("password", "");
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			return haveLogin;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info("LaunchActivity", "onCreate");
		prefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		
		//标记需要重新读取系统通话记录
		prefs.edit().putBoolean("isNeedReadSysRecord", true).commit();
		
		boolean isFromTab = this.getIntent().getBooleanExtra("fromTab", false);
		if(!isFromTab){
			//如果没有从tab启动，那么可以将记录的被叫置空
			prefs.edit().putString("calledNumber","").commit();
		}

		if (this.isAccountRemembered()) {
			LogUtil.verbose("LaunchActivity", "用户之前登录过，账号和密码已记住，直接前往Tab");
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("auto_launch", true);// 将自动登陆标识位传进去
			startActivity(intent);
			// Finishing removes the launch screen, so Back does not return to it.
			finish();
		} else {
			Intent intent = new Intent(this, LoginOrRegisterActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
