package com.fenrelix.aicontact.activitys;

import com.fenrelix.aicontact.card.PinyinItem;

/**
 * 好友邀请联系人实体对象
 *
 */
public class InviteContact extends PinyinItem {
    final ContactInviteActivity activity;
    public boolean checked = false;

    public InviteContact(ContactInviteActivity activity, PinyinItem entity, boolean checked) {
        // The subtitle is passed for both the third and the fourth constructor arguments.
        super(entity.getLabel(), entity.getText(), entity.getSubtitle(),
                entity.getSubtitle());
        this.activity = activity;
        this.setLocation(entity.getLocation());
        // The inherited selected flag is copied from the source, while checked comes from the
        // argument.
        this.setSelected(entity.isSelected());
        this.checked = checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
