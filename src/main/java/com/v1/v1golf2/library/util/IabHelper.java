package com.v1.v1golf2.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * In-app billing helper. The billing service is the store's (Google Play's) and is not part of this app:
 * none is bound here, so setup succeeds with nothing bought, every inventory query answers with no
 * purchases, and every purchase flow ends unpaid.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	boolean mDebugLog = false;
	boolean mSetupDone = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/* answers after the caller's own step, as the service bind does (StorePreviewFragment sets up before its view exists) */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void dispose() throws IabAsyncInProgressException {
		mSetupDone = false;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		if (mDebugLog)
			Log.d(TAG, "no billing service to buy " + sku + " from");
		listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		launchPurchaseFlow(act, sku, requestCode, listener, extraData);
	}

	/* no purchase flow waits for an activity result */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public static class IabAsyncInProgressException extends Exception {
	}
}
