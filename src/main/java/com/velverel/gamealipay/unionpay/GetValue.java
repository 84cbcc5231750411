/*
 * Exposes through instance getters the order fields that Xmlpar.XMLparser stores in its static
 * fields; every instance sees the same, most recently parsed values.
 */
package com.velverel.gamealipay.unionpay;

/** Xmlpar.XMLparser 解析出的订单要素 */
public class GetValue {
	static String merchantId;
	static String merchantOrderId;
	static String merchantOrderTime;

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}
}
