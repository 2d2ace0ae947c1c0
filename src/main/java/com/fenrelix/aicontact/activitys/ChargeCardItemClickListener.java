/*
 * When a card is picked, fills in the order's trade number and notify URL, builds the signed order
 * string and starts a CardQueryTask. That task reports back through the activity's taskListener.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.card.PayOrder;
import com.fenrelix.aicontact.config.AppConfig;
import com.fenrelix.aicontact.task.CardQueryTask;

import java.net.MalformedURLException;

/**
 * 选择充值卡: 生成订单交给支付服务, 结果由 ChargeCardTaskListener 显示
 */
class ChargeCardItemClickListener implements AdapterView.OnItemClickListener {

	final ChargeCardActivity activity;

	ChargeCardItemClickListener(ChargeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The PayOrder comes from the adapter and is changed in place, so its fields carry over to
		// the next tap on the same card.
		PayOrder order = activity.cardAdapter.getChargeCard(position);
		// The trade number is the current time in milliseconds as a decimal string.
		order.setOutTradeNo(String.valueOf(System.currentTimeMillis()));
		try {
			order.setNotifyUrl(AppConfig.url("www.contact-service.example", "/Client/payNotify.do").toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// If the notify URL cannot be built, no task is started.
			return;
		}
		// Joins the order's own info and the activity's sign type with "&".
		String orderInfo = order.buildOrderInfo() + "&" + activity.signType();
		activity.cardQuery = new CardQueryTask(activity, activity.taskListener);
		// Arguments go in the order productId, outTradeNo, orderInfo; the task is kept in
		// activity.cardQuery.
		activity.cardQuery.execute(order.productId, order.outTradeNo, orderInfo);
	}
}
