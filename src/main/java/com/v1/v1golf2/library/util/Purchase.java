package com.v1.v1golf2.library.util;

/**
 * A purchase of a product, as the billing service records it.
 */
public class Purchase {
	String mSku;
	String mToken;

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
