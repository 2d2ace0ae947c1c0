/*
 * Handles the registration reply. Success keeps the progress dialog open with a new message and
 * starts login with the phone number and a double MD5 of the trimmed password. Every other code
 * dismisses and nulls the dialog, with toasts for -1, -2 and -3. registerTask is cleared for every
 * message.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.crypto.keys.AppCrypto;
import com.fenrelix.aicontact.util.DialogUtils;

class RegisterResultHandler extends Handler
{

    final RegisterActivity activity;

    RegisterResultHandler(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.registerTask = null;
        String password;
        if (msg == null)
        {
            return;
        }

        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case -150:
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
                break;
            case 1:
                // 这里直接调用登录方法
                activity.progressDialog.setMessage("注册成功，正在登录...");
                String account = activity.phoneEdit.getText().toString().trim();
                password = activity.passwordEdit.getText().toString().trim();
                // The password's MD5 hex string is hashed again, and that second digest is what
                // login receives.
                activity.login(account, AppCrypto.md5(AppCrypto.md5(password)));
                break;
            case -2:
            case -1:
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
                if (null != result)
                {
                    DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
                }
                break;
            case -3:// 网络连接不可到达
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
                DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
                break;
            default:
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
                break;
        }// end switch
    }
}
