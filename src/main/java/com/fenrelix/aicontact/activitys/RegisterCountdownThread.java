/*
 * Background countdown that posts the remaining seconds to a handler about once per second with
 * what 100, then posts one final count. Setting stopped ends the loop at its next check.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时
 */
public class RegisterCountdownThread extends Thread
{
    final RegisterActivity activity;
    public boolean stopped = false;
    public int remainingSeconds = 0;
    Handler handler;

    public RegisterCountdownThread(RegisterActivity registeractivity, int seconds, Handler handler)
    {
        activity = registeractivity;
        this.remainingSeconds = seconds;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        // E.g. seconds 3 posts 3, 2 and 1 about a second apart, then a final 0.
        while (remainingSeconds > 0 && !stopped)
        {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = remainingSeconds;
            handler.sendMessage(msg);
            try
            {
                sleep(1000);
                // An interrupt skips this decrement, so the same count is posted again.
                remainingSeconds--;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = remainingSeconds;
        handler.sendMessage(msg);
    }
}
