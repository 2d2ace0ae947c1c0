package com.fenrelix.aicontact.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrelix.aicontact.activitys.ContactInviteActivity;
import com.fenrelix.aicontact.activitys.ContactRingActivity;
import com.fenrelix.aicontact.activitys.ContactSelectActivity;
import com.fenrelix.aicontact.activitys.InviteIntroduceActivity;

/**
 * Click handler for an arc menu item; behaviour is picked by the menu's type, and unknown types do
 * nothing.
 */
class ArcMenuItemClickListener implements OnClickListener {
	
	final ArcMenu menu;

	ArcMenuItemClickListener(ArcMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View view) {
		switch (menu.type) {
			case 1:
			case 3:
				// Types 1 and 3 open contact selection for this menu's position and user flag.
				Intent setting = new Intent(menu.context, ContactSelectActivity.class);
				setting.putExtra("positionCode", menu.position);
				setting.putExtra("isUser", menu.isUser);
				menu.context.startActivity(setting);
				break;
			case 2:
			case 4:
				// Other menus are closed first, and only if that activity instance exists.
				if (null != ContactRingActivity.instance) {
					ContactRingActivity.instance.closeOtherMenus(menu.position);
				}
				// With swapIcons set, expanded and the icons are left alone; only checked and the
				// item layout change.
				if (!menu.swapIcons) {
					if (menu.expanded) {
						menu.expanded = false;
						menu.openIcon.setVisibility(View.INVISIBLE);
						menu.closeIcon.setVisibility(View.VISIBLE);
					} else {
						menu.expanded = true;
						menu.openIcon.setVisibility(View.VISIBLE);
						menu.closeIcon.setVisibility(View.INVISIBLE);
					}
				}
				menu.itemLayout.switchState(true);
				menu.checked = !menu.checked;
				// Stores the new checked state by position so the ring activity can read it later.
				ContactRingActivity.menuStates.put(menu.position, menu.checked);
				break;
			case 5:
			case 6:
				// The flag is read from prefs on every click, so changes show without rebuilding
				// the menu.
				menu.cardSuccess = menu.prefs.getBoolean("isCardSuccess", false);
				if (menu.cardSuccess) {
					menu.context.startActivity(new Intent(menu.context, ContactInviteActivity.class));
				} else {
					menu.context.startActivity(new Intent(menu.context, InviteIntroduceActivity.class));
				}
				break;
		}
	}
}
