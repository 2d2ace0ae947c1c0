/*
 * Call result handler whose accepted step dials the call screen's static callPhone through the
 * shared CallDispatcher.
 */
package com.fenrelix.aicontact.activitys;

import com.fenrelix.aicontact.call.CallDispatcher;

/**
 * 中继呼叫的结果: 受理后用网络电话接通中继
 */
class RelayCallHandler extends CallUiHandler {

	RelayCallHandler(AiContractCallScreenActivity activity) {
		super(activity);
	}

	@Override
	void accepted() {
		CallDispatcher.getInstance().makeCall(AiContractCallScreenActivity.callPhone);
	}
}
