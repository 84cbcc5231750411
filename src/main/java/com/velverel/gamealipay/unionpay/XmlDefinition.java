/*
 * Builds the payment XML inside an upomp root: the first count order fields from
 * CreateOriginal.elements, each as an element named after the field, followed by the sign element.
 */
package com.velverel.gamealipay.unionpay;

/** 组织发给银联插件的支付报文 */
public class XmlDefinition {

	/** 报文含前 count 个订单要素与签名 */
	public static String ReturnXml(String sign, int count) {
		String[] names = { "merchantId", "merchantOrderId", "merchantOrderTime" };
		String[] values = CreateOriginal.elements();
		StringBuilder xml = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>");
		for (int i = 0; i < count; i++) {
			// Values are appended without escaping; with count 1 and merchantId M the body is
			// <merchantId>M</merchantId> followed by the sign element.
			xml.append('<').append(names[i]).append('>').append(values[i])
					.append("</").append(names[i]).append('>');
		}
		xml.append("<sign>").append(sign).append("</sign></upomp>");
		return xml.toString();
	}
}
