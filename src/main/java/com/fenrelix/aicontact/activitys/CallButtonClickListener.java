/*
 * One click handler shared by the call screen's buttons, choosing its action by view id. The
 * speaker button flips the linphone core's speaker state, and ids not listed do nothing.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.call.CallDispatcher;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

/**
 * 通话界面的按钮: 扬声器, 静音, 接听, 挂断, 取消
 */
class CallButtonClickListener implements View.OnClickListener {

	final AiContractCallScreenActivity activity;

	CallButtonClickListener(AiContractCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ccsun_view_speaker_btn:
			LinphoneCore lc = LinphoneManager.getLc();
			lc.enableSpeaker(!lc.isSpeakerEnabled());
			break;
		case R.id.ccsun_view_mute_btn:
			activity.toggleMute();
			break;
		case R.id.ccsun_view_keypad_btn:
			// The keypad button id accepts the incoming call through CallDispatcher.
			CallDispatcher.getInstance().acceptIncomingCall();
			break;
		case R.id.ccsun_view_answer_btn:
		case R.id.ccsun_view_end_btn:
			// 有网络通话时挂断, 由通话状态结束界面; 否则直接关闭
			AiContractCallScreenActivity.isHangup = true;
			if (LinphoneManager.getLc().getCurrentCall() != null) {
				CallDispatcher.getInstance().hangUp();
			} else {
				activity.finish();
			}
			break;
		case R.id.ccsun_view_cancel_btn:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
