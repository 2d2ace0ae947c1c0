/*
 * Screen with a web view and a close button. onCreate wires the close listener and at once starts
 * a task, passing it a handler built on this activity for the result.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.NewFunctionTask;

/**
 * 新功能介绍: 从服务器取得介绍页地址并显示
 */
public class NewFunctionActivity extends BaseActivity {

	/**
	 * Package-visible, unlike the close button.
	 */
	WebView webView;
	private ImageButton closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_function);
		webView = (WebView) findViewById(R.id.new_function_webview);
		closeButton = (ImageButton) findViewById(R.id.new_function_close);
		closeButton.setOnClickListener(new NewFunctionCloseClickListener(this));
		new NewFunctionTask(this, new NewFunctionHandler(this)).execute();
	}
}
