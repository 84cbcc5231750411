/*
 * Holds order content, its signature and the signature type, with no setters; any field may be
 * null when the source had none.
 */
package com.velverel.gamealipay.entity;

/** 支付宝签名服务器与支付结果中的订单内容和签名 */
public class Alipayresult {
	private String content;
	private String sign;
	private String signType;

	public Alipayresult(String content, String sign, String signType) {
		this.content = content;
		this.sign = sign;
		this.signType = signType;
	}

	public String getContent() {
		return content;
	}

	public String getSign() {
		return sign;
	}

	public String getSignType() {
		return signType;
	}
}
