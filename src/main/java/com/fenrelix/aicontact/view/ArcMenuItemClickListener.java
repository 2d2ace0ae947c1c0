package com.fenrelix.aicontact.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrelix.aicontact.activitys.ContactInviteActivity;
import com.fenrelix.aicontact.activitys.ContactRingActivity;
import com.fenrelix.aicontact.activitys.ContactSelectActivity;
import com.fenrelix.aicontact.activitys.InviteIntroduceActivity;

/**
 * Click handler for an arc menu item; behaviour is picked by the card's status, and unknown statuses do
 * nothing.
 */
class ArcMenuItemClickListener implements OnClickListener {
	
	final ArcMenu menu;

	ArcMenuItemClickListener(ArcMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		switch (menu.cardStatus) {
			case 1:
			case 3:
				// Statuses 1 and 3 open contact selection for this menu's position and user flag.
				Intent setting = new Intent(menu.hostContext, ContactSelectActivity.class);
				setting.putExtra("positionCode", menu.cardId);
				setting.putExtra("isUser", menu.isUser);
				menu.hostContext.startActivity(setting);
				break;
			case 2:
			case 4:
				// Other menus are closed first, and only if that activity instance exists.
				if (null != ContactRingActivity.instance) {
					ContactRingActivity.instance.closeOtherMenus(menu.cardId);
				}
				// With no head image (name only), expanded and the icons are left alone; only checked
				// and the item layout change.
				if (!menu.hasNoImage) {
					if (menu.expanded) {
						menu.expanded = false;
						menu.nameText.setVisibility(View.INVISIBLE);
						menu.headImage.setVisibility(View.VISIBLE);
					} else {
						menu.expanded = true;
						menu.nameText.setVisibility(View.VISIBLE);
						menu.headImage.setVisibility(View.INVISIBLE);
					}
				}
				menu.arcLayout.toggleExpanded(true);
				menu.checked = !menu.checked;
				// Stores the new checked state by position so the ring activity can read it later.
				ContactRingActivity.menuStates.put(menu.cardId, menu.checked);
				break;
			case 5:
			case 6:
				// The flag is read from prefs on every click, so changes show without rebuilding
				// the menu.
				menu.cardSuccess = menu.userPrefs.getBoolean("isCardSuccess", false);
				if (menu.cardSuccess) {
					menu.hostContext.startActivity(new Intent(menu.hostContext, ContactInviteActivity.class));
				} else {
					menu.hostContext.startActivity(new Intent(menu.hostContext, InviteIntroduceActivity.class));
				}
				break;
		}
	}
}
