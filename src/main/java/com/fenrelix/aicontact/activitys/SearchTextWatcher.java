/*
 * Filters ContactActivity's contact list as the search text changes. An empty query restores the
 * full list in a fresh non-search adapter. A digits-only query matches phone numbers across all of
 * the app's contacts. Any other query matches the contact text, the characters at the contact's
 * upperIndexes, or the label. Results go into filteredContacts behind a new adapter, and the
 * no-results hint shows only while searching with nothing found.
 */
package com.fenrelix.aicontact.activitys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.HashMap;
import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final ContactActivity activity;

    SearchTextWatcher(ContactActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        // The query is trimmed first, so a query of only spaces counts as empty and leaves search
        // mode.
        if (query.equals("")) {
            activity.searching = false;

            activity.overlayHint2.setVisibility(View.INVISIBLE);
            activity.contactAdapter = new ContactAdapter(this.activity, this.activity, activity.contacts, false);
            activity.contactListView.setAdapter(activity.contactAdapter);

        } else {
            activity.searching = true;
            activity.filteredContacts.clear();
            if (PhoneUtils.isDigitsOnly(query)) {
                // Digit searches scan app.getContacts() rather than the deduplicated activity
                // list, so the map keyed by contact ID below removes repeats.
                List<PinyinItem> allContacts = activity.app.getContacts();
                HashMap<String, PinyinItem> phones = new HashMap<String, PinyinItem>();
                String number;
                for (PinyinItem p : allContacts) {
                    number = p.getSubtitle();
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // The map keyed by contact ID keeps one match per contact, so duplicate entries
                    // show once.
                    if (number.indexOf(query) >= 0
                            && !phones.containsKey(p.getContactId())) {
                        activity.filteredContacts.add(p);
                        phones.put(p.getContactId(), p);
                    }

                }

                phones.clear();
            } else {
                // In this branch a contact that matches on both name and label is added once.
                for (PinyinItem p : (List<PinyinItem>) activity.contacts) {
                    String text = p.getText();
                    StringBuffer upperChar = new StringBuffer();
                    // The characters at the upperIndexes positions are joined in order; for
                    // example, text "ZhangSan" with indexes 0 and 5 gives "ZS".
                    for (Integer index : p.upperIndexes) {
                        upperChar.append(text.charAt(index));
                    }
                    if (!TextUtils.isEmpty(text)) {
                        // A case-insensitive substring match on the text is tried first; only if
                        // it fails are the upper-cased query characters tested against the joined
                        // characters through matchesChars.
                        if (text.toUpperCase().indexOf(query.toUpperCase()) >= 0) {
                            activity.filteredContacts.add(p);
                        } else if (activity.matchesChars(query.toUpperCase().toCharArray(), upperChar.toString().toCharArray())) {
                            activity.filteredContacts.add(p);
                        }
                    }

                    String label = p.getLabel();
                    if (PhoneUtils.isEmpty(label))
                        continue;
                    // Label matching is case-sensitive, unlike the text match above.
                    if (label.contains(query) && !activity.filteredContacts.contains(p)) {
                        activity.filteredContacts.add(p);
                    }
                }
            }

            // A new adapter over filteredContacts is set after each change of the text.
            ContactAdapter adapter = new ContactAdapter(activity, activity, activity.filteredContacts, true);
            activity.contactListView.setAdapter(adapter);
        }
        // The hint also depends on searching, so an empty query never shows it, even when the list
        // is empty.
        if (activity.searching && activity.filteredContacts.size() == 0) {
            activity.overlayHint2.setVisibility(View.VISIBLE);
        } else {
            activity.overlayHint2.setVisibility(View.INVISIBLE);
        }
    }
}
