/*
 * Calls the app's static helpers directly against the Robolectric application, its preferences and
 * its FinalDb. The delete test is order-dependent: each assertion counts what the earlier deletes
 * left, and the current account is read from the "userinfo" preferences. The crypto test checks
 * encrypted output by decrypting it with the JDK's own RSA Cipher and DSA Signature, so it depends
 * only on standard block sizes.
 */
package com.fenrelix.aicontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.fenrelix.aicontact.crypto.Base64Utils;
import com.fenrelix.aicontact.crypto.KeyLoader;
import com.fenrelix.aicontact.crypto.RsaEncryptor;
import com.fenrelix.aicontact.crypto.Signer;
import com.fenrelix.aicontact.crypto.exception.CryptoException;
import com.fenrelix.aicontact.crypto.keys.AppCrypto;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.CallRecordUtils;
import com.fenrelix.aicontact.util.DateUtil;
import com.fenrelix.aicontact.util.NetUtil;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** Core rules: server answers, record times, crypto and deleting call records. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void responseFieldsAndDefaults() throws Exception {
		ResponseParser full = new ResponseParser("{\"state\":1,\"msg\":\"成功\",\"data\":[{\"id\":3}]}");
		assertEquals(1, full.getState());
		assertEquals("成功", full.getMsg());
		assertEquals(3, full.getData().getJSONObject(0).getInt("id"));
		ResponseParser empty = new ResponseParser("{\"data\":{}}");
		// Without "state" and "msg" the parser falls back to -2 and an empty string, and a "data"
		// value that is an object rather than an array gives null.
		assertEquals(-2, empty.getState());
		assertEquals("", empty.getMsg());
		assertNull(empty.getData());
	}

	@Test
	public void formatTimeBranches() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int today = c.get(Calendar.DAY_OF_YEAR);
		// The hour and minute stay at 12:05 for every later date in this test, since only the day,
		// month or year is changed afterwards.
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 5);
		assertEquals("今天 12:05", DateUtil.formatTime(c.getTimeInMillis()));
		c.add(Calendar.DATE, -1);
		// yesterday on 1 January falls in the other year's branch
		assertEquals(c.get(Calendar.YEAR) == year ? "昨天 12:05" : (year - 1) + "年12月",
				DateUtil.formatTime(c.getTimeInMillis()));
		// On day 1 or 2 of the year, 1 January would be today or yesterday and hit those branches,
		// so 1 December of the same year is used instead. Either way the same-year branch prints
		// month and day.
		c.set(year, today > 2 ? Calendar.JANUARY : Calendar.DECEMBER, 1);
		assertEquals(c.get(Calendar.MONTH) == Calendar.JANUARY ? "01月01日" : "12月01日",
				DateUtil.formatTime(c.getTimeInMillis()));
		c.set(year - 1, Calendar.MARCH, 5);
		// A date in an earlier year prints only year and month, for example the previous year's 5
		// March as that year followed by "年03月".
		assertEquals((year - 1) + "年03月", DateUtil.formatTime(c.getTimeInMillis()));
	}

	private static String b64(Key key) {
		return Base64Utils.encode(key.getEncoded());
	}

	@Test
	public void md5RsaAndSignature() throws Exception {
		// AppCrypto.md5 is checked to give lowercase hex of the MD5 digest, 32 characters.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppCrypto.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", AppCrypto.md5("abc"));

		// keys travel as base64 text; a text longer than one 117-byte block is encrypted in blocks
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key makes each encrypted block 128 bytes, and PKCS#1 padding leaves at most
		// 117 plaintext bytes per block.
		rsa.initialize(1024);
		KeyPair pair = rsa.generateKeyPair();
		PublicKey pub = (PublicKey) KeyLoader.loadKey(b64(pair.getPublic()), "RSA", PublicKey.class);
		PrivateKey priv = (PrivateKey) KeyLoader.loadKey(b64(pair.getPrivate()), "RSA", PrivateKey.class);
		// The text is 150 copies of '7', so it needs two blocks: 117 bytes and then 33.
		String text = new String(new char[150]).replace('\0', '7');
		byte[] secret = Base64Utils.decode(RsaEncryptor.encrypt(text, pub));
		// Two blocks of 128 bytes give 256 bytes after base64 decoding.
		assertEquals(256, secret.length);
		Cipher cipher = Cipher.getInstance("RSA");
		cipher.init(Cipher.DECRYPT_MODE, priv);
		// Each 128-byte slice is decrypted on its own and the two plaintexts are joined, which
		// proves the blocks are independent and in order.
		assertEquals(text, new String(cipher.doFinal(secret, 0, 128)) + new String(cipher.doFinal(secret, 128, 128)));
		// Empty input gives null rather than an empty ciphertext.
		assertNull(RsaEncryptor.encrypt("", pub));
		// the app's own public key loads and gives one block for a short text
		assertEquals(128, Base64Utils.decode(AppCrypto.encrypt("{}")).length);
		try {
			// Loading private-key bytes as a PublicKey must end in CryptoException.
			KeyLoader.loadKey(b64(pair.getPrivate()), "RSA", PublicKey.class);
			fail();
		} catch (CryptoException e) {
		}
		try {
			// An algorithm name the JDK cannot resolve must also end in CryptoException.
			KeyLoader.loadKey(b64(pair.getPublic()), "NONE", PublicKey.class);
			fail();
		} catch (CryptoException e) {
		}

		// AppCrypto.sign's path with a DSA key: the md5 of the content, signed, verifies
		KeyPairGenerator dsa = KeyPairGenerator.getInstance("DSA");
		dsa.initialize(1024);
		pair = dsa.generateKeyPair();
		// The DSA private key loads through AppCrypto.KEY_ALGORITHM, the name AppCrypto itself
		// loads its signing key with.
		priv = (PrivateKey) KeyLoader.loadKey(b64(pair.getPrivate()), AppCrypto.KEY_ALGORITHM, PrivateKey.class);
		// Signer.sign returns base64, which is decoded before verifying. The verifier signs over
		// the UTF-8 bytes of the md5 hex text, not over the raw content.
		String sign = Signer.sign(AppCrypto.md5("{}"), priv);
		Signature check = Signature.getInstance("DSA");
		check.initVerify(pair.getPublic());
		check.update(AppCrypto.md5("{}").getBytes("UTF-8"));
		assertTrue(check.verify(Base64Utils.decode(sign)));
	}

	@Test
	public void voipOn3g() {
		// A mobile connection on UMTS counts as fast enough for internet calls.
		assertTrue(NetUtil.isVoipSupported(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
	}

	/**
	 * Saves a call record carrying only an account and a number, which is all the delete helpers
	 * filter on.
	 */
	private void record(FinalDb db, String account, String phone) {
		CallRecord r = new CallRecord();
		r.setAccount(account);
		r.setPhone(phone);
		db.save(r);
	}

	@Test
	public void deleteHelpersKeepOtherNumbersAndAccounts() {
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		// The current account contains a quote, as does the number "1'2", so each delete must
		// quote its values.
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", "o'k").commit();
		FinalDb db = app.getDb();
		record(db, "o'k", "13800138000");
		record(db, "o'k", "13800138000");
		record(db, "o'k", "1'2");
		record(db, "13700000000", "13800138000");
		record(db, "13700000000", "1'2");

		// With no id, only the current account's records for the number go. Both "o'k" rows are
		// removed, and the other account's row is the one left.
		CallRecordUtils.deleteCallRecords(db, app, null, "13800138000");
		assertEquals(1, db.findAllByWhere(CallRecord.class, "phone='13800138000'").size());
		// Giving both an id and a number deletes nothing here, so the three remaining rows stay.
		CallRecordUtils.deleteCallRecords(db, app, "1", "1'2");
		assertEquals(3, db.findAll(CallRecord.class).size());
		CallRecordUtils.deleteCallRecords(db, app, null, "1'2");
		// The query doubles the quote to match "1'2". Only the other account's row remains.
		assertEquals(1, db.findAllByWhere(CallRecord.class, "phone='1''2'").size());
		record(db, "o'k", "13912345678");
		// With neither an id nor a number, every record of the current account goes. Here that is
		// the one just added, leaving the other account's two rows.
		CallRecordUtils.deleteCallRecords(db, app, null, null);
		assertEquals(2, db.findAll(CallRecord.class).size());
		assertEquals(2, db.findAllByWhere(CallRecord.class, "account='13700000000'").size());

		// the system log: all, one id, one number; both given deletes nothing
		List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(app.getContentResolver()).getDeleteStatements();
		// Statements logged before this point are skipped, so only the four calls below are
		// checked.
		int before = deletes.size();
		CallRecordUtils.deleteCallLogs(app, null, null);
		CallRecordUtils.deleteCallLogs(app, "7", null);
		CallRecordUtils.deleteCallLogs(app, null, "13800138000");
		// With both an id and a number the helper returns -1 and sends no delete, so only three
		// statements follow.
		assertEquals(-1, CallRecordUtils.deleteCallLogs(app, "7", "13800138000"));
		deletes = shadowOf(app.getContentResolver()).getDeleteStatements();
		StringBuilder seen = new StringBuilder();
		for (ShadowContentResolver.DeleteStatement d : deletes.subList(before, deletes.size())) {
			assertEquals(CallLog.Calls.CONTENT_URI, d.getUri());
			seen.append(d.getWhere()).append(Arrays.toString(d.getSelectionArgs())).append(';');
		}
		// In order: no where clause, the id as an argument, and the number as an argument, all
		// against the system call log.
		assertEquals("nullnull;_id=?[7];number=?[13800138000];", seen.toString());
	}
}
