/*
 * Finishes the change-password activity when its button is clicked; the listener holds only the
 * activity passed at construction and does nothing else.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 
 * 用于响应用户点击取消事件
 */
class ModifyPasswordCancelClickListener implements android.view.View.OnClickListener
{
    final ModifyPasswordActivity activity;

    ModifyPasswordCancelClickListener(ModifyPasswordActivity actv)
    {
        activity = actv;
    }

    @Override
    public void onClick(View v)
    {
        // 表示用户点击了“取消”按钮，直接关闭该窗口
        activity.finish();
    }

}
