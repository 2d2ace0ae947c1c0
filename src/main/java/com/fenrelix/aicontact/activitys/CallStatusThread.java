/*
 * Polls the linphone core every 200 ms on its own thread and posts each observed state change to
 * the activity's uiHandler. There, onStateChanged updates the screen, records Sip lines and picks
 * a retry. Both the loop and the posted handler stop acting once
 * AiContractCallScreenActivity.instance no longer points at this activity.
 */
package com.fenrelix.aicontact.activitys;

import com.fenrelix.aicontact.card.CallStateTracker;
import com.fenrelix.aicontact.sip.SipMessage;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * 呼叫状态线程: 跟随网络电话 (linphone 当前通话) 的状态更新通话界面, 界面关闭后结束。
 * 自动重呼时把 Sip 消息记给 CallStateTracker, 呼叫失败时按它的结果换一种方式重呼 (2 中继, 1 回拨)
 */
class CallStatusThread extends Thread {

	final AiContractCallScreenActivity activity;
	final String phone;

	CallStatusThread(AiContractCallScreenActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void run() {
		LinphoneCall call = null;
		LinphoneCall.State state = null;
		// Runs only while this activity is the registered instance; a call screen that replaces it
		// ends this thread within one poll.
		while (AiContractCallScreenActivity.instance == activity) {
			LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
			LinphoneCall current = lc == null ? null : lc.getCurrentCall();
			// When the core has no current call, the last seen call is still polled, so its final
			// CallEnd or Error state can still be delivered.
			if (current != null && current != call) {
				call = current;
				// Resetting state for a new call means its first state is always posted, even if
				// it equals the old call's last state.
				state = null;
			}
			// Only changes are posted: the same state seen on several polls produces one UI
			// update.
			if (call != null && call.getState() != state) {
				state = call.getState();
				// Copied into final locals because the anonymous Runnable can only capture final
				// variables.
				final LinphoneCall changed = call;
				final LinphoneCall.State newState = state;
				activity.uiHandler.post(new Runnable() {
					public void run() {
						onStateChanged(changed, newState);
					}
				});
			}
			try {
				sleep(200);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once.
				return;
			}
		}
	}

	/**
	 * 在界面线程中处理一次状态变化
	 */
	void onStateChanged(LinphoneCall call, LinphoneCall.State state) {
		// Checked again on the UI thread, because the posted task may run after the screen has
		// been replaced.
		if (AiContractCallScreenActivity.instance != activity) {
			return;
		}
		if (CallStateTracker.active) {
			if (state == LinphoneCall.State.OutgoingProgress) {
				// A synthetic INVITE line is added when the call enters OutgoingProgress. Every
				// tracked state then adds a line built as "SIP/2.0 " + status code + " " + phrase.
				CallStateTracker.records.add(new SipMessage("INVITE sip:" + phone + " SIP/2.0"));
			}
			CallStateTracker.records.add(new SipMessage("SIP/2.0 " + call.getStatusCode() + " " + call.getStatusPhrase()));
		}
		int callType = AiContractCallScreenActivity.callType;
		if (state == LinphoneCall.State.Connected) {
			// View state 2 is passed for Connected and 3 for CallEnd, together with the current
			// static call type.
			activity.updateCallView(2, callType, true);
		} else if (state == LinphoneCall.State.CallEnd) {
			activity.updateCallView(3, callType, true);
		} else if (state == LinphoneCall.State.Error) {
			// With tracking off, next is -1 and any Error shows failure -1; with tracking on, a
			// result of 2 calls placeCallByType(2, phone).
			int next = CallStateTracker.active ? CallStateTracker.resolveResultCode() : -1;
			if (next == 1 || next == 2) {
				activity.placeCallByType(next, phone);
			} else {
				activity.showCallFailed(-1);
			}
		}
	}
}
