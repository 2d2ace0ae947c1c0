/*
 * Filters the contact-select list after each edit and swaps in a new ContactSelectAdapter. It also
 * sets activity.searching, which the rest of the screen reads, and toggles the empty hint.
 */
package com.fenrelix.aicontact.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.List;

/**
 * 选择联系人界面的搜索: 数字匹配号码, 其他匹配拼音、拼音首字母或姓名; 空查询恢复全部列表
 */
class ContactSelectSearchWatcher implements TextWatcher {

	final ContactSelectActivity activity;

	ContactSelectSearchWatcher(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The query is trimmed first, so a query of only spaces counts as empty.
		String search = s.toString().trim();
		if (search.equals("")) {
			activity.searching = false;
			activity.emptyView.setVisibility(View.GONE);
			// An empty query rebuilds the adapter over the full contact list in non-search mode.
			activity.adapter = new ContactSelectAdapter(activity, activity, activity.contacts, false);
			activity.contactList.setAdapter(activity.adapter);
			return;
		}
		activity.searching = true;
		// filteredContacts is reused and cleared on each edit.
		activity.filteredContacts.clear();
		boolean digits = PhoneUtils.isDigitsOnly(search);
		for (PinyinItem p : (List<PinyinItem>) activity.contacts) {
			if (digits) {
				// A digits-only query matches any contact whose number contains it: "138" matches
				// "13812345678".
				if (!TextUtils.isEmpty(p.getSubtitle()) && p.getSubtitle().indexOf(search) >= 0) {
					activity.filteredContacts.add(p);
				}
				continue;
			}
			String text = p.getText();
			StringBuffer initials = new StringBuffer();
			// Initials are the characters of text at the upperIndexes positions: text "ZhangSan"
			// with indexes 0 and 5 gives "ZS".
			for (Integer index : p.upperIndexes) {
				initials.append(text.charAt(index));
			}
			// A contact matches if its text contains the query ignoring case, if isCharPrefix
			// accepts the upper-cased query against the initials, or if its label contains the
			// query exactly.
			if ((!TextUtils.isEmpty(text) && text.toUpperCase().indexOf(search.toUpperCase()) >= 0)
					|| activity.isCharPrefix(search.toUpperCase().toCharArray(), initials.toString().toCharArray())
					|| (p.getLabel() != null && p.getLabel().contains(search))) {
				activity.filteredContacts.add(p);
			}
		}
		// A new adapter is created on every edit, in search mode, over the filtered list.
		activity.adapter = new ContactSelectAdapter(activity, activity, activity.filteredContacts, true);
		activity.contactList.setAdapter(activity.adapter);
		if (activity.filteredContacts.size() == 0) {
			activity.emptyView.setText(R.string.contact_search_none);
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
	}
}
