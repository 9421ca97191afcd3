/*
 * Stand-in for the host game-SDK framework that loads this channel plug-in (served by no registry).
 * Only the members the plug-in and the host's own part (the example, the tests) use.
 */
package com.u8.sdk;

/** One order as the game hands it to the host; the price is in fen. */
public class PayParams {

	private String orderID;
	private String productName;
	private int price;
	private String extension;

	public PayParams(String orderID, String productName, int price, String extension) {
		this.orderID = orderID;
		this.productName = productName;
		this.price = price;
		this.extension = extension;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getProductName() {
		return productName;
	}

	public int getPrice() {
		return price;
	}

	public String getExtension() {
		return extension;
	}
}
