/*
 * Maps a call task's result code in msg.what onto the call screen: every failure code cancels the
 * timeout and shows a failure with a matching type.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.sound.SoundPlayer;

/**
 * 呼叫任务的结果: 1 已受理, 301 费用不足, -3 网络不可达, 其他为失败。
 * 回拨受理后由服务器呼叫两端, 界面等待来电; 界面上的延时任务也由它执行
 */
class CallUiHandler extends Handler {

	final AiContractCallScreenActivity activity;

	CallUiHandler(AiContractCallScreenActivity activity) {
		this.activity = activity;
	}

	/** 呼叫已受理 */
	void accepted() {
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive while the screen is finishing are dropped, so no failure is shown
		// on a closing activity.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			accepted();
			break;
		case 301:
			// A 301 result also stops the sound player before showing failure type 1.
			activity.stopTimeout();
			SoundPlayer.stop();
			activity.showCallFailed(1);
			break;
		case -3:
			activity.stopTimeout();
			activity.showCallFailed(-3);
			break;
		default:
			// Any code not listed is shown as the generic failure -1.
			activity.stopTimeout();
			activity.showCallFailed(-1);
			break;
		}
	}
}
