/*
 * Tests the recharge-card screen against a stub server whose PersonalRoutes hold the card list,
 * the orders placed and a per-number paid flag. start builds the screen and waits for either the
 * card adapter or an error toast, and pay clicks a bound row. The tests cover the list rendering,
 * an unpaid and then a paid answer with the credited balance, the empty view and its refresh, a
 * bad password and an offline payment.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.PersonalTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenrelix.aicontact.R;

import stub.server.ApiServer;
import stub.server.PersonalRoutes;

@RunWith(RobolectricTestRunner.class)
public class PersonalChargeTest {

	private ApiServer server;
	private PersonalRoutes routes;
	private ApiServer.Account account;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		routes = PersonalRoutes.of(server);
		account = login(server, "13812345678");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ChargeCardActivity start() throws Exception {
		ChargeCardActivity activity = Robolectric.buildActivity(ChargeCardActivity.class).setup().get();
		// Either outcome ends the wait, so the same helper serves tests where loading fails with a
		// toast.
		waitFor(() -> activity.cardAdapter != null || toast() != null);
		return activity;
	}

	private static void pay(ChargeCardActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.card_list_view);
		// The row view is built from the adapter so the click listener gets a bound row. The id
		// passed is always 0.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void cardsListAndPaymentAnswers() throws Exception {
		ChargeCardActivity activity = start();
		ListView list = (ListView) activity.findViewById(R.id.card_list_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("￥30", ((TextView) row.findViewById(R.id.phoneChargeMoney)).getText().toString());
		assertEquals("充30元，赠送60分钟", ((TextView) row.findViewById(R.id.phoneChargeDetail)).getText().toString());
		assertEquals("充10元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.phoneChargeDetail)).getText().toString());

		// the billing service answers unpaid: nothing is credited
		pay(activity, 1);
		waitForToast("订单未支付");
		// The balance stays 0 because the server reported the order unpaid, yet the order itself
		// is still recorded.
		assertEquals(0, account.balance, 0);
		String[] order = routes.orders.get(0);
		assertEquals("2", order[2]);

		// paid (set by the test): the card's money and minutes are credited
		routes.setPaid(account.mobile, true);
		pay(activity, 1);
		waitForToast("充值成功");
		// The credit of 30 and 60 minutes matches the card at position 1 shown above.
		assertEquals(30, account.balance, 0);
		assertEquals(60, account.freeTime);
	}

	@Test
	public void emptyListRefreshAndErrors() throws Exception {
		routes.cards.clear();
		ChargeCardActivity activity = start();
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.card_list_view).getVisibility());

		routes.cards.add(new String[] { "9", "100", "爱联络充值卡100元", "300", "100.00", "充100元" });
		// Tapping the empty view fetches the list again, which now holds the single card added
		// above.
		activity.emptyView.performClick();
		waitFor(() -> activity.emptyView.getVisibility() == View.GONE);
		assertEquals(1, activity.cardAdapter.getCount());

		account.passwordHash = "changed";
		start();
		waitForToast("用户名或密码错误");

		offline();
		// This pays on the first screen, whose adapter still holds the card. Offline, the request
		// fails and no order is stored.
		pay(activity, 0);
		waitForToast(app().getString(R.string.receive_network_timeout));
		assertTrue(routes.orders.isEmpty());
	}
}
