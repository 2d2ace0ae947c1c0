/*
 * Confirm action for the password-changed dialog: it closes the dialog, clears the saved login
 * flag and password, opens the login screen and finishes the change-password activity, reaching it
 * through the handler.
 */
package com.fenrelix.aicontact.activitys;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 
 * 用于处理成功之后弹出提示框确认按钮点击事件响应
 */
class ModifyPasswordOkClickListener implements DialogInterface.OnClickListener
{

    final ModifyPasswordHandler owner;

    ModifyPasswordOkClickListener(ModifyPasswordHandler handler)
    {
        owner = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();// 关闭该提示框
        Intent intent = new Intent(owner.activity, LoginActivity.class);// 创建意图
        // commit() writes at once, so the login screen started next already sees haveLogin false.
        owner.activity.preferences.edit().putBoolean("haveLogin", false).putString("password", "").commit();// 设置本地文件的状态
        owner.activity.startActivity(intent);// 开启登录界面
        owner.activity.finish();// 关闭当前界面
    }

}
