/*
 * Checks how contact names become pinyin and T9 digits and how numbers map to a location, under
 * Robolectric. It calls the static helpers directly and also runs a ContactLoader over a phone
 * book installed as the contacts provider. The loader runs synchronously through run(), so the
 * items it builds can be read back from the application at once and looked up by their stored
 * number.
 */
package com.fenrelix.aicontact;

import static org.junit.Assert.assertEquals;

import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsRulesTest {

	/**
	 * Finds a loaded item by its number, which the item keeps as its subtitle. An absent number
	 * fails the test with that number as the message.
	 */
	private PinyinItem loaded(String number) {
		for (Object o : ContactsTestSupport.app().getContacts()) {
			if (number.equals(((PinyinItem) o).getSubtitle())) {
				return (PinyinItem) o;
			}
		}
		throw new AssertionError(number);
	}

	@Test
	public void pinyinAndT9OfLoadedContacts() {
		assertEquals(Arrays.asList("Zhang", "San"), PhoneUtils.toPinyinList("张三"));
		// Latin letters come back one item each, while a Chinese character comes back as one
		// capitalised syllable.
		assertEquals(Arrays.asList("B", "o", "b", "Li"), PhoneUtils.toPinyinList("Bob李"));
		// The digit yields no item, so only the character's syllable is left.
		assertEquals(Arrays.asList("Hao"), PhoneUtils.toPinyinList("1号"));

		ContactsTestProvider book = ContactsTestProvider.install();
		book.add("张三", "138-0013 8000", 7);
		book.add("Bob", "15011112222", 8);
		new ContactLoader(ContactsTestSupport.app()).run();
		// number without dashes and spaces, pinyin with its syllable starts, T9 digits, contact id, location
		PinyinItem zhang = loaded("13800138000");
		assertEquals("ZhangSan", zhang.getText());
		// The upper indexes mark where each syllable starts in "ZhangSan": Z at 0 and S at 5.
		assertEquals(Arrays.asList(0, 5), zhang.upperIndexes);
		// Each letter maps to its keypad digit: Z9 h4 a2 n6 g4 S7 a2 n6 gives 94264726, and Bob
		// below gives 2, 6, 2.
		assertEquals("94264726", zhang.getT9Number());
		assertEquals("7", zhang.getContactId());
		assertEquals("北京 北京", zhang.getLocation());
		PinyinItem bob = loaded("15011112222");
		assertEquals("262", bob.getT9Number());
		assertEquals("未知", bob.getLocation());
	}

	@Test
	public void phoneLocation() {
		android.content.Context ctx = ContactsTestSupport.app();
		assertEquals("北京 北京", ContactUtils.getPhoneLocation(ctx, "13800138000"));
		assertEquals("北京 北京", ContactUtils.getPhoneLocation(ctx, "+8613800138000"));
		// the short table answers when the 7-digit segment is not listed
		assertEquals("北京 北京", ContactUtils.getPhoneLocation(ctx, "13800159999"));
		assertEquals("未知", ContactUtils.getPhoneLocation(ctx, "13700001111"));
		// This 0-prefixed number and a null number both get an empty string, not the unknown
		// marker.
		assertEquals("", ContactUtils.getPhoneLocation(ctx, "02362345678"));
		assertEquals("", ContactUtils.getPhoneLocation(ctx, null));
	}
}
