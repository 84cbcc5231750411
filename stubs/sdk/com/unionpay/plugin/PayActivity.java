// Stand-in for UnionPay's payment plugin (not the real plugin), a billing service: it reads the
// request xml and answers, in the "xml" extra, a result with the order id and respCode "9999"
// (unpaid) unless a test has called payNext(), which makes the next answer "0000".
package com.unionpay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayActivity extends Activity {
	private static final AtomicBoolean paidNext = new AtomicBoolean();

	/** For tests only: the next answer is paid. */
	public static void payNext() {
		paidNext.set(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] request = getIntent().getByteArrayExtra("xml");
		Matcher order = Pattern.compile("<merchantOrderId>(.*?)</merchantOrderId>")
				.matcher(request == null ? "" : new String(request, StandardCharsets.UTF_8));
		String answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantOrderId>"
				+ (order.find() ? order.group(1) : "") + "</merchantOrderId><respCode>"
				+ (paidNext.getAndSet(false) ? "0000" : "9999") + "</respCode></upomp>";
		setResult(RESULT_OK, new Intent().putExtra("xml", answer.getBytes(StandardCharsets.UTF_8)));
		// Finishes at once without a screen, where UnionPay's plugin lets the user pay on its own
		// screens first.
		finish();
	}
}
