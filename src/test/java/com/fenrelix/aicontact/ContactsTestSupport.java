package com.fenrelix.aicontact;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** Shared steps of the contacts tests: a signed-in user, a phone book, waiting on the app's threads. */
public class ContactsTestSupport {

	public static AiContactApplication app() {
		return (AiContactApplication) RuntimeEnvironment.getApplication();
	}

	/** Makes an account on the server for the number and stores it in the app as signed in. */
	public static ApiServer.Account login(ApiServer server, String mobile) throws Exception {
		// the server keeps md5(md5("123456")), the app the plain password
		ApiServer.Account account = server.createAccount(mobile, ApiServer.md5(ApiServer.md5("123456")));
		app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", mobile)
				.putString("password", "123456").putString("userID", account.userId).commit();
		return account;
	}

	/** The phone book of the tests; loaded into the app by its own ContactLoader. */
	public static ContactsTestProvider phoneBook() {
		ContactsTestProvider book = ContactsTestProvider.install();
		book.add("张三", "13800138000", 1);
		book.add("李四", "13912345678", 2);
		// one contact (id 2) with two numbers gives two rows
		book.add("李四", "02362345678", 2);
		book.add("Bob", "15011112222", 3);
		// load it now, in place of the delayed reload that the inserts started
		idle();
		// cancelled so the delayed reload doesn't load the book again later
		app().pendingTask.cancel();
		new ContactLoader(app()).run();
		idle();
		return book;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (the app's tasks run on real threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// each pass idles the main looper so results posted by the app's threads are handled;
		// fails after 10 seconds
		while (!condition.call()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}
}
