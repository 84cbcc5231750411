// Stand-in for Alipay's payment app (not the real app), a billing service: its payment service
// answers unpaid (resultStatus 6001) unless a test has called payNext(); a paid answer carries
// resultStatus 9000 and the order's content with a sign in its result.
package com.alipay.mobile.securepay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

public class SecurePayService extends Service {
	private static final AtomicBoolean paidNext = new AtomicBoolean();

	/** For tests only: the next payment ends paid. */
	public static void payNext() {
		paidNext.set(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ISecurePay.Stub() {
			public String pay(String orderInfo) {
				if (!paidNext.getAndSet(false)) {
					return "resultStatus={6001};memo={用户中途取消};result={}";
				}
				int end = orderInfo.indexOf("&sign=");
				String content = end < 0 ? orderInfo : orderInfo.substring(0, end);
				String sign;
				try {
					// The sign is a Base64 SHA-256 digest of the content, not the RSA signature
					// Alipay gives under sign_type RSA.
					sign = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
							.digest(content.getBytes("UTF-8")), Base64.NO_WRAP);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return "resultStatus={9000};memo={};result={" + content
						+ "&success=\"true\"&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
			}
		};
	}
}
