/*
 * Sells an unlock by sending the user to a store page, or shows a network error. onCreate reads
 * the SIM and network country codes and sets a default price by package name, then starts
 * DoPayPal. DoPayPal either returns at once for non-market codes 1 and 2, or reads a line-based
 * reply from a server into the shared fields UnlockerPrice, useMarket and errorFlag. Its
 * onPostExecute then reads those fields on the UI thread and either opens a store or shows an
 * alert. onActivityResult records a paid state in the default shared preferences, and getUsername
 * derives a name from the first Google account.
 */
package com.v1.v1golf2.library;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class MyPayPal extends Activity {
    /**
     * The Constant INITIALIZE_SUCCESS.
     */
    protected static final int INITIALIZE_SUCCESS = 0;
    
    /**
     * The Constant INITIALIZE_FAILURE.
     */
    protected static final int INITIALIZE_FAILURE = 1;
    
    ProgressDialog myProgressDialog = null;

    private final static String appID = "YOUR_PAYPAL_APP_ID";
    
    public static final String build = "10.12.09.8053";
    
    /** The Constant request. */
    private static final int request = 1;
    
    /**
     * Read by onPostExecute to choose between the store branch and the loading-dialog branch, and
     * written only in DoPayPal.
     */
    Boolean useMarket = true;
    /**
     * Set when anything in the country request throws; onPostExecute then shows the reconnect
     * alert instead of opening a store.
     */
    Boolean errorFlag = false;
    
    /**
     * Cast from getApplication in onCreate; its getNonMarketCode picks the early return in
     * doInBackground and the store intent in onPostExecute.
     */
    private V1GolfLib application;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Both country codes are read here, before the task starts, so the background loop
        // compares lines against fixed values.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        simCountry  = tm.getSimCountryIso();
        networkCountry  = tm.getNetworkCountryIso();
        
        application = (V1GolfLib)getApplication();
        
        // Default price; the rightviewpro package gets a higher default, and a Price line from the
        // server overrides either one.
        UnlockerPrice = "4.99";
        
        if (getPackageName().equals("com.v1.rightviewpro")) {
	    	UnlockerPrice = "9.99";        	
        }
        
        try {
        	// No URLs are passed because doInBackground ignores its params, and an exception while
        	// starting the task is swallowed.
        	new DoPayPal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) { }

    }

    public void showFailure() {
    	finish();    		
    }
           
    /**
     * Holds the line being read in the loop, and is null once the reader is exhausted.
     */
    String responseStr;
    String simCountry;
    String networkCountry;

    String UnlockerPrice = "4.99";

    class DoPayPal extends AsyncTask<URL,Integer,Long>  {
    	@Override
	    protected Long doInBackground(URL... params) {
    		
    		
    		// Codes 1 and 2 skip the network request and clear errorFlag, so onPostExecute goes
    		// straight to the store intent for that code.
    		if ((application.getNonMarketCode() == 1) || (application.getNonMarketCode() == 2)) {
    			errorFlag = false;
    			useMarket = true;
    			return null;
    		}
    		
    		try {
      		    URL url = new URL("https://secure.vendor.example/android/paypal_country.asp");
      		     
    		    URLConnection connection = url.openConnection();
    		    // Both timeouts are 2000 ms, and a timeout throws into the catch below, which sets
    		    // errorFlag.
    		    connection.setConnectTimeout(2000);
    		    connection.setReadTimeout(2000);
    		    
    		    InputStream ins = connection.getInputStream();
    		    BufferedInputStream bis = new BufferedInputStream(ins);
    		    BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
    		      
    		    while ((responseStr = reader.readLine()) != null) {
    		    	// A line such as "Price=9.99" splits into ["Price","9.99"] and sets the price
    		    	// to "9.99"; a bare "Price" line has no split[1], so it throws and lands in
    		    	// the catch.
    		    	String split [] = responseStr.split("=");
    		    	if (split[0].equals("Price"))
    		    		UnlockerPrice = split[1];
    		    	
    		        // Any other line is compared with the locale country, then the SIM country,
    		        // then the network country, and a match on any one sets useMarket.
    		        if (responseStr.equals(Locale.getDefault().getCountry())) {
    		        	useMarket=true;
    		        } else if (responseStr.equals(simCountry)) {
    		        	useMarket=true;
    		        } else if (responseStr.equals(networkCountry)) {
    		        	useMarket=true;
    		        }
    		    }
    		    reader.close();
    		    bis.close();
    		    ins.close();
    		    
    		} catch (Exception e) {
    			e.printStackTrace();
    			// Any failure ends the same way, whether it is a bad URL, a timeout, an IO error
    			// or a malformed Price line.
    			errorFlag=true;
    		}

    		return null;
    	}
    	
    	/**
    	 * Runs on the UI thread after doInBackground, so it sees the flags that the background
    	 * loop wrote.
    	 */
    	protected void onPostExecute(Long result) {

	    	if (!errorFlag) {    			
				if (!useMarket) 	{			
					dialog = new ProgressDialog(MyPayPal.this);
					dialog.setMessage(getString(R.string.loading));
					dialog.setCancelable(false);
					try {
						dialog.show();					
					} catch (Exception e) {}
					new Thread() {
						public void run(){
						}
					}.start();		    		  
				} else {
					// The default store URL is for the golf unlock, and the rightviewpro and
					// v1sports packages each swap in their own product id.
					String marketURL = "https://market.android.com/details?id=com.v1.v1golfunlock";
					if (getPackageName().equals("com.v1.rightviewpro"))
						marketURL = "https://market.android.com/details?id=com.v1.rightviewprounlock";
					else if (getPackageName().equals("com.v1.v1sports"))
						marketURL = "https://market.android.com/details?id=com.v1.v1sportsunlock";
					
					Intent marketIntent;
					
					// Code 1 opens an Amazon page, code 2 sends a custom shop action with a
					// product extra, and every other code opens the store URL chosen by package
					// name.
					if(application.getNonMarketCode() == 1)
						marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=com.v1.v1golfunlock"));
					else if(application.getNonMarketCode() == 2){
						marketIntent = new Intent();
						marketIntent.setAction("com.bn.sdk.shop.details");
						marketIntent.putExtra("product_details_ean", "2940043353498");
					}
					else 
						marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(marketURL));
					// The store activity is cleared from this task when the task is reset from the
					// launcher.
					marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(marketIntent);
					finish();
				}
	    	} else {
	            // The alert cannot be cancelled, so OK is its only exit, and OK finishes the
	            // activity.
	            AlertDialog.Builder builder = new AlertDialog.Builder(MyPayPal.this).setTitle(getString(R.string.error)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
	 					@Override
						public void onClick(DialogInterface arg0, int arg1) {
	 	    				finish();
						}
	            }).setCancelable(false).setMessage(getString(R.string.network_reconnect));
	
	            AlertDialog alert = builder.create();
	            try{    
	            	// Showing a dialog on a finishing activity can throw, so the show is guarded
	            	// by isFinishing and wrapped in try/catch.
	            	if (!isFinishing()) 
	            		alert.show();
	            } catch(Exception e) {
	            }     
	    	}
    	}
    }


 	ProgressDialog dialog;

 	/**
 	 * Built on the UI thread with the main looper; it dismisses any showing dialog first, then
 	 * finishes the activity on INITIALIZE_FAILURE.
 	 */
 	Handler hRefresh = new Handler() {
 		public void handleMessage(Message message) {
 	
 		if (dialog != null && dialog.isShowing())
 			dialog.dismiss();
 	 		
 			switch (message.what) {
 				case INITIALIZE_SUCCESS:
 				    break;
 				case INITIALIZE_FAILURE:
 					showFailure();
 					break;
 			}
 		}
 	}; 

    
	/**
	 * Only request code 1 is handled; RESULT_OK stores the paid state and RESULT_CANCELED
	 * finishes, while any other result code leaves the activity open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case request:
			switch (resultCode) {
			case Activity.RESULT_OK:

		        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyPayPal.this);

	        	SharedPreferences.Editor editor = settings.edit();
	        	editor.putBoolean("PaidFlag",true);
	        	editor.putInt("ForceLocalPaidInt",2);
	        	// commit writes synchronously, so both keys are saved before the toast and finish.
	        	editor.commit();
	    	    
	        	Toast.makeText(getApplicationContext(),getString(R.string.paypal_success_msg),Toast.LENGTH_LONG).show();

	        	finish();
	        	break;
				
			case Activity.RESULT_CANCELED:
				finish();
			}
		}
	}

	public String getUsername(){
        AccountManager manager = AccountManager.get(this); 
        Account[] accounts = manager.getAccountsByType("com.google"); 
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
          possibleEmails.add(account.name);
        }

        if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
            String email = possibleEmails.get(0);
            String[] parts = email.split("@");

            if(parts.length > 0 && parts[0] != null)
                return parts[0];
            else
                return null;
        }else
            return null;
	}

}
