/*
 * Timer task that clears PersonalActivity's static isExit and hasTask flags when it runs; it
 * changes nothing on the activity instance it holds.
 */
package com.fenrelix.aicontact.activitys;

import java.util.TimerTask;

/**
 * 重置退出标志
 */
class PersonalExitResetTask extends TimerTask
{
    final PersonalActivity activity;

    PersonalExitResetTask(PersonalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {

        PersonalActivity.isExit = false;// 没有按下返回键
        PersonalActivity.hasTask = false;// 退出任务归还

    }
}
