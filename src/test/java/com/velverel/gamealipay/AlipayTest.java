/*
 * Robolectric tests of the Alipay path. Each test opens the payment choice for the pack at
 * position 2 against a local PaymentServer, starts the purchase with buydemo(2), then checks the
 * alerts and toasts shown and the requests the server received. Host prepares the server, the
 * Alipay package and the screens.
 */
package com.velverel.gamealipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.alipay.mobile.securepay.SecurePayService;

import gameserver.PaymentServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
	private PaymentServer server;
	private DioalogActivity choice;

	@Before
	public void open() throws Exception {
		// The server starts before the screens, so Host.pointAt has already redirected the game's
		// URLs to it.
		server = Host.startServer();
		choice = Host.openPack(Host.startMain("12345", "26"), 2);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns true if any alert that is still showing has exactly this message.
	 */
	private static boolean alertSays(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void withoutAlipaysAppNothingIsSent() {
		// Alipay is not installed here, so the test expects only the install prompt and no signing
		// request at the server.
		choice.buydemo(2);
		assertTrue(alertSays(choice.getString(R.string.confirm_install)));
		assertTrue(server.received("/game/RSASign").isEmpty());
	}

	@Test
	public void unpaidPaymentFails() throws Exception {
		Host.installAlipay();
		choice.buydemo(2);
		// The alert follows work on a worker thread, so waitFor keeps running the main looper
		// until it appears.
		Host.waitFor(() -> alertSays("支付失败。"));
		Map<String, String> order = server.received("/game/RSASign").get(0);
		// The pack at position 2 is expected to cost 15.0 and to carry this body text.
		assertEquals("15.0", order.get("totalFee"));
		assertEquals("购买钻石：1500", order.get("body"));
		assertTrue(server.received("/paycb/CheckSign").isEmpty());
	}

	@Test
	public void paidPaymentSucceedsAndIsChecked() throws Exception {
		Host.installAlipay();
		// payNext is called before buydemo; the test then expects a success alert and a CheckSign
		// request carrying the signed content and the user's fields.
		SecurePayService.payNext();
		choice.buydemo(2);
		Host.waitFor(() -> alertSays("支付成功。"));
		Host.waitFor(() -> !server.received("/paycb/CheckSign").isEmpty());
		Map<String, String> check = server.received("/paycb/CheckSign").get(0);
		assertTrue(check.get("content").contains("total_fee=\"15.0\""));
		assertTrue(!check.get("sign").isEmpty());
		assertEquals("01a012345", check.get("userId"));
		assertEquals("15.0", check.get("fee"));
	}

	@Test
	public void unreadableSignAnswerIsTold() throws Exception {
		Host.installAlipay();
		// Sends the signing request to the CheckSign path instead; the test expects that answer to
		// end in the remote_call_failed toast.
		com.velverel.gamealipay.util.PayUitl.zhihubaosignUrl = server.base() + "/paycb/CheckSign";
		choice.buydemo(2);
		String failed = choice.getString(R.string.remote_call_failed);
		Host.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
	}
}
