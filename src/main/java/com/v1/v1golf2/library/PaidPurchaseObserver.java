package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class PaidPurchaseObserver extends PurchaseObserver {
	LoaderManager.LoaderCallbacks<Cursor> myCallbacks;
	Activity myActivity;
	Fragment myFragment;
	SharedPreferences app_preferences;
	
    public PaidPurchaseObserver(Activity activity, Handler handler, Fragment fragment, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        super(activity, handler);
        myCallbacks = callbacks;
        myActivity = activity;
        myFragment = fragment;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(myActivity);
    }
    
    @Override
    public void onBillingSupported(boolean supported) {
        // Nothing to do
    }

    /**
     * Called whenever the state of a user's purchase changes. If the new
     * state is PURCHASED, the purchase is recorded. If the new state is
     * CANCELED or REFUNDED, the purchase is removed again.
     * @param purchaseState The new state of the user's purchase.
     * @param productId A String that uniquely identifies a product.
     * @param quantity The number of items purchased.
     * @param purchaseTime The time the product was purchased, in milliseconds
     *      since the epoch (Jan. 1, 1970).
     * @param developerPayload The developer-specific data associated with
     *      this purchase.
     */
    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId, int quantity,
        long purchaseTime, String developerPayload) {
        
        // Find StoreID associated with ProductID(PurchaseID)
      	Uri storeUri = Uri.parse("content://" + myActivity.getPackageName() + ".library.db/fetch_store_productid/" + productId);
      	CursorLoader storeLoader = new CursorLoader(myActivity, storeUri, null, null, null, null);
      	// loadInBackground runs the query synchronously on the calling thread, so this callback
      	// blocks until the content provider answers.
      	Cursor myCursor = storeLoader.loadInBackground();
      	
      	// "0" doubles as the not-found marker: when the cursor is null or empty, it stays "0" and
      	// the whole method does nothing, with no database write and no server call.
      	String storeID = "0";
      	String relatedIDs = "";
      	
      	if (myCursor != null && myCursor.getCount() > 0) {
      		storeID = myCursor.getString(myCursor.getColumnIndexOrThrow("StoreID"));
      		relatedIDs = myCursor.getString(myCursor.getColumnIndexOrThrow("PackStoreIDs"));
      	}
      	
      	if (myCursor != null) {
      		myCursor.close();
      	}
      	
      	Log.d("V1","itemId=" + productId);
      	Log.d("V1","storeID=" + storeID);

      	// A StoreID of 0 means no store entry was found for the product
      	
      	if (!storeID.equals("0")) {
      		// Check for a purchase state that needs to cause app action
      		
      		if (purchaseState == Consts.PurchaseState.PURCHASED) {
      			
      			// Record purchase
      	      	ContentValues dbUpdateValues = new ContentValues();
      	      	// PurchasedFlag values in this class are 1 for purchased, 0 for canceled or
      	      	// refunded, and 2 for a purchase request accepted by Google Play but not yet
      	      	// confirmed.
      	      	dbUpdateValues.put("PurchasedFlag", 1);
      	      	myActivity.getContentResolver().update(Uri.parse("content://" + myActivity.getPackageName() + ".library.db/update_store_purchased/" + storeID), dbUpdateValues, null, null);
      	      	
      	      	// Check for any relatedIDs
      			
      			if (!relatedIDs.equals("")) {
      				String[] relatedIDsArray = relatedIDs.split(",");
      				// Record purchase for each relatedID
      		      	for (int i = 0; i < relatedIDsArray.length; i++) {
      		      	    myActivity.getContentResolver().update(Uri.parse("content://" + myActivity.getPackageName() + ".library.db/update_store_purchased/" + relatedIDsArray[i]), dbUpdateValues, null, null);
      		      	}
      			}
      		      	
      			SharedPreferences mainSharedPreferences = PreferenceManager.getDefaultSharedPreferences(myActivity);
                SharedPreferences.Editor editor = mainSharedPreferences.edit();
            	// FLAG THAT BOTH Models and Drills Need to be Downloaded
            	editor.putBoolean("modelsDrillsChanged", true);
            	// Written with commit so the flag is on disk before the server call below is
            	// queued.
            	editor.commit();
            	
                // Log In
    			String Login_String2 = mainSharedPreferences.getString("LoggedInUser_ISA", "0");
      	        Log.d("V1","Login_String2=" + Login_String2);
                
      	        // executeOnExecutor can throw, for example when the pool rejects the task. The
      	        // local flag is already saved, so only the server notice is lost.
      	        try {
          	        // Add store purchase
      	        	new StorePurchase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", Login_String2, storeID);
              	} catch(Exception e){
              		// Ignore
              	}

      		} else if (purchaseState == Consts.PurchaseState.CANCELED || purchaseState == Consts.PurchaseState.REFUNDED) {
      			
      	    	ContentValues dbUpdateValues = new ContentValues();
      	    	dbUpdateValues.put("PurchasedFlag", 0);
      	    	myActivity.getContentResolver().update(Uri.parse("content://" + myActivity.getPackageName() + ".library.db/update_store_purchased/" + storeID), dbUpdateValues, null, null);
      	        // Log In
    	        String Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
      	        try {
          	        // Remove store purchase
      	        	new StorePurchase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0", Login_String2, storeID);
              	} catch(Exception e){
              		// Ignore
              	}
      	        
      		}
      	
      		if (myCallbacks != null) {
      			try {
      				// Reload the store list
      				myFragment.getLoaderManager().restartLoader(0, null, myCallbacks);
      			} catch (Exception e) {
      				// Do Nothing
      				return;
      			}
      		}
      	}
    }

    
    /**
     * Fire-and-forget server notice. Action_Info is the action ("0" delete, "1" paid, "2" plain
     * record), then the account, then the store ID. The result is always null, so callers cannot
     * tell success from failure.
     */
    private class StorePurchase extends AsyncTask<String, Void, Long> {
        
    	protected void onPostExecute(Long result) {
    	}
    	
        protected Long doInBackground(String... Action_Info)
        {	
            /* Action_Info: action ("0" delete, "1" paid, "2" plain record), account, store ID */
        	String fullscript_URL = null;
        	URL scriptURL_pointer = null;
        	try {
                
                if (Action_Info[0].equals("0")) {
                    fullscript_URL = "https://purchases.example/android/store_purchase.asp?Delete=1&PurchaseAccount=" + URLEncoder.encode(String.valueOf(Action_Info[1]), "UTF-8") + "&StoreID=" + URLEncoder.encode(String.valueOf(Action_Info[2]), "UTF-8");
                } else if (Action_Info[0].equals("1")) {
                	fullscript_URL = "https://purchases.example/android/store_purchase.asp?Paid=1&PurchaseAccount=" + URLEncoder.encode(String.valueOf(Action_Info[1]), "UTF-8") + "&StoreID=" + URLEncoder.encode(String.valueOf(Action_Info[2]), "UTF-8");
                } else if (Action_Info[0].equals("2")) {
                	fullscript_URL = "https://purchases.example/android/store_purchase.asp?PurchaseAccount=" + URLEncoder.encode(String.valueOf(Action_Info[1]), "UTF-8") + "&StoreID=" + URLEncoder.encode(String.valueOf(Action_Info[2]), "UTF-8");
                }
                
                // An action code other than "0", "1" or "2" leaves the URL null, and no request is
                // made.
                if (fullscript_URL != null) {
                	scriptURL_pointer = new URL(fullscript_URL);
                	URLConnection scriptURL_pt = scriptURL_pointer.openConnection();
                	// Connect and read each allow 3000 ms, so a stalled server holds a pool thread
                	// for about 6 s at most.
                	scriptURL_pt.setConnectTimeout(3000);
                	scriptURL_pt.setReadTimeout(3000);

                	// Opening the stream sends the request
                	InputStream scriptStream = scriptURL_pt.getInputStream();
                	// The response body is never read; only opening the stream matters.
                	scriptStream.close();
                }
        }
    	catch (Exception e) {
    		return null;
        }
    	return null;
      }
    }

    /**
     * Called when Google Play sends a response to a purchase request.
     * Determines whether the request was successfully sent to Google Play
     * and updates the UI accordingly.
     * @param request The request that has been completed.
     * @param responseCode RESULT_OK if the request was successful.
     */
    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
        Consts.ResponseCode responseCode) {
        // Only RESULT_OK is handled; any other code leaves the database and the store list
        // unchanged. Pack IDs are not marked here, only the product's own store ID.
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
        	if (myActivity != null) {
        		String storeID = "0";
        		
              	// Find StoreID associated with ProductID(PurchaseID)
              	Uri storeUri = Uri.parse("content://" + myActivity.getPackageName() + ".library.db/fetch_store_productid/" + request.mProductId);
              	CursorLoader storeLoader = new CursorLoader(myActivity, storeUri, null, null, null, null);
              	Cursor myCursor = storeLoader.loadInBackground();
              	
              	
              	if (myCursor != null && myCursor.getCount() > 0) {
              		storeID = myCursor.getString(myCursor.getColumnIndexOrThrow("StoreID"));
              	}
              	
              	if (myCursor != null) {
              		myCursor.close();
              	}
              	
              	Log.d("V1","request.mProductId=" + request.mProductId);
              	Log.d("V1","storeID=" + storeID);

              	// A StoreID of 0 means no store entry was found for the product
              	
              	if (!storeID.equals("0")) {
                    ContentValues dbUpdateValues = new ContentValues();
                    dbUpdateValues.put("PurchasedFlag", 2);
                    myActivity.getContentResolver().update(Uri.parse("content://" + myActivity.getPackageName() + ".library.db/update_store_purchased/" + storeID), dbUpdateValues, null, null);
              		// Tell the website about the purchase request
    		        // Log In
    		        String Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
    		        
    		        try {
    		        	new StorePurchase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "2", Login_String2, storeID);
    		    	}
    		    	catch (Exception e) {
    		    		// Ignore
    		    	}
    		        }

        	} else {
        		Log.d("V1","myActivity is null");
        	}
        	
        	// The store list is reloaded even when myActivity is null.
        	if (myCallbacks != null) {
        		try {
        			// Reload the store list
        			myFragment.getLoaderManager().restartLoader(0, null, myCallbacks);
        		} catch (Exception e) {
        			// Do Nothing
        		}
        	}
        }
    }

    /**
     * Called when Google Play sends a response to a RESTORE_TRANSACTIONS request.
     * Determines whether the request was successfully sent to Google Play
     * and updates the UI accordingly.
     * @param request The RESTORE_TRANSACTIONS request that is being responded to.
     * @param responseCode RESULT_OK if the request was successful.
     **/
    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
        Consts.ResponseCode responseCode) {
        // Either OK or DEVELOPER_ERROR sets store_initialized, so both stop later restores. Any
        // other code leaves the flag unset, and a restore can be requested again.
        if (responseCode == Consts.ResponseCode.RESULT_OK) {
            // Remember that we restored purchases so we don't have to do it again.
            SharedPreferences prefs = this.myActivity.getPreferences(Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("store_initialized", true);
            edit.commit();
        } else if (responseCode == Consts.ResponseCode.RESULT_DEVELOPER_ERROR) {
        	// Set the flag here as well so the restore is not requested again.
            SharedPreferences prefs = this.myActivity.getPreferences(Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("store_initialized", true);
            edit.commit();
        }
    }
}
