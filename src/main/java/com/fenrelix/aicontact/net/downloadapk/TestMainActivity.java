/*
 * Activity that owns an UpdateHandler bound to itself and opens a call screen when created. Its
 * buildUrl turns server-relative paths into full URL strings for that handler.
 */
package com.fenrelix.aicontact.net.downloadapk;

import com.fenrelix.aicontact.config.AppConfig;
import android.app.Activity;
import android.os.Bundle;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class TestMainActivity extends Activity {
	/**
	 * Created along with the activity, so the handler is attached to the looper of the thread that
	 * instantiates it.
	 */
	UpdateHandler handler = new UpdateHandler(this);
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		PhoneUtils.startCallScreen(this, "13800000000", null, 1);
	}

	/**
	 * Combines relativePath with a fixed host through AppConfig.url; UpdateHandler passes the
	 * server's msg field here.
	 */
	public String buildUrl(String relativePath) {
		URL url = null;
		try {
			url = AppConfig.url("www.app-server.example", relativePath);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url.toString();
	}

}
