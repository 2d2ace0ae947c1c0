/*
 * Supplies rows for the invite contact list from a list of InviteContact entries. Outside search
 * mode, the constructor has the activity build its static section index, and getView shows a
 * letter header on each row whose position is a key in that index. Each row shows the contact's
 * label, its subtitle with the location, the checked state in a checkbox, and a status icon for
 * contacts already marked selected.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.aicontact.R;

import java.util.ArrayList;

/**
 * 邀请好友联系人列表适配器
 */
public class InviteAdapter extends BaseAdapter {
	final ContactInviteActivity activity;
	LayoutInflater inflater;
	Context context;
	/**
	 * This is a raw list that getView casts to InviteContact. setItems swaps it without notifying,
	 * so callers must call notifyDataSetChanged to redraw.
	 */
	ArrayList items;
	private boolean searchMode;

	public InviteAdapter(ContactInviteActivity activity, Context context,
			ArrayList items, boolean searchMode) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.searchMode = searchMode;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Search results are not indexed, so the static index keeps the positions built from the
		// last full list.
		if (!searchMode) {
			activity.buildSectionIndex(items);
		}
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (items != null) {
			size = items.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (items != null) {
			obj = items.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// With a null or empty list, null is returned as the row view; getCount is zero in that
		// state.
		if (items == null || items.size() == 0) {
			view = null;
		} else {
			InviteContact obj = (InviteContact) items.get(position);
			InviteViewHolder holder;
			// A row is inflated only when no recycled view is passed in. The holder is stored as
			// the tag so later calls reuse the looked-up views.
			if (view == null) {
				view = inflater.inflate(R.layout.select_contact_item, null, false);
				holder = new InviteViewHolder(this);
				holder.sectionView = (TextView) view
						.findViewById(R.id.invite_item_letter);
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.invite_checkbox);
				holder.nameText = (TextView) view.findViewById(R.id.name_text);
				holder.infoText = (TextView) view.findViewById(R.id.info_text);
				holder.letterView = (TextView) view
						.findViewById(R.id.simple_contacts_item_letter);
				holder.statusIcon = (ImageView) view
						.findViewById(R.id.contacts_item_status);
				view.setTag(holder);
			} else {
				holder = (InviteViewHolder) view.getTag();
			}

			// The index maps a list position to the letter that starts a section; positions
			// without an entry give null and no header.
			String letter = (String) ContactInviteActivity.sectionIndex.get(position);
			if (searchMode || letter == null) {
				holder.sectionView.setVisibility(View.GONE);
			} else {
				holder.sectionView.setVisibility(View.VISIBLE);
				holder.sectionView.setText(letter);
			}

			String label = obj.getLabel();
			String phone = obj.getSubtitle();

			holder.nameText.setText(label);
			holder.infoText.setText(phone + " - " + obj.getLocation());
			holder.checkBox.setChecked(obj.checked);
			// The icon is hidden before the check so a recycled row does not keep the previous
			// contact's icon.
			holder.statusIcon.setVisibility(View.GONE);

			if (obj.isSelected()) {
				holder.statusIcon.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
