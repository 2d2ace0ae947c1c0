/*
 * Lists PinyinItem contacts with their number, a location line and an invite button. All rows
 * share one InviteHandler created in the constructor, so an invite click stores its contact there
 * and the link task's result is handled for whichever contact was clicked last. Tapping the number
 * starts a call.
 */
package com.fenrelix.aicontact.list;

import android.content.Context;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

public class InviteContactAdapter extends BaseAdapter {
    final Context context;
    private List items;
    private LayoutInflater inflater;
    InviteHandler inviteHandler;
    SmsManager smsManager;

    public InviteContactAdapter(Context context, List items) {
        this.smsManager = SmsManager.getDefault();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.inviteHandler = new InviteHandler(this);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteContactHolder contactRecordHolder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.invite_contact_item_layout2, null);
            contactRecordHolder = new InviteContactHolder(this);
            contactRecordHolder.nameView = (TextView) convertView.findViewById(R.id.inviteContactName);
            contactRecordHolder.phoneView = (TextView) convertView.findViewById(R.id.inviteContactNumber);
            contactRecordHolder.inviteButton = (Button) convertView.findViewById(R.id.contactInviteBtn);
            contactRecordHolder.icon = (ImageView) convertView.findViewById(R.id.contactInviteIcon);
            convertView.setTag(contactRecordHolder);
        } else {
            contactRecordHolder = (InviteContactHolder) convertView.getTag();
        }
        // Each item must be a PinyinItem; its subtitle is the number used for the text, the
        // location lookup and both listeners.
        PinyinItem item = (PinyinItem) this.items.get(position);
        String number = item.getSubtitle();
        contactRecordHolder.nameView.setText(number);
        // Location is looked up only for numbers PhoneUtils.isMobilePhone accepts; anything else
        // shows a fixed text.
        if (PhoneUtils.isMobilePhone(item.getSubtitle())) {
            contactRecordHolder.phoneView.setText(ContactUtils.getPhoneLocation(this.context, number));
        } else {
            contactRecordHolder.phoneView.setText("未知");
        }
        // The invite button appears only for a mobile number on an item that is not selected; a
        // selected item instead shows the icon.
        if (!PhoneUtils.isMobilePhone(number) || item.isSelected()) {
            contactRecordHolder.inviteButton.setVisibility(View.GONE);
        } else {
            contactRecordHolder.inviteButton.setVisibility(View.VISIBLE);
        }
        // Hidden first so a recycled row never keeps the icon of a selected item it showed before.
        contactRecordHolder.icon.setVisibility(View.GONE);
        if (item.isSelected()) {
            contactRecordHolder.icon.setVisibility(View.VISIBLE);
        }
        // Listeners are built anew on each bind, so a recycled row acts on its current item and
        // number.
        contactRecordHolder.inviteButton.setOnClickListener(new InviteClickListener(this, item));
        contactRecordHolder.nameView.setOnClickListener(new CallClickListener(this, number));
        return convertView;
    }
}
