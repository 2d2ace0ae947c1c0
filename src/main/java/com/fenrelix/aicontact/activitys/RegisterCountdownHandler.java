/*
 * Updates the verification-code button from countdown ticks sent with what 100 and the remaining
 * seconds in obj. A positive count disables the button and shows the seconds; zero or less
 * re-enables it with its verify-code label.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;

class RegisterCountdownHandler extends Handler
{

    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
                // For what 100, obj must be an Integer, or this cast fails.
                int time = (Integer) msg.obj;
                // 这里的代码在UI线程中运行，可以更新界面
                if (time > 0)
                {
                    activity.verifyCodeButton.setEnabled(false);
                    activity.verifyCodeButton.setText(time + " 秒");
                }
                else
                {
                    activity.verifyCodeButton.setEnabled(true);
                    activity.verifyCodeButton.setText(R.string.get_verify_code);
                }
                break;
            default:
                break;
        }
    }

}
