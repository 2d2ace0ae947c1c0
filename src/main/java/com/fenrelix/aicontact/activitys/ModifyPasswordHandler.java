/*
 * Handles the change-password reply on the UI thread. Success shows a dialog whose confirm button,
 * through ModifyPasswordOkClickListener, sends the user back to login; error codes show the server
 * message or the network timeout text.
 */
package com.fenrelix.aicontact.activitys;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class ModifyPasswordHandler extends Handler
{

    final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity actv)
    {
        activity = actv;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Dismissed before the null check, so the dialog closes even when no message arrives.
        activity.progressDialog.dismiss();

        if (msg == null)
        {
            return;
        }

        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:// 成功
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage("修改成功，请重新登录！");
                dialog.setTitle("修改密码");
                dialog.setIcon(R.drawable.alert_dialog_warning);
                // Not cancelable, so the confirm button and its logout path are the only way out.
                dialog.setCancelable(false);
                dialog.setPositiveButton("确认", new ModifyPasswordOkClickListener(this));
                // 弹出提示，修改成功，请重新登录
                dialog.create().show();
                break;
            case -2:
            case -1:
                if (null != result)
                {
                    // 如果有提示信息则展示
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
                }
                break;
            case -3:
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                break;
        }// end switch
    }// end handleMessage

}
