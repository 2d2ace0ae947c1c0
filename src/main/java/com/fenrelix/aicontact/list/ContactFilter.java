/*
 * Filters the adapter's contact list by typed text: performFiltering builds a new list on the
 * filter's worker thread, and publishResults swaps it in as displayList on the UI thread.
 * publishResults then recomputes highlight positions, refreshes the list and reports through the
 * adapter's handler whether anything matched. The class shares keyword, both lists and the timing
 * fields with ContactListAdapter.
 */
package com.fenrelix.aicontact.list;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Filter;

import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

class ContactFilter extends Filter {
	final ContactListAdapter adapter;
	
	ContactFilter(ContactListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	protected Filter.FilterResults performFiltering(CharSequence filter) {
		// Stamped here and read in publishResults to log the time from search start to
		// publication.
		adapter.lastSearchTime = System.currentTimeMillis();
		String filterStr = filter.toString();
		Filter.FilterResults results = new Filter.FilterResults();
		ArrayList filtered = new ArrayList();
		// This runs on the filter's worker thread: matching fills a scratch item's positions, never
		// the highlight lists that getView reads on the UI thread.
		PinyinItem scratch = new PinyinItem(null, "", null, null);
		if (adapter.contactList != null) {
			if (adapter.contactList.size() != 0) {
				Iterator contactIter = adapter.contactList.iterator();
				while (contactIter.hasNext()) {
					PinyinItem match = (PinyinItem) contactIter.next();

					String phone = match.getSubtitle();
					String t9Number = match.getT9Number();

					scratch.matchedIndexes.clear();
					// An item matches when its T9 digits match the filter through matchPinyin,
					// starting at digit 0 and the first entry of upperIndexes, or when its phone
					// number contains the filter; for example, filter "123" matches phone
					// "13812345678".
					if ((!TextUtils.isEmpty(t9Number)
							&& adapter.matchPinyin(t9Number.toCharArray(),
									filterStr.toCharArray(), 0, 0,
									match.upperIndexes, 0, scratch))
							|| (!TextUtils.isEmpty(phone) && phone
									.indexOf(filterStr) >= 0)) {
						filtered.add(match);
					}

				}
			}

		}

		long current = System.currentTimeMillis();
		LogUtil.error("publishResults",
				"filter = " + filterStr + " count = " + filtered.size()
						+ " search cost =" + (current - adapter.lastSearchTime));

		results.values = filtered;
		results.count = filtered.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			Filter.FilterResults results) {
		adapter.lastPublishTime = System.currentTimeMillis();
		if (adapter.displayList != null) {
			// Only a previous filtered copy is cleared; while displayList is still the master
			// contactList, clearing it would empty the cached contacts.
			if (adapter.displayList != adapter.contactList) {
				adapter.displayList.clear();
			}
		}
		adapter.displayList = (ArrayList) results.values;
		if (adapter.displayList != null) {
			// The keyword and the highlight positions are set here on the UI thread, with the
			// result they belong to, and rebuilt on every filter so stale highlights never remain.
			adapter.keyword = constraint.toString();
			for (Object item : adapter.displayList) {
				PinyinItem match = (PinyinItem) item;
				match.matchedIndexes.clear();
				if (!TextUtils.isEmpty(match.getT9Number())) {
					adapter.matchPinyin(match.getT9Number().toCharArray(), adapter.keyword.toCharArray(), 0, 0,
							match.upperIndexes, 0, match);
				}
			}
			LogUtil.error("publishResults",
					"time cost = "
							+ (adapter.lastPublishTime - adapter.lastSearchTime) + " count = "
							+ adapter.displayList.size());
		}
		adapter.notifyDataSetChanged();
		// The result message goes out only when a handler was supplied and a result list exists.
		if(adapter.handler == null) return;
		if(adapter.displayList == null) return;
		
		{
			Message msg  = adapter.handler.obtainMessage();
			if(adapter.displayList.size() > 0){
				msg.what = 12;//has results
			}else{
				msg.what = 13;//empty results
			}
			adapter.handler.sendMessage(msg);

		}
	}
}
