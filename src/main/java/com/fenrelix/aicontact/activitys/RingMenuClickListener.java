/*
 * Handles a click on a ring menu slot in ContactRingActivity, taking the slot number from the
 * menu's tag. Each stored invite card with that code either opens the call screen with its mobile
 * (mode 1) or opens ContactCardDetailActivity with the card's details.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.view.ArcMenu;

import java.util.List;

import com.fenrelix.aicontact.card.CardInfo;

class RingMenuClickListener implements View.OnClickListener {

	final ContactRingActivity activity;
	private final ArcMenu menu;
	private final int mode;

	RingMenuClickListener(ContactRingActivity activity, ArcMenu menu, int mode) {
		this.activity = activity;
		this.menu = menu;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		// The tag must be a String of digits, such as "3"; anything else throws before any card is
		// looked at.
		int menuIndex = Integer.parseInt((String) menu.getTag());
		List<CardInfo>  cards = activity.contactStore.getInviteList();
		System.out.println(cards.toString());
		// Every matching card starts its own activity; a slot with no card does nothing.
		for (CardInfo card : cards) {
			if (card.getCode() == menuIndex) {
				if (mode == 1) {
					// 启动通话界面
					String phone = card.getMobile();
					Intent callActivityIntent = new Intent(activity,
							AiContractCallScreenActivity.class);
					callActivityIntent.putExtra("call_phone", phone);
					activity.startActivity(callActivityIntent);
				} else {
					// 启动联系人名片详情页面
					Intent detailIntent = new Intent(activity,
							ContactCardDetailActivity.class);
					String phone = card.getMobile();
					detailIntent.putExtra("name", card.getName());
					detailIntent.putExtra("phone", phone);
					detailIntent.putExtra("codeArea",
							ContactUtils.getPhoneLocation(activity, phone));
					detailIntent.putExtra("nickName", card.getNickName());
					detailIntent.putExtra("isUser", card.getIsUser());
					detailIntent.putExtra("photo", card.getPhoto());
					detailIntent.putExtra("positionCode", menuIndex);
					// turnOnPosition is false here, unlike the default of true read in
					// ContactSelectItemClickListener.
					detailIntent.putExtra("turnOnPosition", false);
					activity.startActivity(detailIntent);
				}
			}
		}
	}
	
}
