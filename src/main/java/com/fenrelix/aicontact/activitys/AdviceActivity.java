/*
 * Collects feedback text and submits it through FeedbackTask together with the user id and account
 * stored in the userinfo preferences. onCreate reads those values and wires the back button, the
 * submit button and a touch listener on the root layout. On submit, onClick rejects empty text,
 * checks connectivity, shows a cancelable progress dialog and starts the task with an
 * AdviceHandler.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.FeedbackTask;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton submitButton;
	private RelativeLayout rootLayout;
	EditText adviceInput;
	private String userId;
	private String account;
	private SharedPreferences prefs;

	private FeedbackTask feedbackTask;
	/**
	 * Package-private, so other classes in this package can reach the dialog.
	 */
	ProgressDialog progressDialog;

	private final String tag = "AdviceActivity";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advice_back:
			finish();
			break;
		case R.id.advice_submit:
			// The text is read at the moment of the click, not when the screen is created.
			String adviceString = adviceInput.getText().toString();

			// Empty input only shows a toast, and no task is started.
			if (PhoneUtils.isEmpty(adviceString)) {
				DialogUtils.showToast(this, getString(R.string.error_feedback_content));
			} else {
				// With no network, a toast with an icon is shown and no dialog or task is created.
				boolean networkConnected = HttpUtils.isNetworkConnected(this);
				if (networkConnected) {
					progressDialog = ProgressDialog.show(this, "",
							getString(R.string.loading_submit), true);
					progressDialog.setCancelable(true);

					feedbackTask = new FeedbackTask(this, new AdviceHandler(this));
					// The task receives its arguments in the order user id, account, then text.
					feedbackTask.execute(userId, account, adviceString);
				} else {// 联网失败
					DialogUtils.showToastWithIcon(this, getResources().getString(
							R.string.error_connection2), R.drawable.mm);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.info(tag, "onCreate");

		// A missing account or userID is read as an empty string, and that value is still sent
		// with the feedback.
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		account = prefs.getString("account", "");
		userId = prefs.getString("userID", "");

		setContentView(R.layout.advice_activity);

		backButton = (ImageButton) findViewById(R.id.advice_back);
		submitButton = (ImageButton) findViewById(R.id.advice_submit);
		adviceInput = (EditText) findViewById(R.id.advice_input);
		rootLayout = (RelativeLayout) findViewById(R.id.advice_rootlayout);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		rootLayout.setOnTouchListener(new KeyboardHideListener(this));
	}
}
