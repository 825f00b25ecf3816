package com.v1.v1golf2.library;

/**
 * The in-app billing (v2) requests that PurchaseObserver answers. No billing service is bound.
 */
public class BillingService {

	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String itemId) {
			mProductId = itemId;
		}
	}

	public static class RestoreTransactions {
	}
}
