/*
 * Shows one store item's preview and drives its in-app purchase. Item and product ids come from
 * saved state or the activity's intent extras in onCreateView, onCreate starts the billing helper,
 * and onResume calls setUpView. setUpView reads the item row from the app's content provider and
 * fills in the title, description, price, image and a buy button whose action depends on the row's
 * PurchasedFlag. A buy tap either opens the item's external URL or launches the billing purchase
 * flow, whose callback writes the new flag through the provider and reports it to the server on a
 * background task. Fields such as storeID, productID, URL and itemType are shared across these
 * callbacks and hold the values setUpView last read.
 */
package com.v1.v1golf2.library;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.CursorLoader;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.v1.v1golf2.library.util.IabHelper;
import com.v1.v1golf2.library.util.IabResult;
import com.v1.v1golf2.library.util.Inventory;
import com.v1.v1golf2.library.util.Purchase;
import com.v1.v1golf2.library.util.SkuDetails;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class StorePreviewFragment extends BaseFragment {

    
    /**
     * Root of the inflated layout; every view lookup goes through it, so methods that touch views
     * need onCreateView to have run first.
     */
    FrameLayout viewer = null;

    Cursor myCursor;
    SharedPreferences.Editor editor;
    SharedPreferences app_preferences = null;
    Display display;
    ImageView imgView;

    /**
     * Item key used in the provider URIs, the image name and the server report; a null value makes
     * setUpView hide the fragment instead of rendering.
     */
    String storeID;

    /**
     * Billing SKU passed to launchPurchaseFlow; setUpView replaces it with the row's
     * AndroidProductID column each time it renders.
     */
    String productID = "";

    /**
     * True when the store list fragment was inflated into the same layout; it decides whether a
     * missing row goes back or finishes the activity.
     */
    boolean mDualPane;
    private V1GolfLib application;

    boolean buyClicked = false;

    String storeTitle = "";
    String storePrice = "";
    String storeDesc = "";
    String itemType = "";

    /**
     * Filled from the row's ProductURL only for itemType "2"; a non-empty value makes the buy
     * button open a browser instead of the purchase flow.
     */
    String URL = "";

    String Login_String2 = "";
    /**
     * Gates the view-filling part of setUpView; when false, only the row fields are read and the
     * cursor is closed.
     */
    Boolean loadContent = true;

    IabHelper mHelper;

    // The request code is passed to the purchase flow
    // and will be returned to you in onActivityResult
    static final int RC_REQUEST = 10001;

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Is it a failure?
            if (result.isFailure()) {
                // A failed query leaves the fields and the view as they were.
                return;
            }


            // A null result means the inventory holds no details for this SKU, and then the view
            // is not refreshed.
            SkuDetails details = inventory.getSkuDetails(productID);
            if (details != null){

                storeTitle = details.getTitle();
                storeDesc = details.getDescription();
                storePrice = details.getPrice();

                setUpView(storeID);
            }

        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Assumes the host application class is V1GolfLib; any other application class makes this
        // cast throw.
        application = (V1GolfLib) getActivity().getApplication();


        //Open prefs data
        app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = app_preferences.edit();

        FlurryAgent.onPageView();

        display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState == null) {
            // Initialize the state here
            storeID = null;
        } else {
            // Saved state takes priority; if the key is absent this yields null and the intent
            // extras below are consulted.
            storeID = (String) savedInstanceState.getSerializable("StoreID");
        }

        //check activity intents
        if (storeID == null)
        {
            Bundle b = getActivity().getIntent().getExtras();
            // An activity started without extras leaves storeID null, which setUpView treats as
            // "nothing to show" and hides the fragment.
            storeID = b != null ? b.getString("StoreID") : null;
        }

        // Check whether we're recreating a previously destroyed instance
        if (savedInstanceState == null) {
            // Initialize the state here
            productID = null;
        } else {
            // Same lookup order as storeID: saved state first, then the intent extras.
            productID = (String) savedInstanceState.getSerializable("AndroidProductID");
        }

        //check activity intents
        if (productID == null)
        {
            Bundle b = getActivity().getIntent().getExtras();
            productID = b != null ? b.getString("AndroidProductID") : null;
        }

        // Look for the store list fragment, check whether it is part of the layout
        Fragment fragment = getFragmentManager().findFragmentById(R.id.store_list_fragment);
        // A fragment found but added by a transaction rather than inflated from XML reports
        // isInLayout false, so it also counts as single pane.
        if (fragment == null) {
            // Not in the layout
            mDualPane = false;

        } else {
            // In the layout.. if in layout, set to dual pane, else false
            if (fragment.isInLayout())
                mDualPane = true;
            else
                mDualPane = false;
        }
        int layout = R.layout.store_preview;

        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        viewer = (FrameLayout) inflater.inflate(layout, container, false);
        return viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the public key is read from resources
        String base64EncodedPublicKey = getString(R.string.inappkey);

        // Both checks throw at creation, so the fragment never starts with the placeholder key
        // text or the sample package name.
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        if (getActivity().getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        // The helper is created here and disposed in onDestroy; goToMarket builds a new one if it
        // has been nulled.
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {

                    // Only a successful setup relabels and enables the button; on failure the
                    // button keeps whatever state the layout or setUpView gave it.
                    enableBuyButton();

                }
            }
        });
    }

    /**
     * Changes only the label and enabled state; the click listener itself is attached by
     * setUpView.
     */
    public void enableBuyButton(){
        Button myBtn = new Button(getActivity());
        myBtn = (Button) viewer.findViewById(R.id.buy);
        myBtn.setText(getString(R.string.buy));
        myBtn.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding on every resume makes the button reflect the current PurchasedFlag after
        // returning from the purchase flow or another screen.
        setUpView(storeID);

    }

    /**
     * Switches to another item: ids are recorded first, a null productID stops there without
     * rendering, an empty one renders straight from the database, and a non-empty one waits for
     * the inventory query whose listener renders.
     */
    public void newSetUpView(String itemID, String productid) {

        viewer.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);
        viewer.findViewById(R.id.image1).setVisibility(View.GONE);


        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

        storeID = itemID;
        productID = productid;

        if (productID == null) {
            return;
        }

        if (productID.equals("")){

            setUpView(storeID);

        } else {

            try {

                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add(productID);

                // Asynchronous; mGotInventoryListener receives the result and renders only when
                // details for productID exist. Any exception, for example from a helper that is
                // busy or disposed, returns without rendering.
                mHelper.queryInventoryAsync(mGotInventoryListener);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
           // The helper claims results whose request code matches the one passed to
           // launchPurchaseFlow (RC_REQUEST); all others go to the superclass.
           if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
           } else super.onActivityResult(requestCode, resultCode, data);
       }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mHelper != null) {
            try {
                // dispose throws IabAsyncInProgressException while an asynchronous operation is
                // running; the helper reference is dropped either way below.
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * Renders the item whose id is given: a non-null id shows the fragment and loads its row, a
     * null id hides the fragment.
     */
    public void setUpView(String pItemId) {

        viewer.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);
        viewer.findViewById(R.id.image1).setVisibility(View.GONE);

        if (pItemId != null) {
            storeID = pItemId;
            // Showing the fragment undoes an earlier hide caused by a null id.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.show(this);
            ft.commit();


            // Calling loadInBackground directly runs the query on the current thread. For id "42"
            // the URI ends in .library.db/fetch_store/42/ after the package name.
            myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_store/" + pItemId + "/"), null, null, null, null).loadInBackground();

            // No row for this id: the cursor is closed and the screen is left, going back in dual
            // pane and finishing the activity otherwise.
            if (myCursor.getCount() == 0) {
                myCursor.close();

                // No record to show: go back in dual pane, otherwise close the activity.
                if (mDualPane)
                    getActivity().onBackPressed();
                else
                    getActivity().finish();
                return;
            }

            // getColumnIndexOrThrow throws IllegalArgumentException if the provider's row lacks
            // any of these columns.
            storeTitle = myCursor.getString(myCursor.getColumnIndexOrThrow("Title"));
            itemType = myCursor.getString(myCursor.getColumnIndexOrThrow("ItemType"));
            productID = myCursor.getString(myCursor.getColumnIndexOrThrow("AndroidProductID"));
            storePrice = myCursor.getString(myCursor.getColumnIndexOrThrow("Price"));
            storeDesc = myCursor.getString(myCursor.getColumnIndexOrThrow("Description"));

            // Only type "2" items carry an external product URL; other types keep the previous URL
            // value.
            if (itemType.equals("2")) {
                URL = myCursor.getString(myCursor.getColumnIndexOrThrow("ProductURL"));
            }


            if (loadContent) {
                // Swaps the placeholder layout for the tabbed content while the image loads.
                viewer.findViewById(R.id.holder_layout).setVisibility(View.GONE);
                viewer.findViewById(R.id.tab_layout).setVisibility(View.VISIBLE);
                viewer.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);

                try
                {

                    imgView = new ImageView(getActivity());
                    imgView = (ImageView) viewer.findViewById(R.id.image1);
                    StorageManager.getProperFilePath(storeID + "_hi_store.jpg");
                    // Images are cached on disk but not in memory, so repeat views read the file
                    // cache instead of holding bitmaps.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).build();
                    // The image name is built from storeID plus "_hi.jpg"; the listener toggles
                    // between the progress spinner and the image.
                    ImageLoader.getInstance().displayImage("https://s3.amazonaws.com/v1store/" + storeID +"_hi.jpg",  imgView, options, new SimpleImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            viewer.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);
                            viewer.findViewById(R.id.image1).setVisibility(View.GONE);

                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure the spinner stays visible and the image stays hidden, so
                            // no broken image is shown.
                            viewer.findViewById(R.id.progressContainer).setVisibility(View.VISIBLE);
                            viewer.findViewById(R.id.image1).setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            viewer.findViewById(R.id.progressContainer).setVisibility(View.GONE);
                            viewer.findViewById(R.id.image1).setVisibility(View.VISIBLE);
                        }
                    });

                }
                catch (OutOfMemoryError oom)
                {
                    oom.printStackTrace();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }


                TextView myTxt = new TextView(getActivity());
                myTxt = (TextView) viewer.findViewById(R.id.store_title);
                myTxt.setText(storeTitle);

                TextView myTxt2 = new TextView(getActivity());
                myTxt2 = (TextView) viewer.findViewById(R.id.store_desc);
                myTxt2.setText(storeDesc);

                TextView myTxt3 = new TextView(getActivity());
                myTxt3 = (TextView) viewer.findViewById(R.id.store_price);
                // Prices already carrying a dollar sign just get the suffix: "$4.99" shows as
                // "$4.99USD", while "4.99" becomes "$4.99USD".
                if (storePrice.contains("$")) {
                    myTxt3.setText(storePrice + "USD");
                } else {
                    myTxt3.setText("$" + storePrice + "USD");
                }

                // PurchasedFlag 1 means owned, 2 means pending, and any other value leaves the
                // item buyable.
                int purchased_flag = myCursor.getInt(myCursor.getColumnIndexOrThrow("PurchasedFlag"));

                Button myBtn = new Button(getActivity());
                myBtn = (Button) viewer.findViewById(R.id.buy);
                if (purchased_flag == 1) {
                    myBtn.setText(getString(R.string.purchased));
                    myBtn.setEnabled(true);
                    myBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the library filtered to this item, with drills shown for type
                            // "1" items; finishing afterwards keeps back navigation from returning
                            // to this preview.
                            Intent intent = new Intent(getActivity(), LibraryActivity.class);
                            intent.putExtra("StoreFeeder", storeID);
                            if (itemType.equals("1")) {
                                intent.putExtra("showDrills", true);
                            }
                            ((BaseFragmentActivity) getActivity()).setFromDash(false);
                            intent.putExtra("fromDash", true);
                            startActivity(intent);

                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            getActivity().finish();

                        }
                    });
                } else if (purchased_flag == 2) {
                    myBtn.setText(getString(R.string.purchase_pending));
                    // A pending purchase gets a disabled button and no listener, so it cannot be
                    // bought twice from here.
                    myBtn.setEnabled(false);
                } else {
                    myBtn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            // An item with an external URL is sold through the browser; otherwise
                            // the in-app billing flow is used.
                            if (!URL.equals("")) {
                                Intent browserIntent = null;
                                try {
                                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                                    browserIntent.addFlags(0x00080000);//Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                                if (browserIntent == null) {
                                    return;
                                }
                                startActivity(browserIntent);
                            } else {
                                buyClicked = true;
                                goToMarket();
                            }

                        }
                    });
                }

            }
            // Closed only after the flag read above, since getInt needs the cursor still open.
            myCursor.close();

        } else {

            // A null id hides this fragment, which matters in dual pane where it shares the screen
            // with the list.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(this);
            ft.commit();

        }


    }

    /**
     * Launches the purchase flow for productID with an empty payload; if the helper was disposed
     * it is rebuilt and the flow starts once setup succeeds. Exceptions, such as another
     * asynchronous operation being in progress, end the attempt without any message.
     */
    private void goToMarket() {

        if (mHelper != null) {

            try {

                mHelper.launchPurchaseFlow(getActivity(), productID, RC_REQUEST,
                        mPurchaseFinishedListener, "");

            } catch (Exception e){
                return;
            }

        } else {
            // the public key is read from resources
            mHelper = new IabHelper(getActivity(), getString(R.string.inappkey));

            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(false);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                // Setup failure leaves the purchase unstarted; the user must tap again.
                public void onIabSetupFinished(IabResult result) {

                    if (result.isSuccess()) {

                        try {

                            mHelper.launchPurchaseFlow(getActivity(), productID, RC_REQUEST,
                                    mPurchaseFinishedListener, "");

                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });
        }
    }



    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Records the purchase outcome locally through the provider and remotely through
        // StorePurchase, both keyed by storeID.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // Any failure, including a cancelled flow, resets PurchasedFlag to 0 and sends mode
            // "0" to the server. For storeID "42" the update URI ends in
            // /update_store_purchased/42.
            if (result.isFailure()) {

                ContentValues updateValues = new ContentValues();
                updateValues.put("PurchasedFlag", 0);

                getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_store_purchased/" + storeID), updateValues, null, null);

                String AccountID = app_preferences.getString("LoggedInUser_ISA", "0");

                try {

                    new StorePurchase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0", AccountID, storeID);

                } catch (Exception ex) {
                    return;
                }

                return;

            }
            else if (purchase != null){

                // Success stores flag 1 and sets modelsDrillsChanged so other screens know to
                // reload content; commit writes synchronously before the report starts.
                ContentValues updateValues = new ContentValues();
                updateValues.put("PurchasedFlag", 1);

                getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_store_purchased/" + storeID), updateValues, null, null);

                final SharedPreferences settingsPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

                final SharedPreferences.Editor settingsPrefEdit = settingsPref.edit();

                settingsPrefEdit.putBoolean("modelsDrillsChanged", true);
                settingsPrefEdit.commit();

                String AccountID = settingsPref.getString("LoggedInUser_ISA", "0");

                try
                {

                    new StorePurchase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", AccountID, storeID);

                } catch (Exception ex)
                {
                    return;
                }

			    return;

            } else {
                // A successful result without a purchase object changes nothing and is only
                // logged.
                Log.d("V1", "error - no purchase");
            }

        }
    };


    // Reports the purchase state to the server
    private class StorePurchase extends AsyncTask<String, Void, Long>
    {
        /**
         * params are mode, account id and store id in that order. Mode "0" sends Delete=1, "1"
         * sends Paid=1, "2" sends neither, and any other mode returns without contacting the
         * server. Exceptions are printed and swallowed, and the result is null in every case.
         */
        @Override
        protected Long doInBackground(String... params) {

            try
            {

                java.net.URL out = null;

                if (params[0].equals("0"))
                {

                    out = new URL("https://store.example/android/store_purchase.asp?" + "Delete=" + "1" + "&PurchaseAccount=" + params[1] + "&StoreID=" + params[2]);

                }
                else if (params[0].equals("1"))
                {

                    out = new URL("https://store.example/android/store_purchase.asp?" + "Paid=" + "1" + "&PurchaseAccount=" + params[1] + "&StoreID=" + params[2]);

                }
                else if (params[0].equals("2"))
                {

                    out = new URL("https://store.example/android/store_purchase.asp?" + "PurchaseAccount=" + params[1] + "&StoreID=" + params[2]);

                }

                if (out == null)
                    return null;
                URLConnection connection;
                InputStream in;
                // The GET is sent when the input stream is opened; the response body is not read,
                // only the stream is closed.
                connection = out.openConnection();
                // Three-second connect and read limits keep a slow server from holding a pool
                // thread for long.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                in = connection.getInputStream();
                in.close();



            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            //do nothing
        }


    }
}
