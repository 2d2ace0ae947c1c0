/*
 * Handles the reply to a verification-code request. The progress dialog is dismissed and nulled
 * and verifyCodeTask cleared for every message; success shows a notice and starts a countdown
 * thread posting to the activity's handler, while error codes show toasts.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class RegisterVerifyHandler extends Handler
{

    final RegisterActivity activity;

    RegisterVerifyHandler(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        activity.verifyCodeTask = null;
        if (msg == null)
        {
            return;
        }
        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:
                DialogUtils.showToastWithIcon(activity,
                        "已提交验证请求，请注意查收短信或接听我们的语音验证",
                        R.drawable.user_check);
                // 开始倒计时
                new RegisterCountdownThread(activity, 60, activity.handler).start();
                break;
            case -2:
            case -1:
                if (null != result)
                {
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
                }
                break;
            case -3:// 网络连接不可到达
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                break;
        }// end switch
    }
}
