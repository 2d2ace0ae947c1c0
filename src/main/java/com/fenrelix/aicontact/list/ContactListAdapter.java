/*
 * Backs a contact list with T9 and phone-number search: contactList is the master list and
 * displayList the one shown. ContactFilter replaces displayList with the matches and sets keyword
 * and each item's matchedIndexes, which getView turns into coloured spans. matchPinyin does the T9
 * matching by jumping between the start positions held in an item's upperIndexes. Each row also
 * gets a location suffix and a listener that opens contact details.
 */
package com.fenrelix.aicontact.list;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements Filterable {
	// query key word
	String keyword;
	public long lastSearchTime;
	public long lastPublishTime;
	// work as cache
	List contactList;
	// holder.data renew by this list.
	List displayList;
	private LayoutInflater inflater;
	Handler handler;
	Context context;

	/**
	 * Scans from fromIndex and returns the matching element value itself, not its position, or -1
	 * when it is absent; for example, list [0,3,5] with fromIndex 1 and element 5 returns 5.
	 */
	public int indexOfFrom(ArrayList list, int fromIndex, int element) {
		for (int i = fromIndex; i < list.size(); i++) {
			int x = (Integer) list.get(i);
			if (element == x)
				return x;
		}
		return -1;
	}

	public ContactListAdapter(Context context, Handler handler) {
		inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.context = context;
	}

	public PinyinItem getContactAt(int position) {
		if (displayList == null)
			return null;
		return (PinyinItem) displayList.get(position);
	}

	/**
	 * Recursively matches filter characters against the pinyin characters, trying a match at
	 * pyIndex and otherwise jumping to the next start position taken from list. Each matched
	 * pinyin position is pushed onto m.matchedIndexes and popped again on backtrack, so on success
	 * matchedIndexes holds the highlighted positions.
	 */
	public boolean matchPinyin(char[] py, char[] filter, int pyIndex,
			int filterIndex, ArrayList list, int listIndex, PinyinItem m) {
		// Worked example: with digits "9464", upperIndexes [0,2] and filter "96", digit 0 matches
		// but digit 1 ('4') does not, so the search jumps to list[1]=2. There '6' matches and the
		// filter ends, leaving matchedIndexes [0,2]. An empty list fails at once, so items without
		// start positions never match this way.
		boolean match = false;
		if ((py.length == pyIndex && filter.length != filterIndex)
				|| (list.size() == listIndex)
				|| listIndex == list.size()) {
			int n = m.matchedIndexes.size();
			if (n > 0)
				m.matchedIndexes.remove(n - 1);
			return false;
		} else if (filter.length == filterIndex)
			return true;
		if (py[pyIndex] == filter[filterIndex]) {
			m.matchedIndexes.add(pyIndex);
			indexOfFrom(list, listIndex, pyIndex);
			match = matchPinyin(py, filter, pyIndex + 1, filterIndex + 1, list,
					listIndex, m);
		}
		if (!match) {
			// After a mismatch the same filter character is retried at the next start position
			// from list, and the search fails once the list is used up.
			listIndex++;
			if ((listIndex == list.size())
					|| ((pyIndex == (Integer) list.get(listIndex - 1)) && (listIndex != 1))) {
				int n = m.matchedIndexes.size();
				if (n > 0)
					m.matchedIndexes.remove(n - 1);
				return false;
			} else {
				match = matchPinyin(py, filter, (Integer) list.get(listIndex),
						filterIndex, list, listIndex, m);
			}
		}
		return match;
	}

	public void setContactList(List list) {
		// list must be non-null, since its hashCode is logged first; displayList is reset to the
		// same object, so the full list shows until the next filter.
		LogUtil.error("setList", " contactsList code ="
				+ list.hashCode());

		contactList = list;
		displayList = contactList;
		LogUtil.error("publishResults", "total "
				+ contactList.size());

	}

	@Override
	public int getCount() {
		return displayList == null ? 0 : displayList.size();
	}

	@Override
	public Filter getFilter() {
		return new ContactFilter(this);
	}

	@Override
	public Object getItem(int position) {
		return getContactAt(position);
	}

	@Override
	public long getItemId(int position) {
		if (displayList == null)
			return position;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// Recycled rows reuse the holder stored as the view tag at the end of this method; new
		// rows inflate the layout and look up each view once.
		if (convertView != null) {
			holder = (ContactViewHolder) convertView.getTag();
		} else {
			convertView = inflater
					.inflate(R.layout.contact_list_item, parent, false);
			holder = new ContactViewHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.phone_number_text);

			holder.pinyinText = (TextView) convertView
					.findViewById(R.id.pinyin_first_letter_text);

			holder.suffixText = (TextView) convertView
					.findViewById(R.id.phone_number_suffix);

			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.avatar_image);

			
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.item);
			
		}

		// getView is called only for positions below getCount, which is 0 while displayList is
		// null.
		PinyinItem pinyinItem = (PinyinItem) displayList.get(position);
		String pinyinLetters = pinyinItem.getText();
		String name = pinyinItem.getLabel();
		String phoneNumber = pinyinItem.getSubtitle();

		// 设置名称
		if (TextUtils.isEmpty(name)) {
			holder.nameText.setText(phoneNumber);
		} else {
			holder.nameText.setText(name);
		}

		// 设置用于显示的拼音。
		holder.phoneText.setText(pinyinItem.getSubtitle());
		holder.pinyinText.setText(pinyinItem.getText());

		// 搜索电话号码字符颜色高显部分

		if (!TextUtils.isEmpty(keyword)) {
			// Only the first occurrence is highlighted: phone "13812345678" with keyword "123"
			// colours the range [3,6).
			int keywordStartIndex = phoneNumber.indexOf(keyword);
			int keywordEndIndex = keywordStartIndex + keyword.length();
			if (keywordStartIndex != -1) {
				// 把need_high_text的数据取出来，设成color
				String need_high_text = phoneNumber;
				SpannableStringBuilder s = new SpannableStringBuilder(
						need_high_text);
				s.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.keyword_highlight)),
						keywordStartIndex, keywordEndIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.phoneText.setText(s);
			} else {
				holder.phoneText.setText(phoneNumber);

			}
		} else {
			holder.phoneText.setText(phoneNumber);
		}

		// matchedIndexes are positions found in the T9 digits but applied to the pinyin text, so
		// the two strings must line up character by character. Each index colours one character,
		// and when every character matched, the whole string is coloured; for example, text "abcd"
		// with indexes [0,2] colours the ranges [0,1) and [2,3).
		if (pinyinItem.matchedIndexes.size() > 0 && !TextUtils.isEmpty(pinyinLetters)) {
			int start, end = 0;
			SpannableStringBuilder s = new SpannableStringBuilder(
					pinyinLetters);

			int n = pinyinItem.matchedIndexes.size();
			for (int j = 0; j < n; j++) {
				start = (Integer) pinyinItem.matchedIndexes.get(j);
				end = start + 1;
				if (pinyinItem.matchedIndexes.size() == pinyinLetters.length()) {
					start = 0;
					end = pinyinLetters.length();
					s.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.keyword_highlight)),
							start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					s.setSpan(
							new ForegroundColorSpan(context.getResources()
									.getColor(R.color.keyword_highlight)),
							start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			holder.pinyinText.setText(s);
		} else if (!TextUtils.isEmpty(pinyinLetters)) {
			holder.pinyinText.setText(pinyinLetters);
		}

		// 手机号码显示归属地，否则显示未知
		boolean foundNumberLocation = false;
		// The location suffix is looked up only for numbers that PhoneUtils accepts as mobile
		// after the China country code is removed; all other numbers show 未知.
		if (PhoneUtils.isMobilePhone(ContactUtils
				.removeChinaCode(phoneNumber))) {
			foundNumberLocation = true;
		}

		if (foundNumberLocation) {
			holder.suffixText.setText(" - "
					+ ContactUtils.getPhoneLocation(context, phoneNumber));
		} else {
			holder.suffixText.setText(" - 未知");
		}

		// A new listener is attached on every bind, so a recycled row opens the contact it
		// currently shows.
		holder.rootLayout.setOnClickListener(new ContactClickListener(this,name,phoneNumber,position));
		
		convertView.setTag(holder);

		return convertView;
	}
}
