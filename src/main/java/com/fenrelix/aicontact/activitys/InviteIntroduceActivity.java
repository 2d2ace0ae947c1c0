/*
 * Shows an HTML introduction bundled in the app assets, with a back button and an invite button
 * that opens ContactInviteActivity.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;

/**
 * 邀请介绍页面
 */
public class InviteIntroduceActivity extends BaseActivity {
	private final String TAG = "AboutActivity";

	private ImageButton backButton;
	private WebView webView;
	Button inviteButton;

	/**
	 * Takes a View so it can serve as a click handler. The button is made unclickable so repeat
	 * taps don't open more invite screens, and onResume makes it clickable again when this screen
	 * returns.
	 */
	public void invite(View v) {
		LogUtil.info(TAG, "invite");
		
		inviteButton.setClickable(false);

		Intent intent = new Intent(this, ContactInviteActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		setContentView(R.layout.invite_introduce);

		backButton = (ImageButton) findViewById(R.id.backButton);
		webView = (WebView) findViewById(R.id.webview_about);
		inviteButton = (Button) findViewById(R.id.invite_button);

		backButton.setOnClickListener(new BackClickListener(this));
		webView.loadUrl("file:///android_asset/join_info.html");

	}
	
	@Override
	public void onResume() {
		inviteButton.setClickable(true);
		
		super.onResume();
	}
}
