/*
 * Starts the UnionPay plugin activity by explicit class name, passing the payment XML as UTF-8
 * bytes in the "xml" extra and asking for a result under REQUEST_CODE, so the calling activity can
 * match the answer in onActivityResult.
 */
package com.velverel.gamealipay.unionpay;

import android.app.Activity;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

/** 启动银联支付插件，结果由 onActivityResult 的 "xml" 返回 */
public class Star_Upomp_Pay {
	public static final String PLUGIN_PACKAGE = "com.unionpay.plugin";
	public static final String PLUGIN_ACTIVITY = "com.unionpay.plugin.PayActivity";
	public static final int REQUEST_CODE = 10;

	public void start_upomp_pay(Activity activity, String xml) {
		Intent intent = new Intent();
		intent.setClassName(PLUGIN_PACKAGE, PLUGIN_ACTIVITY);
		// Sent as a byte array, not a String, so the receiver must read it with getByteArrayExtra.
		intent.putExtra("xml", xml.getBytes(StandardCharsets.UTF_8));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
