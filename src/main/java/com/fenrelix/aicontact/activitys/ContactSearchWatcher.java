package com.fenrelix.aicontact.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.PhoneUtils;

/**
 * Text watcher for the invite search box: an empty query restores the full contact list, and any
 * other query rebuilds searchResults from visibleItems.
 */
class ContactSearchWatcher implements TextWatcher {

	final ContactInviteActivity activity;

	ContactSearchWatcher(ContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The query is trimmed, so a box holding only spaces counts as empty.
		String search = s.toString().trim();
		int count = 0;
		int i = 0;
		if (search.equals("")) {
			activity.searching = false;
			activity.selectAllButton.setBackgroundResource(R.drawable.btn_grey_default);
			activity.allSelected = false;
			activity.letterList.setVisibility(View.VISIBLE);
			activity.headerView.setVisibility(View.INVISIBLE);
			activity.filterContacts();

			// Selection is carried over by name, so two contacts that share a name are both marked
			// selected.
			if (activity.selectedItems.size() > 0) {
				for (InviteContact contact : activity.visibleItems) {
					for (InviteContact item : activity.selectedItems) {
						if (contact.getName().equals(item.getName())) {
							contact.setChecked(true);
						}
					}
				}
			}
			// The false flag keeps the section index. The filtered adapter below passes true.
			activity.adapter = new InviteAdapter(activity, activity,
					activity.visibleItems, false);
			activity.listView.setAdapter(activity.adapter);
			activity.updateCountText(activity.visibleItems.size(),
					activity.selectedItems.size());
		} else {
			activity.letterList.setVisibility(View.INVISIBLE);
			activity.searching = true;
			// searchResults is rebuilt from scratch on every keystroke, so it never holds results
			// from an earlier query.
			activity.searchResults.clear();
			// A query of digits only is matched against the phone.
			if (PhoneUtils.isDigitsOnly(search)) {// 数字
				for (InviteContact contact : activity.visibleItems) {
					String mobile = contact.getMobile();
					if (!TextUtils.isEmpty(mobile)) {
						i = mobile.indexOf(search);
						if (i >= 0) {
							activity.searchResults.add(contact);
						}
					}
				}
			} else {
				for (InviteContact contact : activity.visibleItems) {
					String pinyin = contact.getText();
					StringBuffer firsts = new StringBuffer();
					// firsts collects the pinyin letter at each entry of upperIndexes. Every index
					// must fall inside pinyin, or charAt throws.
					for (Integer upperIndex : contact.upperIndexes) {
						firsts.append(pinyin.charAt(upperIndex));
					}
					if (TextUtils.isEmpty(pinyin)) {
						count = 0;
					} else {
						// The match is case-insensitive. Adding one turns indexOf's -1 (no match)
						// into 0, and any hit at offset n into n+1, which is always positive.
						count = pinyin.toUpperCase().indexOf(
								search.toUpperCase());
						count++;
						// When the substring misses, the query can still match as a prefix of the
						// initials taken from firsts.
						if (count == 0
								&& activity.isPrefixMatch(search.toUpperCase().toCharArray(),
										firsts.toString().toCharArray()) == true) {
							count = 1;
						}
					}

					if (count > 0) {
						activity.searchResults.add(contact);
					}
					String mobiles = contact.getMobile();
					if (!PhoneUtils.isEmpty(mobiles)) {
						// A contact that matches on both pinyin and phone is added twice.
						if (mobiles.contains(search)) {
							activity.searchResults.add(contact);
						}
					}
				}
			}
			// 更新列表
			activity.adapter = new InviteAdapter(activity, activity,
					activity.searchResults, true);
			activity.listView.setAdapter(activity.adapter);
			activity.updateCountText(activity.visibleItems.size(),
					activity.selectedItems.size());
		}
		// selectedItems is rebuilt from the checked flags after each change, so it follows the
		// state of visibleItems.
		activity.selectedItems.clear();
		for (InviteContact contact : activity.visibleItems) {
			if (contact.checked) {
				activity.selectedItems.add(contact);
			}
		}
		// The header is shown only when a search found nothing.
		if (activity.searching && activity.searchResults.size() == 0) {
			activity.headerView.setVisibility(View.VISIBLE);
		} else {
			activity.headerView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
