/*
 * Robolectric tests of the UnionPay path. After the payment choice for the pack at position 1 is
 * opened, submitdingdan sends the order to the signing server. The test catches the plugin
 * request, runs PayActivity on it and feeds its result back to the choice screen, then checks the
 * toast, the server request and the signature in the XML.
 */
package com.velverel.gamealipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.unionpay.plugin.PayActivity;
import com.velverel.gamealipay.unionpay.Star_Upomp_Pay;
import com.velverel.gamealipay.unionpay.Xmlpar;

import gameserver.PaymentServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {
	private PaymentServer server;
	private DioalogActivity choice;

	@Before
	public void open() throws Exception {
		server = Host.startServer();
		choice = Host.openPack(Host.startMain("12345", "26"), 1);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Submits the order, runs UnionPay's plugin on the request and hands its result back. */
	private Intent payThroughPlugin() throws Exception {
		// Empties the queue of started activities, so the next one found is the plugin request.
		while (shadowOf(choice).getNextStartedActivityForResult() != null) {
			// drops the start of the payment choice itself
		}
		choice.submitdingdan();
		// peek waits without removing the request, so the following get still returns it.
		Host.waitFor(() -> shadowOf(choice).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(choice).getNextStartedActivityForResult().intent;
		assertEquals(Star_Upomp_Pay.PLUGIN_ACTIVITY, request.getComponent().getClassName());
		// Only create runs on the plugin; its result code and intent are then delivered to the
		// choice screen as onActivityResult would receive them.
		Activity plugin = Robolectric.buildActivity(PayActivity.class, request).create().get();
		shadowOf(choice).receiveResult(request, shadowOf(plugin).getResultCode(),
				shadowOf(plugin).getResultIntent());
		return request;
	}

	@Test
	public void unpaidAnswerFails() throws Exception {
		payThroughPlugin();
		assertEquals("交易失败！", ShadowToast.getTextOfLatestToast());
		// Expects this exact body at the signing server.
		assertEquals("1000:01a012345001000", server.received("/paycb/upomp/UpompSign").get(0).get("body"));
	}

	@Test
	public void paidAnswerSucceedsWithASignThatVerifies() throws Exception {
		PayActivity.payNext();
		Intent request = payThroughPlugin();
		assertEquals("交易成功！", ShadowToast.getTextOfLatestToast());

		// Reads back the XML sent to the plugin with the same parser the app uses.
		Map<String, String> sent = Xmlpar.parseResultXml(
				new ByteArrayInputStream(request.getByteArrayExtra("xml")));
		assertEquals(PaymentServer.MERCHANT_ID, sent.get("merchantId"));
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream p12 = choice.getAssets().open("velverel.p12")) {
			store.load(p12, "YOUR_KEY_PASSWORD".toCharArray());
		}
		Signature verify = Signature.getInstance("SHA1withRSA");
		// Verifies with the certificate stored under the same alias that SignBy signs with.
		verify.initVerify(store.getCertificate("velverel"));
		// Rebuilds the signed text as merchantId, merchantOrderId and merchantOrderTime,
		// concatenated in CreateOriginal's order.
		verify.update((sent.get("merchantId") + sent.get("merchantOrderId")
				+ sent.get("merchantOrderTime")).getBytes("UTF-8"));
		assertTrue(verify.verify(Base64.decode(sent.get("sign"), Base64.DEFAULT)));
	}

	@Test
	public void noServerIsTold() throws Exception {
		// With the server stopped, the submit is expected to end in the cannot-connect toast.
		server.stop();
		choice.submitdingdan();
		Host.waitFor(() -> "无法连接服务器，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
