package com.v1.v1golf2.library.util;

/**
 * A product's listing in the billing service: its title, price and description.
 */
public class SkuDetails {
	String mTitle;
	String mPrice;
	String mDescription;

	public String getTitle() {
		return mTitle;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getDescription() {
		return mDescription;
	}
}
