/*
 * Binds ContactSelectActivity's PinyinItem list to rows showing name, phone, location, an optional
 * section letter and a check mark. It stores the contact's id, name, phone and area on each row's
 * click layout as tags for the item click listener. The section letters come from
 * activity.letterIndex, which the constructor rebuilds from the same list unless sections are
 * hidden.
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

class ContactSelectAdapter extends BaseAdapter {

	final ContactSelectActivity activity;
	// 列表数据
	private List items;
	private final Context context;
	private LayoutInflater inflater;
	private boolean hideSections = false;

	// 构造函数
	public ContactSelectAdapter(ContactSelectActivity activity, Context context,
			List items, boolean hideSections) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.hideSections = hideSections;
		if (!this.hideSections) {
			// With hideSections true the index is left as it was, and getView ignores it.
			activity.buildLetterIndex(items);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ContactSelectViewHolder holder;
		// Rows are recycled: a new view looks up its child views once into a holder stored as the
		// view's tag, and a reused view takes the holder back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_item_layout2, null);
			holder = new ContactSelectViewHolder();
			holder.sectionText = ((TextView) convertView
					.findViewById(R.id.section_text_view));
			holder.contactName = ((TextView) convertView
					.findViewById(R.id.contacts_name));
			holder.phoneNum = ((TextView) convertView
					.findViewById(R.id.contacts_phone));
			holder.codeArea = ((TextView) convertView
					.findViewById(R.id.code_area_text_view));
			holder.checkedImg = ((ImageView) convertView
					.findViewById(R.id.checked_img));
			holder.tail = convertView.findViewById(R.id.item_divider);
			holder.rootView = convertView.findViewById(R.id.item_click_layout);
			convertView.setTag(holder);
		} else {
			holder = (ContactSelectViewHolder) convertView.getTag();
		}

		PinyinItem item = (PinyinItem) items.get(position);
		String id = item.getContactId();
		holder.rootView.setTag(R.string.tag_contact_id, id);
		String name = item.getLabel();
		holder.rootView.setTag(R.string.tag_contact_name, name);
		holder.contactName.setText(name);

		// A position gets a header only if letterIndex maps it to a letter; positions without an
		// entry show none.
		String section = activity.letterIndex.get(position);
		if (hideSections || section == null)
			holder.sectionText.setVisibility(View.GONE);
		else {
			holder.sectionText.setVisibility(View.VISIBLE);
			holder.sectionText.setText(section);
		}

		String phone = item.getSubtitle();
		holder.phoneNum.setText(phone);
		holder.rootView.setTag(R.string.tag_contact_phone, phone);

		String codeArea = item.getLocation();
		holder.codeArea.setText(codeArea);
		holder.rootView.setTag(R.string.tag_code_area, codeArea);

		// Reset first because a recycled row may still show the previous item's check.
		holder.checkedImg.setVisibility(View.GONE);
		if (item.isSelected())
			holder.checkedImg.setVisibility(View.VISIBLE);

		return convertView;
	}

}
