/*
 * Sends the card id, the order number and the order info, in execute order, to the pay-order
 * endpoint. The inherited flow posts them and reports the state to the handler.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 充值卡支付: 参数为充值卡ID、订单号、订单信息; 支付服务回答该订单是否已支付 (1 已支付, 否则 msg 为原因)
 */
public class CardQueryTask extends ServerTask {

	public CardQueryTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/payOrder.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "productId", "outTradeNo", "orderInfo" };
	}
}
