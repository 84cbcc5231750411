/*
 * Static fields shared by the UnionPay flow: the signing endpoint, the key alias, the order fields
 * that CreateOriginal and XmlDefinition read, and the text to be signed together with its
 * signature.
 */
package com.velverel.gamealipay.util;

/** 银联支付的订单信息 */
public class Upomp_Pay_Info {
	/** 把订单发给服务器签名的地址 */
	public static String signEndUrl = "http://203.0.113.10:81/paycb/upomp/UpompSign";
	public static String tag = "upomp";
	/** velverel.p12 中私钥的别名 */
	public static String alias = "velverel";
	/**
	 * Empty until filled in; CreateOriginal and XmlDefinition read them on each call.
	 */
	public static String merchantId = "";
	public static String merchantOrderId = "";
	public static String merchantOrderTime = "";
	/** 待签名的原串 */
	public static String originalsign = "";
	/** 原串的签名 */
	public static String xmlSign = "";
}
