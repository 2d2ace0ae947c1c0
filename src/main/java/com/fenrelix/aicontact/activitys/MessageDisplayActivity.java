/*
 * Shows one message from the intent extras title, content and createTime; the back button finishes
 * the screen.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.ServerTask;

import java.text.SimpleDateFormat;

/**
 * 显示一条消息: 标题、时间和内容
 */
public class MessageDisplayActivity extends BaseActivity implements View.OnClickListener {
	ServerTask requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_display);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		// Without a createTime extra, the current time is shown. Below, a null title or content
		// shows as empty text, and the pattern gives year, month, day and 24-hour time.
		long createTime = intent.getLongExtra("createTime", System.currentTimeMillis());
		((TextView) findViewById(R.id.msg_display_title)).setText(title == null ? "" : title);
		((TextView) findViewById(R.id.msg_display_time)).setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Long.valueOf(createTime)));
		((TextView) findViewById(R.id.msg_display_content)).setText(content == null ? "" : content);
		findViewById(R.id.msg_display_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
