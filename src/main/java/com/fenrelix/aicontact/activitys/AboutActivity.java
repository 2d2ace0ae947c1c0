/*
 * Shows a bundled HTML page from the assets in a web view, with the back button wired to
 * AboutCloseListener. If the FromContactRing extra is true, the contact-circle page is loaded and
 * the layout title is kept. Otherwise the integer type extra chooses the title and page: 1 for
 * service rules, 2 for privacy, 3 for contact. Any other type loads nothing.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;

public class AboutActivity extends BaseActivity {

	/**
	 * UI
	 */

	private ImageButton backButton;// 返回按钮
	private WebView webView;// 显示内容
	private TextView titleView;// 标题
	private final String tag = "AboutActivity";// 标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.info(tag, "onCreate");

		setContentView(R.layout.about_activity);

		backButton = (ImageButton) findViewById(R.id.about_back_imageBtn);
		webView = (WebView) findViewById(R.id.content_webview);
		titleView = (TextView) findViewById(R.id.about_title);

		// 绑定监听器
		backButton.setOnClickListener(new AboutCloseListener(this));

		Intent mIntent = getIntent();
		// The extra defaults to false, so an intent without it takes the settings branch.
		boolean fromContactRing = mIntent.getBooleanExtra("FromContactRing",
				false);// 判断是添加到联络圈还是设置

		if (fromContactRing) { // 添加到联络圈
			LogUtil.info(tag, "fromContactRing");
			// 显示内容
			webView.loadUrl("file:///android_asset/about_lianluoquan.html");
		} else { // 设置
			LogUtil.info(tag, "Settings");
			// A missing type reads as 0 and falls to default, which leaves the web view empty and
			// the title unchanged.
			switch (mIntent.getIntExtra("type", 0)) {
			case 1:// 系统服务
				titleView.setText(R.string.gm_system_service);
				webView.loadUrl("file:///android_asset/sevice_rule.html");
				break;
			case 2:// 隐私声明
				titleView.setText(R.string.gm_privacy_statement);
				webView.loadUrl("file:///android_asset/privacy.html");
				break;
			case 3:// 联系我们
				titleView.setText(R.string.gm_contact_us);
				webView.loadUrl("file:///android_asset/contact.html");
				break;
			default:
				break;
			}
		}

	}

}
