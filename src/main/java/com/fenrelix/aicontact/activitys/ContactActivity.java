/*
 * Shows the contacts held by the application, with duplicates removed, in a list with a letter
 * side bar and a search box. onCreate builds the list and its listeners and registers a receiver
 * for the update-contact broadcast, which onDestroy unregisters along with cancelling the timer.
 * onResume rebuilds the letter section index whenever no search is in progress. Helper methods
 * normalize phone numbers, pick sort letters and compare character prefixes.
 */
package com.fenrelix.aicontact.activitys;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalDb;

public class ContactActivity extends BaseActivity {

	private static String logTag = "ContactActivity";

	AiContactApplication app;
	ContactUpdateReceiver updateReceiver = new ContactUpdateReceiver(this);
	List contacts = new ArrayList<>();

	List filteredContacts = new ArrayList<>();

	ContactAdapter contactAdapter;

	Timer timer = new Timer();
	private static Boolean hasPendingSync = false;
	private static Boolean hasPendingUpdate = false;
	boolean searching;
	ListView contactListView;
	/**
	 * Static, so it is shared by every instance: it maps a list position to its section letter, is
	 * created in onCreate and is filled by buildSectionIndex.
	 */
	static HashMap sectionIndex;
	TextView overlayHint1;
	TextView overlayHint2;
	private LetterListView letterListView;
	EditText searchEdit;
	private FinalDb db;
	private SharedPreferences prefs;
	Handler handler;
	private ImageButton searchBtn;
	HideHintRunnable hideHintTask;

	/**
	 * Drops a China country prefix and returns digits only. A single "+86" keeps what follows it:
	 * "+86 138-0000" gives " 138-0000", then "1380000". Otherwise a string of three or more
	 * characters starting with "86" loses those two characters. num must not be null.
	 */
	public static String normalizePhone(String num) {
		String phone = num;
		String[] parts = num.split("\\+86");
		if (parts.length == 2) {
			phone = parts[1];
		} else if (num.length() >= 3) {
			String countryCode = num.substring(0, 2);
			if (countryCode.equals("86"))
				phone = num.substring(2);
			else
				phone = num;
		}
		String s2 = "%20";
		String s3 = "%2B86";
		phone = phone.replaceAll(s2, "");
		phone = phone.replaceAll(s3, "");
		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(phone);
		phone = m.replaceAll("");
		phone = phone.trim();
		return phone;
	}

	/**
	 * Keeps the first item for each getKey() and drops later ones, preserving order; only the
	 * map's keys are used.
	 */
	List removeDuplicates(List contactList) {
		HashMap table = new HashMap();
		List tmp = new ArrayList();
		for (int i = 0, len = contactList.size(); i < len; i++) {
			PinyinItem item = (PinyinItem) contactList.get(i);
			if (!table.containsKey(item.getKey())) {
				tmp.add(item);
				table.put(item.getKey(), item.getName());
			}
		}
		table.clear();
		return tmp;
	}

	/**
	 * Returns the upper-cased first character of the trimmed text when it is a Latin letter, else
	 * "#"; null or blank text also gives "#". Example: " zhang" gives "Z", "3d" gives "#".
	 */
	private String getSortLetter(String str) {
		String sortString = "#";
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		sortString = str.trim().substring(0, 1);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		Matcher matcher = pattern.matcher(sortString);
		if (matcher.matches()) {
			sortString = sortString.toUpperCase();
		} else {
			sortString = "#";
		}
		return sortString;

	}

	/**
	 * Records a letter only where it differs from the previous item's, so one entry per letter
	 * needs a list already grouped by letter. Example: letters A, A, B, # give {0=A, 2=B, 3=#}.
	 * Each name must be non-empty, since its first character is read.
	 */
	void buildSectionIndex(List contactList) {
		String lastIndex = "";
		char firstChar;
		sectionIndex.clear();
		for (int i = 0, len = contactList.size(); i < len; i++) {
			String name = ((PinyinItem) contactList.get(i)).getName();
			String pinyin = ((PinyinItem) contactList.get(i)).getText();
			firstChar = name.charAt(0);
			String sortString = getSortLetter(pinyin);
			List matches = PhoneUtils.toPinyinList(name.substring(0, 1));
			// names starting with neither a matched character nor a Latin letter go under "#"
			if (matches.size() <= 0
					&& (firstChar < 'A' || firstChar > 'Z')
					&& (firstChar < 'a' || firstChar > 'z')
					&& sortString != "#") {
				sortString = "#";
			}
			if (!sortString.equals(lastIndex)) {
				sectionIndex.put(i, sortString);
				lastIndex = sortString;
			}
		}
	}

	private void initViews() {
		letterListView = (LetterListView) findViewById(R.id.contact_letter_listview);
		contactListView = (ListView) findViewById(R.id.contact_listview);
		overlayHint1 = (TextView) findViewById(R.id.overlay_hint_1);
		overlayHint2 = (TextView) findViewById(R.id.overlay_hint_2);
		searchBtn = (ImageButton) findViewById(R.id.contact_search_btn);
		searchBtn.setOnClickListener(new ContactSearchClickListener(this));
	}

	public void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.fenrelix.aicontact.updateContact");
		registerReceiver(updateReceiver, filter);
	}

	/**
	 * True when each character of prefix equals the one at the same place in target. A prefix
	 * longer than target gives false, and an empty prefix gives true. Example: "ab" against "abc"
	 * is true.
	 */
	public boolean matchesChars(char[] prefix, char[] target) {
		int length = prefix.length;
		if (length <= target.length) {
			int n = 0;
			for (int i = 0; i < length; i++) {
				if (prefix[i] == target[i]) {
					n++;
				}
			}
			if (n == length) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.info(ContactActivity.logTag, "onCreate");
		app = (AiContactApplication) this.getApplication();
		db = app.getDb();
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Contact numbers are uploaded only while the checkAillUser flag is unset or false.
		boolean check = prefs.getBoolean("checkAillUser", false);
		if (!check) {
			app.uploadContactNumbers();
		}
		contacts = app.getContacts();
		// Deduplicated before the adapter is built, so both the list and the section index see
		// each key once.
		contacts = this.removeDuplicates(contacts);
		setContentView(R.layout.contact_group_view);
		sectionIndex = new HashMap();
		handler = new Handler();
		hideHintTask = new HideHintRunnable(this);

		initViews();
		contactAdapter = new ContactAdapter(this, this, contacts, false);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new ContactItemClickListener(
				this));
		letterListView
				.setOnTouchingLetterChangedListener(new LetterSelectListener(
						this));
		searchEdit = (EditText) this.findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnClickListener(new SearchClickListener(this));
		contactListView.setOnScrollListener(new ContactScrollListener(this));
		// Registered here and unregistered in onDestroy, keeping the pair balanced over the
		// activity's life.
		registerUpdateReceiver();
	}

	/**
	 * Handles no key and does not call the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The index is rebuilt on every resume unless search results are shown.
		if (!searching) {
			this.buildSectionIndex(contacts);
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		timer.cancel();
		super.onDestroy();
	}

}
