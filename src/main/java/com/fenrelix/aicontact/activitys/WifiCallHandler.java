package com.fenrelix.aicontact.activitys;

/**
 * 无线网络/3G 呼叫的结果: 与中继呼叫相同, 受理后用网络电话接通
 */
class WifiCallHandler extends RelayCallHandler {

	/**
	 * Adds nothing, so results are handled exactly as for relay calls.
	 */
	WifiCallHandler(AiContractCallScreenActivity activity) {
		super(activity);
	}
}
