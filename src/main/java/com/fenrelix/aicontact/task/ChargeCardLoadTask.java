package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 获取充值卡列表: 成功时 data 为各充值卡 (productId, productName, productTitle, amount, totalFee, body)
 */
public class ChargeCardLoadTask extends ServerTask {

	public ChargeCardLoadTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/chargeCards.do";
	}

	@Override
	protected String[] names() {
		// No own parameters, so only the common and account parameters are posted.
		return new String[0];
	}
}
