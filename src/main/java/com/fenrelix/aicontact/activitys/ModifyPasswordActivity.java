/*
 * Password change screen. It reads the old and new passwords and checks them locally. It then
 * shows a blocking progress dialog and runs a change task, whose handler receives the result. The
 * back and OK buttons use separate click listeners.
 */
package com.fenrelix.aicontact.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.ModifyPasswordTask;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

/**
 * 修改密码页面: 输入原密码和新密码后提交
 */
public class ModifyPasswordActivity extends BaseActivity {

	/**
	 * Set in submit when the request starts.
	 */
	ProgressDialog progressDialog;
	SharedPreferences preferences;
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_modifypassword);
		oldPasswordEdit = (EditText) findViewById(R.id.old_pwd_et);
		newPasswordEdit = (EditText) findViewById(R.id.new_pwd_et);
		findViewById(R.id.modify_back_btn).setOnClickListener(new ModifyPasswordCancelClickListener(this));
		findViewById(R.id.modify_OK_btn).setOnClickListener(new ModifyPasswordSubmitClickListener(this));
	}

	void submit() {
		String oldPwd = oldPasswordEdit.getText().toString().trim();
		String newPwd = newPasswordEdit.getText().toString().trim();
		// Both fields are trimmed first, so input of only whitespace counts as empty.
		if (PhoneUtils.isEmpty(oldPwd) || PhoneUtils.isEmpty(newPwd)) {
			DialogUtils.showToast(this, "请输入原密码和新密码");
			return;
		}
		// Only the new password is checked: it must be 6 to 24 ASCII letters or digits. "abc123"
		// passes, "abc12" fails on length, and "abc 123" fails the pattern.
		if (newPwd.length() < 6 || newPwd.length() > 24 || !newPwd.matches("^[a-zA-Z0-9]+$")) {
			DialogUtils.showToast(this, getString(R.string.dialog_submit_pwderr));
			return;
		}
		// An indeterminate dialog with an empty title, shown only after validation passes.
		progressDialog = ProgressDialog.show(this, "", "正在修改密码…", true);
		new ModifyPasswordTask(this, new ModifyPasswordHandler(this)).execute(oldPwd, newPwd);
	}
}
