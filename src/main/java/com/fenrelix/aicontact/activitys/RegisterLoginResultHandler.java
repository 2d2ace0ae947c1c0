/*
 * Handles the automatic login reply after registration. On success it reads the userID, starts the
 * home screen, saves account, password, userID and the logged-in flag, then finishes. Error codes
 * show toasts, -150 does nothing, and any other code saves the account and opens the login screen.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import org.json.JSONException;

class RegisterLoginResultHandler extends Handler
{

    final RegisterActivity activity;

    RegisterLoginResultHandler(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Nulled for every message, so the dialog must not be used after this reply.
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        if (msg == null)
        {
            return;
        }
        boolean isBack = false;
        ResponseParser result = (ResponseParser) msg.obj;
        switch (msg.what)
        {
            case 1:
                String userId = "";
                try
                {
                    // If userID cannot be read, login still goes ahead and an empty userID is
                    // saved.
                    userId = result.getData().getJSONObject(0).getString("userID");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                PhoneUtils.startHomeScreen(activity);// 后台进入

                activity.prefs.edit().putString("account", activity.account)
                        .putString("password", activity.password.trim())
                        .putString("userID", userId)
                        .putBoolean("haveLogin", true).commit();// 存入登陆状态
                activity.finish();// 关闭界面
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
            case -150:
                break;
            default:
                // Codes other than 1, -1, -2, -3 and -150 fall back to the login screen.
                isBack = true;
                break;
        }// end switch
        if (isBack)
        { // 确保账号已填充
            activity.prefs.edit().putString("account", activity.account).commit();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();// 关闭界面
        }
    }
}
