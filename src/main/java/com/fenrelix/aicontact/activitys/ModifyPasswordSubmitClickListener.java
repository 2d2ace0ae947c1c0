/*
 * Forwards a click on the confirm button to the change-password activity's submit method, holding
 * only the activity reference passed at construction.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 
 * 用于响应用户点击“确认”事件
 */
class ModifyPasswordSubmitClickListener implements android.view.View.OnClickListener
{
    final ModifyPasswordActivity activity;

    ModifyPasswordSubmitClickListener(ModifyPasswordActivity actv)
    {
        activity = actv;
    }

    @Override
    public void onClick(View v)
    {
        // 表示用户点击了“确认”按钮，那么请求修改密码操作
        activity.submit();// 用户提交
    }

}
