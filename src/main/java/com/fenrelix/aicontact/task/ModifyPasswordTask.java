/*
 * Posts the old and new passwords, in execute order, to the modify-password endpoint through the
 * shared flow.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 修改密码: 参数为原密码、新密码
 */
public class ModifyPasswordTask extends ServerTask {

	public ModifyPasswordTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/modifyPassword.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "oldPwd", "newPwd" };
	}
}
