/*
 * Posts a message as UTF-8 plain text through HTTP.send and keeps the raw answer, which can be
 * read back as text or as a stream; sendMsg must run before either getter.
 */
package com.velverel.gamealipay.unionpay;

import com.velverel.gamealipay.HTTP;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** 把报文发给服务器并保存其应答 */
public class XmlHttpConnection {
	private String url;
	private int timeout;
	/**
	 * Replaced on each sendMsg; null before the first send and after a failed one.
	 */
	private byte[] recv;

	public XmlHttpConnection(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void sendMsg(String msg) {
		recv = HTTP.send(url, msg.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8", timeout);
	}

	/** 应答的文字，发送失败时为 null */
	public String getReMeg() {
		return recv == null ? null : new String(recv, StandardCharsets.UTF_8);
	}

	public InputStream getRecvMsg() {
		// Each call returns a new stream over the same bytes.
		return recv == null ? null : new ByteArrayInputStream(recv);
	}
}
