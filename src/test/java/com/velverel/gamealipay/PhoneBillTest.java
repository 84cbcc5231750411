/*
 * Robolectric tests of the phone-bill path. The pack at position 0 is opened, its single option
 * clicked, and the purchase SDK's order dialog answered with one of its buttons. The tests then
 * check the IAPListener log, the toasts, whether the choice screen closes, and what reached the
 * local PaymentServer.
 */
package com.velverel.gamealipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.ListView;

import gameserver.PaymentServer;

import java.util.List;
import java.util.Map;

import mm.purchasesdk.Purchase;
import mm.purchasesdk.c.a;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneBillTest {
	private PaymentServer server;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The pack at position 0 is expected to cost 5.0, as paidOrderIsSentToTheServerThenCloses
	 * checks.
	 */
	private static DioalogActivity payByPhoneBill(String userId) {
		DioalogActivity choice = Host.openPack(Host.startMain(userId, "26"), 0);
		ListView list = choice.findViewById(R.id.list);
		list.getChildAt(0).findViewById(R.id.view_btn).performClick();
		return choice;
	}

	/** Waits for the SDK's order dialog over choice and clicks one of its buttons. */
	private static void clickOrderButton(DioalogActivity choice, int id) throws InterruptedException {
		// The dialog only appears after the main looper runs, so the click waits for it.
		Host.waitFor(() -> orderDialog(choice) != null);
		orderDialog(choice).findViewById(id).performClick();
	}

	private static Dialog orderDialog(DioalogActivity choice) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Matches on the dialog's base context, so a dialog still showing over another screen
			// is ignored.
			if (dialog instanceof a && dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == choice) {
				return dialog;
			}
		}
		return null;
	}

	/**
	 * Passes if any IAPListener log line states exactly this status code.
	 */
	private static void assertBillingFinished(int code) {
		assertTrue(ShadowLog.getLogsForTag("IAPListener").stream().anyMatch(
				log -> log.msg.equals("billing finish, status code = " + code)));
	}

	@Test
	public void unpaidOrderClosesThePaymentChoice() throws Exception {
		DioalogActivity choice = payByPhoneBill("12345");
		// Without payNextOrder, the test expects the unpaid code and no request to the sign
		// servlet.
		clickOrderButton(choice, 3);
		Host.waitFor(choice::isFinishing);
		assertBillingFinished(Purchase.BILL_UNPAID);
		assertTrue(server.received("/paycb/mmplatform/MMPaySignServlet").isEmpty());
	}

	@Test
	public void cancelReports222AndCloses() throws Exception {
		DioalogActivity choice = payByPhoneBill("12345");
		clickOrderButton(choice, 5);
		Host.waitFor(choice::isFinishing);
		// Button 5 is expected to log status code 222.
		assertBillingFinished(222);
	}

	@Test
	public void paidOrderIsSentToTheServerThenCloses() throws Exception {
		DioalogActivity choice = payByPhoneBill("12345");
		// payNextOrder is called before the click; the test then expects the success toast and
		// both sign and check requests carrying the order's fields.
		Purchase.payNextOrder();
		clickOrderButton(choice, 3);
		Host.waitFor(choice::isFinishing);
		assertTrue(ShadowToast.showedToast("购买成功了"));
		List<Map<String, String>> signed = server.received("/paycb/mmplatform/MMPaySignServlet");
		assertEquals("01a012345", signed.get(0).get("content"));
		assertEquals("5.0", signed.get(0).get("fee"));
		assertTrue(!signed.get(0).get("orderID").isEmpty());
		Map<String, String> check = server.received("/paycb/mmplatform/MMPayCheckServlet").get(0);
		// The four fields are joined into one string so a single assertion checks them all.
		assertEquals("getRechargeInfo|12345|26|5.0", check.get("action") + "|" + check.get("userId")
				+ "|" + check.get("serverId") + "|" + check.get("rmb"));
	}

	@Test
	public void serverRefusalAndNoServerAreTold() throws Exception {
		// An empty userId is expected to end in the recharge-failed toast.
		payByPhoneBill("");
		Host.waitFor(() -> "充值失败了".equals(ShadowToast.getTextOfLatestToast()));

		// With the server stopped, the same flow is expected to report that the server could not
		// be reached.
		server.stop();
		payByPhoneBill("12345");
		Host.waitFor(() -> "连接服务器失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
