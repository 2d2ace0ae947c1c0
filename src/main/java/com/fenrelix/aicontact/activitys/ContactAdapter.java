/*
 * Adapter over a list of PinyinItem objects for the contact screen. Outside search mode it asks
 * the activity to build a section index for the list, then shows a letter header above each row
 * the index gives a string for. Rows reuse inflated views through a ContactViewHolder stored as
 * the view tag.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;

/**
 * 联系人列表适配器, 非搜索模式下显示首字母分组
 */
class ContactAdapter extends BaseAdapter {

	final ContactActivity activity;
	private List items;
	private LayoutInflater inflater;
	private boolean searchMode;

	public ContactAdapter(ContactActivity activity, Context context,
			List items, boolean searchMode) {
		this.activity = activity;
		this.items = items;
		this.searchMode = searchMode;
		inflater = LayoutInflater.from(context);
		// The index is rebuilt only for the full list; search adapters leave
		// ContactActivity.sectionIndex as it was.
		if (!searchMode) {
			activity.buildSectionIndex(items);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is filtered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// New rows are inflated once and their child views cached in the tag; recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_item, null);
			holder = new ContactViewHolder();
			holder.infoView = (TextView) convertView.findViewById(R.id.contact_item_letter);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.contact_item_phone);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_item_user);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		PinyinItem item = (PinyinItem) items.get(position);
		// The static index is read by position; a null entry means that row has no header.
		String section = (String) ContactActivity.sectionIndex.get(position);
		// searchMode hides the header whatever the index holds, because the index was built for
		// the full list, not the filtered one.
		if (searchMode || section == null) {
			holder.infoView.setVisibility(View.GONE);
		} else {
			holder.infoView.setVisibility(View.VISIBLE);
			holder.infoView.setText(section);
		}
		holder.nameView.setText(item.getLabel());
		// For example, subtitle "123" and location "X" give "123 - X".
		holder.phoneView.setText(item.getSubtitle() + " - " + item.getLocation());
		// The avatar image view is visible only for selected items.
		holder.avatarView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
