/*
 * Shows a subscription purchase screen to a logged-in user and starts either a web upgrade or an
 * in-app billing subscription. onCreate reads the stored login value from the default shared
 * preferences; a value of "0" shows a toast and closes the screen, and any other value shows the
 * purchase layout and wires its button to goToMarket. Market builds create and start an IabHelper
 * up front, and goToMarket either reuses it or builds one and launches the flow once setup
 * succeeds. Billing results pass through onActivityResult to the helper, which calls
 * mPurchaseFinishedListener; that reports the purchase to the application and closes the screen.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.IabHelper;
import com.v1.v1golf2.library.util.IabResult;
import com.v1.v1golf2.library.util.Purchase;

public class V1GP_PopUp extends Activity {

    /**
     * Set in onCreate before any other use; its getNonMarketCode() picks between the web and
     * billing paths, and it receives completed purchases.
     */
    private V1GolfLib application;

    // IAB Product ID

    static final String productID ="v1_golf_plus_yearly";

    //(arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // The helper object
    IabHelper mHelper;

    SharedPreferences app_preferences;
    /**
     * Static, so the value is shared by every instance of this screen; it holds the stored login
     * value and is passed as the extra payload string to the purchase flow.
     */
    static String Login_String2 = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout l1 = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l1.setLayoutParams(rlp);

        application = ((V1GolfLib) getApplication());

        FlurryAgent.onPageView();

        app_preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // A missing key yields "0", which the check below treats the same as a stored "0": no
        // purchase screen.
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

        if (!Login_String2.equals("0")) {
            setContentView(R.layout.v1gp_purchase);
            final Button buyButton = (Button)findViewById(R.id.buyButton);

            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    goToMarket();
                }
            });

            // A code of 1 selects the web path, so no helper is created and mHelper stays null for
            // this screen.
            if(application.getNonMarketCode() == 1){

                // non-market builds upgrade through the web page, no billing helper needed

            }else{

                String base64EncodedPublicKey;

                // compute your public key and store it in base64EncodedPublicKey
                base64EncodedPublicKey = getString(R.string.inappkey);

                // Sanity checks that the placeholder key and sample package name were replaced
                if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
                    // Both checks end creation with a RuntimeException: a key resource containing
                    // the marker text or a package name starting with com.example stops the screen
                    // from opening.
                    throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
                }
                if (getPackageName().startsWith("com.example")) {
                    throw new RuntimeException("Please change the sample's package name! See README.");
                }

                // Create the helper, passing it our context and the public key to verify signatures with
                mHelper = new IabHelper(this, base64EncodedPublicKey);

                mHelper.enableDebugLogging(false);

                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Log.d("V1", "Starting setup.");
                // Setup runs asynchronously and this listener only logs, so the result is not
                // inspected here.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        Log.d("V1", "Setup finished.");
                    }

                });

            }



        } else {
            // Logged-out users get the message and the activity closes at once.
            Toast.makeText(getApplicationContext(), getString(R.string.plus_login), Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // dispose can throw IabAsyncInProgressException while a billing call is still running;
        // each catch drops the reference, and the assignment after the block leaves mHelper null
        // whatever the outcome.
        if (mHelper != null){
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException in){
                in.printStackTrace();
                mHelper = null;
            } catch (Exception e){
                mHelper = null;
            }
        }
        mHelper = null;


    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only Back is handled, by finishing and then running the default handling; every other
        // key returns false, meaning not consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Starts the upgrade: an external web page for builds whose non-market code is 1, otherwise
     * the billing subscription flow.
     */
    private void goToMarket(){

        if(application.getNonMarketCode() == 1){

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // NEW_DOCUMENT gives the opened page its own recents entry, and this screen finishes
            // straight after launching it.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);


            String url;

            url = "https://store.example/plus/?t=1&a=1";

            i.setData(Uri.parse(url));
            startActivity(i);
            finish();

        }else{

            // With a helper from onCreate the flow launches immediately, carrying RC_REQUEST so
            // onActivityResult can route the reply; any exception is printed and the tap does
            // nothing else.
            if (mHelper != null) {
                try {
                    mHelper.launchSubscriptionPurchaseFlow(this, "v1_golf_plus_yearly", RC_REQUEST,
                            mPurchaseFinishedListener, Login_String2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // With no helper, one is built and set up here, and the flow starts only if setup
                // reports success; a failed setup ends silently.
                Log.d("V1", "Creating IAB helper in storepreview because it's null.");
                // app-specific licensing public key, kept in resources
                String base64EncodedPublicKey = getString(R.string.inappkey);
                mHelper = new IabHelper(this, base64EncodedPublicKey);
                mHelper.enableDebugLogging(false);
                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {

                        if (result.isSuccess()){

                            try {
                                // Inside the anonymous listener, plain this would be the listener,
                                // so the activity is named explicitly.
                                mHelper.launchSubscriptionPurchaseFlow(V1GP_PopUp.this, "v1_golf_plus_yearly", RC_REQUEST,
                                        mPurchaseFinishedListener, Login_String2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }


                    }
                });


            }
        }





    }


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A non-null purchase re-reads the login value from preferences and reports it with "1",
        // the purchase token and the SKU, then closes; if reporting throws, the method returns
        // without finishing and the screen stays open. A null purchase just closes the screen.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (purchase != null){

                String s1 = app_preferences.getString("LoggedInUser_ISA", "0");
                try {
                    application.runV1GolfPlusCheck(s1, "1", purchase.getToken(), purchase.getSku());
                    finish();
                } catch (Exception e) {
                    return;
                }


            } else {
                finish();
            }

        }
    };

    /**
     * The helper consumes results matching its pending request and forwards them to the purchase
     * listener; anything it does not handle falls through to the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {

            // not handled by the billing helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);


        }


    }



}
