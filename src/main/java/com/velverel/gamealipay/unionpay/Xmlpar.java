/*
 * Reads XML answers into a flat map from element name to text using a pull parser. XMLparser then
 * copies the three order fields into GetValue's static fields, where the GetValue getters read
 * them.
 */
package com.velverel.gamealipay.unionpay;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** 解析服务器与银联插件返回的 xml 报文 */
public class Xmlpar {

	/** 解析服务器返回的订单报文，结果由 GetValue 读取 */
	public void XMLparser(InputStream in) throws Exception {
		Map<String, String> values = parseResultXml(in);
		// Missing elements become null, replacing any value from an earlier parse.
		GetValue.merchantId = values.get("merchantId");
		GetValue.merchantOrderId = values.get("merchantOrderId");
		GetValue.merchantOrderTime = values.get("merchantOrderTime");
	}

	/** 报文中每个元素的名字与文字 */
	public static Map<String, String> parseResultXml(InputStream in) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		// Holds the name of the element whose text is expected; it is cleared at the end tag so
		// that text after a closing tag is not stored under that name.
		String name = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				name = parser.getName();
			} else if (event == XmlPullParser.TEXT && name != null) {
				// Text is trimmed, and a repeated element name keeps only its last value; e.g. two
				// merchantId elements leave the second.
				values.put(name, parser.getText().trim());
			} else if (event == XmlPullParser.END_TAG) {
				name = null;
			}
		}
		return values;
	}
}
