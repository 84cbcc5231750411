/*
 * Holds static values shared across the app: server endpoints, the product tables and session
 * fields. The price, paycodes, beforeprice and diamond arrays are parallel, so index i describes
 * one product in each, and they must stay the same length.
 */
package com.velverel.gamealipay.util;

public class PayUitl {
	public static String zhihubaosignUrl = "http://203.0.113.10:81/game/RSASign";
	public static String zhihubaobuyUrl = "http://203.0.113.10:81/paycb/CheckSign";
	public static String zhihubaoNotifyUrl = "http://203.0.113.10:81/paycb/Notify";
	public static String mo9signUrl = "http://203.0.113.10:81/paycb/mo9/Mo9Sign";
	public static String mo9callbackUrl = "http://203.0.113.10:81/paycb/mo9/Mo9Confirm";
	public static String pay91callbackUrl = "http://203.0.113.10/paycb/pay91/pay91Confirm";
	public static String mmpaysginUrl = "http://203.0.113.10:81/paycb/mmplatform/MMPaySignServlet";
	public static String mmpaymmPayCheck = "http://203.0.113.10:81/paycb/mmplatform/MMPayCheckServlet";
	public static float[] price = { 5f, 10f, 15f, 20f, 30f };
	public static String[] paycodes = { "00000000000001", "00000000000002",
			"00000000000003", "00000000000004", "00000000000005" };
	public static float[] beforeprice = { 5f, 10f, 15f, 21f, 33f };
	public static int[] diamond = { 500, 1000, 1500, 2100, 3300 };
	public static String[] names = {"二战指挥官","lis","eqe","dafsd","33df","req","211","sa","ds"};
	public static int contentint = -1;
	public static String contentString = "";
	public static String userId ="";
	public static String serverId ="";
	
	public static String buildCCParam(String content, int contentlength) {
		int len = content.length();
		int prefixLen = contentlength - len;
		// Left-pads content with zeros to contentlength, so 42 with length 5 gives 000 + 42 =
		// 00042; the gap must be 0 to 10 or substring throws.
		String prefix = "0000000000".substring(0, prefixLen);
		return prefix + content;
	}

}
