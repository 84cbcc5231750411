/*
 * Builds the string to be signed by concatenating order fields from Upomp_Pay_Info, in the fixed
 * order that XmlDefinition also uses for the element names.
 */
package com.velverel.gamealipay.unionpay;

import com.velverel.gamealipay.util.Upomp_Pay_Info;

/** 组织待签名的原串 */
public class CreateOriginal {

	/** 依次连接前 count 个要素：商户号、商户订单号、商户交易时间 */
	public static String CreateOriginal_Sign(int count) {
		String[] elements = elements();
		StringBuilder original = new StringBuilder();
		// count must be between 0 and 3, since larger values throw ArrayIndexOutOfBoundsException;
		// with count 2 and fields M, O, T the result is MO.
		for (int i = 0; i < count; i++) {
			original.append(elements[i]);
		}
		return original.toString();
	}

	/** 订单要素的值，依次为商户号、商户订单号、商户交易时间 */
	static String[] elements() {
		// Built on each call, so the current static values are always used.
		return new String[] { Upomp_Pay_Info.merchantId,
				Upomp_Pay_Info.merchantOrderId, Upomp_Pay_Info.merchantOrderTime };
	}
}
