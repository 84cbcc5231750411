/*
 * Sends POST requests over HttpURLConnection and returns the response body, turning every failure
 * into null so callers need only one check. POST builds a URL-encoded form from a map and decodes
 * the answer as UTF-8. send does the actual exchange for any body and content type, and is also
 * called directly for raw payloads.
 */
package com.velverel.gamealipay;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HTTP {

	/** 以表单方式 POST 字段，返回应答正文；失败时返回 null */
	public static String POST(String url, HashMap<String, String> params) {
		try {
			// Entries are joined with '&' only between pairs, so an empty map posts an empty body;
			// a null value gives "key=" with nothing after it, and map iteration order decides the
			// field order.
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					form.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			// The 10000 ms timeout applies separately to connecting and to reading.
			byte[] answer = send(url, form.toString().getBytes("UTF-8"),
					"application/x-www-form-urlencoded; charset=UTF-8", 10000);
			// A null answer from send, for a failed connection or a non-200 reply, passes through
			// as null.
			return answer == null ? null : new String(answer, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** POST 一段正文，返回应答的字节；连接失败或应答不是 200 时返回 null */
	public static byte[] send(String url, byte[] body, String contentType, int timeout) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 returns null without reading the body, so a server error
			// looks the same to callers as a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			// Reads in 4096-byte chunks until the end of the stream, collecting the whole body in
			// memory.
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			conn.disconnect();
			return buffer.toByteArray();
		} catch (Exception e) {
			Log.e("HTTP", "POST " + url + " failed: " + e);
			return null;
		}
	}
}
