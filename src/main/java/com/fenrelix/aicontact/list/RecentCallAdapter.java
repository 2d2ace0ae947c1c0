/*
 * Binds RecentCall entries to rows showing name or number, a repeat count, a call type icon, the
 * time and the number's location. A delete mode, switched by setDeleteMode, decides what the row's
 * action icon does: remove the entry through DeleteClickListener, or open its details through
 * DetailsClickListener. Both listeners use the adapter's activity and database fields.
 */
package com.fenrelix.aicontact.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.RecentCall;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.DateUtil;
import com.fenrelix.aicontact.util.PhoneUtils;

public class RecentCallAdapter extends BaseAdapter {
    Activity activity;
    FinalDb db;
    private boolean deleteMode;
    ArrayList items;
    private LayoutInflater inflater;

    public RecentCallAdapter(Activity activity, ArrayList items, FinalDb db) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
        this.db = db;
        this.deleteMode = false;
    }

    /**
     * Redraws all rows so each action icon gets the listener for the new mode.
     */
    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentCallHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.recent_call_item_layout2, null);
            holder = new RecentCallHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.contactPhoto);
            holder.nameView = (TextView) convertView.findViewById(R.id.contactName);
            holder.phoneView = (TextView) convertView.findViewById(R.id.contactNumber);
            holder.timeView = (TextView) convertView.findViewById(R.id.contactTime);
            holder.placeView = (TextView) convertView.findViewById(R.id.contactPlace);
            holder.countView = (TextView) convertView.findViewById(R.id.contactCount);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.contactActionIcon);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.list_item_Layout);
            convertView.setTag(holder);
        } else {
            holder = (RecentCallHolder) convertView.getTag();
        }
        // Items must be RecentCall objects; the list object passed to the constructor is kept by
        // reference, so DeleteClickListener's removals change it.
        RecentCall record = (RecentCall) this.items.get(position);
        String name = record.getName();
        String number = record.getNumber();
        int count = record.getCount();
        int isContact = record.getIsContact();
        String account = record.getAccount();
        int callType = record.getCallType();
        // Only the contact flags 1 and 0 set the text: a contact shows its name over the number, a
        // non-contact shows the number in both views.
        if (isContact == 1) {
            holder.nameView.setText(name);
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText(number);
        } else if (isContact == 0) {
            holder.nameView.setText(number);
            holder.phoneView.setVisibility(View.VISIBLE);
            holder.phoneView.setText(number);
        }
        // Counts above 9 are capped: 12 shows "(9+)", 5 shows "(5)", and 1 or less hides the view
        // while keeping its space.
        if (count > 9) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText("(9+)");
        } else if (count > 1) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText("(" + count + ")");
        } else {
            holder.countView.setVisibility(View.INVISIBLE);
        }
        // An unknown call type clears the recycled row's previous icon.
        if (callType == 1) {
            holder.icon.setBackgroundResource(R.drawable.icon_sl);
        } else if (callType == 2) {
            holder.icon.setBackgroundResource(R.drawable.icon_dial);
        } else if (callType == 3) {
            holder.icon.setBackgroundResource(R.drawable.icon_wj);
        } else {
            holder.icon.setBackgroundResource(0);
        }
        holder.timeView.setText(DateUtil.formatTime(record.getStartTime()));
        // The mobile check runs on the number after ContactUtils.removeChinaCode, but the location
        // lookup gets the number as stored.
        if (PhoneUtils.isMobilePhone(ContactUtils.removeChinaCode(number))) {
            holder.placeView.setText(" - " + ContactUtils.getPhoneLocation(this.activity, number));
        } else {
            holder.placeView.setText(" - 未知");
        }
        // In delete mode the listener gets the bound position so it can remove this entry from
        // items; otherwise it opens the details screen. A new listener replaces the old one on
        // each bind.
        if (this.deleteMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, name, number, account, isContact, position));
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DetailsClickListener(this, name, number, isContact));
        }
        return convertView;
    }
}
