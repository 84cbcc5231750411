// Stand-in for China Mobile's MM billing SDK (not the real SDK): the sign of a confirmed order.
package com.ccit.mmwlan.vo;

public class SignView {
	private final boolean paid;
	private final String orderId;
	private final String tradeId;

	public SignView(boolean paid, String orderId, String tradeId) {
		this.paid = paid;
		this.orderId = orderId;
		this.tradeId = tradeId;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTradeId() {
		return tradeId;
	}
}
