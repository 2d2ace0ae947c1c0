package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;

public class LoginLogoActivity extends BaseActivity {

	ImageView logoView;
	private TextView copyrightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		setContentView(R.layout.login_logo_activity_layout);

		logoView = (ImageView) findViewById(R.id.logo_imageview);
		copyrightView = (TextView) findViewById(R.id.logo_textview);
		copyrightView.setText("Copyright \u00a9 2013-2014 examplesoft.All Rights Reserved  "
				+ AiContactApplication.getVersionName());
		new Handler().postDelayed(new SplashDelayRunnable(this), 2000);
	}
}
