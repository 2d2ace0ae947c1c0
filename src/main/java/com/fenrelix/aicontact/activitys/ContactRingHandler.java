/*
 * Handles avatar-download results for ContactRingActivity's invite ring. On success message.obj
 * carries a slot code, and every card in inviteCards with that code is set again on its menu slot.
 * Failures are only logged, and network errors are shown as a toast.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.CardInfo;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.DialogUtils;

class ContactRingHandler extends Handler {

	final ContactRingActivity activity;

	ContactRingHandler(ContactRingActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		if(message != null){
			switch (message.what) {
			/* 下载联络圈头像成功 */
			case 1:
				// On success obj must be an Integer; the code is both the card's code and the slot
				// number, with 1 to 6 mapping to menuOne through menuSix.
				int code = (Integer) message.obj;
				if(activity.inviteCards.size() > 0){
					for (CardInfo card : activity.inviteCards) {
						if(card.getCode() == code){
							// Codes outside 1 to 6 match no case and update nothing.
							switch (code) {
							case 1:
								activity.menuOne.setCardInfo(card);
								break;
								
							case 2:
								activity.menuTwo.setCardInfo(card);
								break;
								
							case 3:
								activity.menuThree.setCardInfo(card);
								break;
								
							case 4:
								activity.menuFour.setCardInfo(card);
								break;
								
							case 5:
								activity.menuFive.setCardInfo(card);
								break;
								
							case 6:
								activity.menuSix.setCardInfo(card);
								break;
							}
						}
					}
				}
				break;
			/* 下载联络圈头像失败 */
			case -1:
			case -2:
				LogUtil.debug("ContactRingActivity", "下载联络圈头像失败");
				break;
			/* 网络异常 */
			case -3:
				DialogUtils.showToastResId(activity, R.string.net_error, Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	}
	
}
