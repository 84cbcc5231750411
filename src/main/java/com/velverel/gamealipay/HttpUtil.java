/*
 * Turns the two kinds of text the Alipay flow receives into Alipayresult: the signing server's
 * JSON, and the result string from the payment service, from which the order content and its
 * signature are cut out.
 */
package com.velverel.gamealipay;

import com.velverel.gamealipay.entity.Alipayresult;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	/** 签名服务器返回的 JSON：{"content":..,"sign":..,"signType":..} */
	public static Alipayresult getDTOJson(String json) throws JSONException {
		// getString throws JSONException if any of the three keys is missing, so a partial answer
		// never gives a half-filled result.
		JSONObject object = new JSONObject(json);
		return new Alipayresult(object.getString("content"),
				object.getString("sign"), object.getString("signType"));
	}

	/**
	 * 支付宝返回的结果串 resultStatus={..};memo={..};result={..}：取 result 部分的订单内容与签名，
	 * 没有签名时两者为 null。
	 */
	public static Alipayresult getDTO(String strRet) {
		// Takes everything after "result={" up to the last '}' in the whole string; e.g.
		// memo={};result={a&sign="x"} gives a&sign="x", so sign is x and content is a. Without
		// "result={", all three fields come back null.
		int start = strRet.indexOf("result={");
		String result = start < 0 ? null
				: strRet.substring(start + "result={".length(), strRet.lastIndexOf('}'));
		String sign = between(result, "&sign=\"", "\"");
		String signType = between(result, "&sign_type=\"", "\"");
		if (sign == null) {
			return new Alipayresult(null, null, signType);
		}
		// Content is the text before the first "&sign"; in the example above, a.
		String content = result.substring(0, result.indexOf("&sign"));
		return new Alipayresult(content, sign, signType);
	}

	/**
	 * Returns the text after the first start marker, up to the next end marker, or null when text
	 * is null or either marker is missing.
	 */
	private static String between(String text, String start, String end) {
		if (text == null) {
			return null;
		}
		int from = text.indexOf(start);
		if (from < 0) {
			return null;
		}
		from += start.length();
		int to = text.indexOf(end, from);
		// to < from catches indexOf returning -1 when no closing marker follows.
		return to < from ? null : text.substring(from, to);
	}
}
