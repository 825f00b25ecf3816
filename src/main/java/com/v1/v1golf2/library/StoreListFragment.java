/*
 * Shows the store's products from the app's content provider as a sectioned list and matches them
 * against in-app billing ownership. On resume, on swipe-to-refresh or through refreshMe, a
 * SelectDataTask rebuilds the store data through the application and then creates an IabHelper,
 * sets it up and queries the inventory. The inventory listener marks owned products as purchased,
 * reports them to a server with StorePurchase, copies title, price and description into the store
 * table, and restarts loader 0. onLoadFinished then swaps the new cursor into EfficientAdapter.
 * Row clicks go to the host activity, which onAttach requires to implement
 * OnStoreItemSelectedListener.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.util.IabHelper;
import com.v1.v1golf2.library.util.IabResult;
import com.v1.v1golf2.library.util.Inventory;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.Purchase;
import com.v1.v1golf2.library.util.SkuDetails;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class StoreListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>{

		/**
		 * Set in onActivityCreated; it is true only when the store preview fragment is in the
		 * layout, and then the list uses single choice mode.
		 */
		Boolean mDualPane;
		/**
		 * Static counter shared by all instances; CreateThumbnail decrements it after each
		 * download and restarts the loader only when it reads zero.
		 */
		static int myCounter = 0;
		
		FragmentManager fm;
		String mCurFilter;
		/**
		 * Root view from onCreateView; onLoadFinished looks up the progress and list containers
		 * inside it.
		 */
		private FrameLayout viewer = null;
		EfficientAdapter mAdapter;
		/**
		 * Created by SelectDataTask.onPreExecute only when dialogFlag is true; dismissed by the
		 * inventory listener, by a billing setup failure or by the user cancelling it.
		 */
		private ProgressDialog myProgressDialog;
		/**
		 * Static, so it holds the latest task across instances; each refresh assigns a new task
		 * because an AsyncTask can be executed only once, and onStop cancels whichever task is
		 * current.
		 */
		static SelectDataTask SelectDataTask;
		SwipeRefreshLayout pullToRefreshView;
		/**
		 * Read by onPreExecute to decide whether to show the progress dialog, then reset to false;
		 * swipe refresh clears it because the swipe layout shows its own spinner.
		 */
		Boolean dialogFlag = true;
		SharedPreferences app_preferences;
    	SharedPreferences.Editor editor;
    	IabHelper mHelper;
    	private V1GolfLib application;
    	/**
    	 * Static reference set in onCreate; the static adapter class uses it to resolve section
    	 * header strings.
    	 */
    	static StoreListFragment me;
    	/**
    	 * Read from preferences in onCreate, defaulting to true when the key is absent.
    	 */
    	Boolean storeChanged;
    	private Boolean createFlag = false;
    	
	    // Listener that's called when we finish querying the items and subscriptions we own
	    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        // On a failed query this returns before any table update, so the list keeps the values
	        // it already shows.
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            Log.d("V1", "StoreList - Query inventory finished.");

	            // Is it a failure?
	            if (result.isFailure()) {
	                return;
	            }

	            // Reassigned for each owned product and then supplies its description, price and
	            // title.
	            SkuDetails skuDetails;

	            // Record every owned product in the local store table
	            for(String oneID : application.googlePlayIDs)
	            {
		            // Products without a purchase in the inventory are skipped, so their rows keep
		            // their current flag and text.
		            Purchase goPlusPurchase = inventory.getPurchase(oneID);
	
		            if (goPlusPurchase == null)
		            	continue;
		        	skuDetails = inventory.getSkuDetails(oneID);
		        	ContentValues values = new ContentValues();
		        	// Given the continue above, this check holds for every ID that reaches here.
		        	if (inventory.getPurchase(oneID) != null)
		            {
			        	values.put("PurchasedFlag", 1);       	
			        	// The row for this product ID is loaded synchronously on the calling
			        	// thread to find its StoreID.
			        	CursorLoader myLoader = new CursorLoader(
	        					getActivity(),
	        					Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_store_productid/" + oneID),
	        					null,
	        					null,
	        					null,
	        					null);

			            Cursor c = myLoader.loadInBackground();	    			
			            // With no matching row nothing is reported to the server, but the table
			            // update below still runs.
			            if ((c == null) || (c.getCount() <= 0))
			            {
	
			            }	        	
			        	else
			        	{
			        		String storeID = c.getString(c.getColumnIndexOrThrow("StoreID"));
			        		// The account falls back to "0" when no logged-in user is stored.
			        		String account = app_preferences.getString("LoggedInUser_ISA", "0");
			        		try
			        		{
			        			// Reports the purchase in the background. Mode "1" selects the
			        			// paid branch in StorePurchase; the arguments are mode, account,
			        			// StoreID, SKU and purchase token, in that order.
			        			StorePurchase SavePurchase1 = new StorePurchase();
			        			SavePurchase1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
			        			, "1", account, storeID, goPlusPurchase.getSku(), goPlusPurchase.getToken());
			        		}
			        		catch (Exception e)
			        		{
	
			        		}
			        	}
			        	if (c != null)
			        		c.close();        	
			        }	
			        // Catalog text from billing replaces the stored description, price and title
			        // for every owned product.
			        values.put("Description", skuDetails.getDescription());
			        values.put("Price", skuDetails.getPrice());
			        values.put("Title", skuDetails.getTitle());
					// getActivity() is null once the fragment is detached, and then the update is
					// skipped.
					if (getActivity() == null)
					{
						
					}
					else
					{
						getActivity().getContentResolver().update(
								Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_store_productid/" + oneID),
								values,
								null, null);  
					}
	            }

	            // The dialog is dismissed only when it exists and is showing, and exceptions from
	            // dismiss are ignored.
	            if (myProgressDialog == null)
	    		{
	    		
	    		}
	    		else if (!myProgressDialog.isShowing())
	    		{
	    		
	    		}
	    		else
	    		{
	    			try
	    			{
	    				myProgressDialog.dismiss();
	    			}
	    			catch (Exception e)
	    			{
	    			}
	    		}

	            try {
	            	if (getActivity() == null)
	    			{
	            		
	    			}
	    			else
					{
	            		// Gives orientation control back to the user's setting.
	            		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
					}
	            	
	            	// Stops the swipe spinner, then restarts loader 0 so the list re-reads the
	            	// table with the new flags; any exception here is ignored.
	            	pullToRefreshView.setRefreshing(false);
	            	getLoaderManager().restartLoader(0, null, StoreListFragment.this);            	
	            }
	            catch (Exception e)
	            {

	            }
	        }
	    };
		
		/**
		 * Binds store rows to list items and shows a header above the first row of each item type.
		 * Whether a position starts a section is computed once and cached in mCellStates.
		 */
		private static class EfficientAdapter extends CursorAdapter  {


	    	/**
	    	 * Cached per-row states: not computed yet, starts a section, or continues the current
	    	 * section.
	    	 */
	    	private static final int STATE_UNKNOWN = 0;
	    	private static final int STATE_SECTIONED_CELL = 1;
	    	private static final int STATE_REGULAR_CELL = 2;

	    	/**
	    	 * Sized to the cursor's row count and reallocated whenever the cursor changes, so
	    	 * cached states never refer to an older cursor.
	    	 */
	    	private int[] mCellStates;
	    	/**
	    	 * Item type of the last row whose state was computed; a new row is compared against
	    	 * it.
	    	 */
	    	private String typeBuffer;
	    	 
	    	@Override
	    	public void changeCursor(Cursor cursor) {
	    	super.changeCursor(cursor);
	    	// A null cursor leaves the cache null, and bindView allocates it again when a cursor
	    	// is present.
	    	mCellStates = null == cursor ? null : new int[cursor.getCount()];
	    	}	    	
	    	
	            private final LayoutInflater mInflater;

	            public EfficientAdapter(Context context, Cursor c, int flags) {
	                super(context, c, flags);

	                mInflater = LayoutInflater.from(context);

	    	mCellStates = null == c ? null : new int[c.getCount()];
	            }

	            /**
	             * The bindView method is used to bind all data to a given view
	             * such as setting the text on a TextView.
	             */
	            @Override
	            public void bindView(View view, Context context, Cursor cursor) {
	            	
	    	// Allocates the cache lazily if no cursor was present when it was last reset.
	    	if (null == mCellStates)
	    	mCellStates = null == cursor ? null : new int[cursor.getCount()];                 

	                ViewHolder holder = (ViewHolder) view.getTag();
		            
	                int titleColumn = cursor.getColumnIndex("Title");
	                int priceColumn = cursor.getColumnIndex("Price");
	                int purchasedFlagColumn = cursor.getColumnIndex("PurchasedFlag");
	                int storeIDColumn = cursor.getColumnIndex("StoreID");
	                int typeColumn = cursor.getColumnIndex("ItemType");
	                
	                String title = cursor.getString(titleColumn);
	                String price = cursor.getString(priceColumn);
	                // 1 shows "purchased", 2 shows "pending", and any other value shows the price.
	                int purchasedFlag = cursor.getInt(purchasedFlagColumn);
	                int storeID = cursor.getInt(storeIDColumn);
	                String itemType = cursor.getString(typeColumn);
	                StorageManager.getProperFilePath(storeID + "_store.jpg"); 
	    			
	    			// Images are cached on disk but not in memory.
	    			DisplayImageOptions.Builder dioCacheBuilder = new DisplayImageOptions.Builder();
	    			dioCacheBuilder.cacheOnDisk(true);
	    			dioCacheBuilder.cacheInMemory(false);
	    			DisplayImageOptions displayImageOptions = dioCacheBuilder.build();
	    			
	    			// Loads the row icon for this StoreID from the remote asset host into the
	    			// holder's ImageView in the background.
	    			ImageLoader.getInstance().displayImage("https://assets.store-host.example/" + storeID + ".jpg", holder.icon, displayImageOptions);
	    			
	    			final int position = cursor.getPosition();
	    	            boolean sectioned = false;

	    	// A row starts a new section when its item type differs from the previous row's
	    	try
	    	{	 
	    	// A cached state is reused when a row is bound again, for example while scrolling
	    	// back.
	    	switch ( mCellStates[position] )
	    	{
	    	case STATE_SECTIONED_CELL :
	    	sectioned = true; 

	    	break;

	    	case STATE_REGULAR_CELL : 
	    	sectioned=false;
	    	break;

	    	// First computation for this position. Example with types "-1", "-1", "0": position 0
	    	// is a section start and sets typeBuffer to "-1"; position 1 matches and is regular;
	    	// position 2 differs and starts a section. The comparison depends on typeBuffer
	    	// holding the previous row's type.
	    	case STATE_UNKNOWN:
	    	default: 

	    	if ( position==0 ) {
	    	typeBuffer = itemType;
	    	sectioned=true; 
	    	} 
	    	else {
	    	cursor.moveToPosition( position-1 );
	    	if (itemType.equals(typeBuffer)) {
	    	sectioned = false;
	    	}
	    	else
	    	{
	    	sectioned = true;
	    	}
	    	// Moves the cursor back to this row before the state is stored.
	    	cursor.moveToPosition(position);
	    	}   
	    	mCellStates[position] = sectioned ? STATE_SECTIONED_CELL : STATE_REGULAR_CELL;
	    	typeBuffer = itemType;
	    	break;
	    	}  
	    	}
	    	catch (Exception e)
	    	{
	    	// Any exception, for example a position outside the cache, makes the row show a
	    	// header.
	    	sectioned = true;
	    	} 

	    	if (sectioned)
	    	{ 
	    	// Item types "-1", "0", "1" and "2" map to their own header strings; any other type
	    	// hides the header even at a section boundary.
	    	if (itemType.equals("-1")) {
	    		holder.separator.setText(me.getString(R.string.header_app_upgrades));
	    		holder.separator.setVisibility(View.VISIBLE);
	    	}
	    	else if (itemType.equals("0")) {
	    		holder.separator.setText(me.getString(R.string.header_model_content));
	    		holder.separator.setVisibility(View.VISIBLE);
	    	}
	    	else if (itemType.equals("1")) {
	    		holder.separator.setText(me.getString(R.string.header_drill_content));
	    		holder.separator.setVisibility(View.VISIBLE);
	    	}	  
	    	else if (itemType.equals("2")) {
	    		holder.separator.setText(me.getString(R.string.header_hard_goods));
	    		holder.separator.setVisibility(View.VISIBLE);
	    	}			
	    	else
	    	{
	    		// Hidden explicitly because recycled views may still show a header from an earlier
	    		// row.
	    		holder.separator.setVisibility(View.GONE);
	    	}
	    	} 
	    	else
	    	{
	    		holder.separator.setVisibility(View.GONE);
	    	}	   
	                
	                // Without a purchase flag, the price gets a currency suffix: "4.99" shows as
	                // "$4.99USD", and "$4.99" shows as "$4.99USD" without a second dollar sign.
	                holder.text.setText(title);
	                if (purchasedFlag == 1)
	                	holder.text2.setText(context.getString(R.string.purchased));
	                else if (purchasedFlag == 2)
	                	holder.text2.setText(context.getString(R.string.purchase_pending));
	                else if (price.contains("$"))
	                	holder.text2.setText(price + "USD");
	                else
	                	holder.text2.setText("$" + price + "USD");
	                
	            }

	            /**
	             * Creates a new view when none can be reused.
	             */
	            @Override
	            public View newView(Context context, final Cursor cursor, ViewGroup parent) {

	                final View view = mInflater.inflate(R.layout.locker_item_old, parent, false);

	                // The holder caches the view lookups, so bindView reads them from the view's
	                // tag instead of searching again.
	                ViewHolder holder = new ViewHolder();	            
	                holder.separator = (TextView) view.findViewById(R.id.separator);			        
	                holder.icon = (ImageView) view.findViewById(R.id.icon2); 
			        holder.text = (TextView) view.findViewById(R.id.firstLine); 
			        holder.text2 = (TextView) view.findViewById(R.id.secondLine); 
			        
	                // tag the view with the holder object so that it can be
	                // reused later
	                view.setTag(holder);

	                // bind other objects and text to the view
	                bindView(view, context, cursor);

	                return view;

	            }

	        }
		    	
		static class ViewHolder {
	
			TextView separator;
			ImageView icon;			
	        TextView text;
	        TextView text2;	
	    }		
		

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        // Published statically so the adapter can reach getString.
	        me = this;
	        createFlag = true;
	        application = (V1GolfLib) this.getActivity().getApplication();
            
            app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            editor = app_preferences.edit();
            storeChanged = app_preferences.getBoolean("storeChanged", true);
  
            // Queries the whole store table synchronously and closes the cursor right away; the
            // list itself is fed later by loader 0.
            CursorLoader myLoader = new CursorLoader(
					     getActivity(),
					     Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_all_store"),
					     null,
					     null,
					     null,
					     null);

            Cursor c = myLoader.loadInBackground();	    			
            if (c == null)
            {

            }	        	
        	else
        	{
        		c.getCount();
        		c.close();      		
        	}

	        // Tell the framework to try to keep this fragment around
	        // during a configuration change.
	        setRetainInstance(true);

	    }
	    
	    /**
	     * Disposes the billing helper. If an async billing call is still running, the exception is
	     * printed and the helper is cleared anyway, so a pending setup callback sees null and
	     * stops.
	     */
	    @Override
	    public void onDestroy() {
	        super.onDestroy();

	        if (mHelper == null) return;
	        try 
	        {
	        	mHelper.dispose();

	        }
	        catch (IabHelper.IabAsyncInProgressException e)
	        {
	        	e.printStackTrace();
	        }
	        mHelper = null;
	    }
	    
    
	    /**
	     * Re-reads the store table without rebuilding it or querying billing.
	     */
	    public void refreshLoader()
	    {
	    	getLoaderManager().restartLoader(0, null, this);          
	    }
	    
	    /**
	     * Runs the full rebuild and billing query with the progress dialog shown.
	     */
	    public void refreshMe()
	    {

	    	Log.d("V1", "in store refresh me");

    		 SelectDataTask = new SelectDataTask();            	
		    	 
		    	try
		    	{
		    		dialogFlag = true;
		    		SelectDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    	}
		    	catch (Exception e)
				{
					
				}	
	    }
	    
	    /**
	     * Cancels the current refresh task; a cancelled AsyncTask skips onPostExecute, so no
	     * billing query starts after the fragment stops.
	     */
	    @Override
	   	public void onStop()
	   	{
	   		super.onStop();

	   		if (SelectDataTask == null)
	   		{
	   			
	   		}
	   		else
	   		{
	   			SelectDataTask.cancel(true);		
	   		}
	   	}
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	        viewer = (FrameLayout)inflater.inflate(R.layout.list_view3, container, false);
	        return viewer;
	    }
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);

	        // The swipe layout is looked up in the activity's view hierarchy, not in this
	        // fragment's view.
	        pullToRefreshView = (SwipeRefreshLayout) getActivity().findViewById(R.id.pull_to_refresh_listview);
	        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
	        {
	        	@Override
				public void onRefresh()
	        	{
	        		// Swipe refresh runs the same rebuild without the progress dialog.
	        		SelectDataTask = new SelectDataTask();            	
	        	 
	        	 	try
	        	 	{
	        	 		dialogFlag = false;
	        	 		SelectDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        	 	}
	        	 	catch (Exception e)
	        	 	{
	        		
	        	 	}	
	        	}
		       });
	                
	        Fragment preview = getFragmentManager().findFragmentById(R.id.store_preview_fragment);
	        mDualPane = preview == null ? false : preview.isInLayout();
	        
	        if (!mDualPane)
	        {
	        	
	        }
	        else
	        {
	        	getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        }
	        
	        // Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER; no cursor is set until the
	        // loader delivers one.
	        mAdapter = new EfficientAdapter(getActivity(), null, 2);	        
	        setListAdapter(mAdapter);
	        getListView().setItemChecked(1, true); //hilighted row 1
	        registerForContextMenu(getListView());	        
	        // Connects loader 0 to onCreateLoader and onLoadFinished.
	        getLoaderManager().initLoader(0, null, this);	        
	    }

	    @Override
	    public void onListItemClick(ListView l, View v, int position, long id) {
	    	
	    	// List positions map directly to cursor positions, since the list has no header views.
	    	if (mAdapter.getCursor().getCount() <= 0) return;
	    	mAdapter.getCursor().moveToPosition(position);

	    	// One fixed StoreID opens a pop-up activity instead of the detail view while it is not
	    	// purchased.
	    	if (mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("StoreID")).equals("1000001"))
	    	{
	        	if (mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("PurchasedFlag")) != 1)
				{    		
					Intent i = new Intent(getActivity(), V1GP_PopUp.class);    			 
					startActivity(i);
					return;
				} 
			} 
	    					

	    	// Only flag 1 counts as purchased; a pending row (flag 2) is passed on as not
	    	// purchased and is highlighted, like any other unpurchased row.
	    	if (mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("PurchasedFlag")) != 1)
				{    		
		    			itemSelectedListener.onStoreItemSelected(mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("StoreID")), false, mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("ItemType")));
		    			getListView().setItemChecked(position, true); //highlight the clicked row		    			
		    	}
	    	else
	    	{
	    			itemSelectedListener.onStoreItemSelected(mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("StoreID")), true, mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("ItemType")));
	    	}
		    	

	    }

	    @Override
	    public void onResume()
	    {
	    	// Every resume starts a full rebuild and billing query with the progress dialog.
	    	SelectDataTask = new SelectDataTask();

	    	try
	    	{
	    		dialogFlag = true;
	    		SelectDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    	}
	    	catch (Exception e)
	    	{

	    	}
	    	super.onResume();
	    }
	    
	    private class SelectDataTask extends AsyncTask<String, String, String> 
	    {   
	    	@Override
	       	protected void onPreExecute() 
	       	{
	    		if(!dialogFlag)
	    		{
	    			
	    			
	    		}
	    		else
	    		{    		
	    			myProgressDialog = new ProgressDialog(getActivity());

	        		myProgressDialog.setMessage(getString(R.string.Store1));
	    			myProgressDialog.setIndeterminate(true);
	    			myProgressDialog.setCanceledOnTouchOutside(false);
	    			// Cancelling the dialog also cancels the current refresh task, which then
	    			// skips onPostExecute.
	    			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

	    				public void onCancel(DialogInterface dialog) {
	    					
	    					if (myProgressDialog == null)
	    		    		{
	    		    		
	    		    		}
	    		    		else if (!myProgressDialog.isShowing())
	    		    		{
	    		    		
	    		    		}
	    		    		else
	    		    		{
	    		    			myProgressDialog.dismiss();
	    		    		}
	    					
	    	            	SelectDataTask.cancel(true);   
	    				}
	    			});
	    			
	    			try
	    			{
	    				myProgressDialog.show();
	    			}
	    			catch (Exception e)
	    			{
	    			
	    			}
	    		}
	    		// Cleared so a later run shows a dialog only if its caller sets the flag again.
	    		dialogFlag = false;
	       	}
	       			   						
		/**
		 * Writes 0 to the storeHash preference with a synchronous commit, then rebuilds the store
		 * data on the background thread.
		 */
		@Override
	 	protected String doInBackground(String... params) {

			editor.putInt("storeHash", 0);	 	
		 	editor.commit();
	        
	        // build the store data
	        
	 		application.buildStore(true);
			return "";
		}
       
	       	/**
	       	 * Runs on the main thread after the rebuild and disposes any previous helper first, so
	       	 * at most one helper is held at a time.
	       	 */
	       	@Override
	    	protected void onPostExecute(String result) 
	    	{
	    	    final String base64EncodedPublicKey = getString(R.string.inappkey);
	    	    // Create the helper, passing it our context and the public key to verify signatures with
	    	    if (mHelper != null)
	    	    {
	    	    	try
	    	    	{
	    	    		mHelper.dispose();
	    	    	}
	    	    	catch (IabHelper.IabAsyncInProgressException e)
	    	    	{
	    	    		e.printStackTrace();
	    	    	}
	    	    }
	    	    mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

	    	    mHelper.enableDebugLogging(false);
	    	    
	    	    // Start setup. This is asynchronous and the specified listener
	    	    // will be called once setup completes.
	    	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	    	        // On setup failure only the dialog is dismissed; mHelper is null here if
	    	        // onDestroy disposed it while setup was running.
	    	        public void onIabSetupFinished(IabResult result) {
	    	            if (!result.isSuccess()) {
	    	                // Setup failed.
	    	            	myProgressDialog.dismiss();
	    	                return;
	    	            }
	    	            
	    	            // Have we been disposed of in the meantime? If so, quit.
	    	            if (mHelper != null) {	
		    	            try 
		    	            {
	    	            		// An IabAsyncInProgressException means another billing call is
	    	            		// still running, and this query is skipped.
	    	            		mHelper.queryInventoryAsync(mGotInventoryListener);
		    	            }
		    	            catch (IabHelper.IabAsyncInProgressException e)
		    	            {
		    	            	// another async operation is still running
		    	            }
	    	            }
	    	            else
	    	            	myProgressDialog.dismiss();
	    	        }
	    	    });
	    	}	
	    }
		
	    /**
	     * Every loader ID gets the same query over the whole store table.
	     */
	    @Override
	    public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	    {
	        // Create and return a CursorLoader that will take care of
	        // creating a Cursor for the data being displayed.
	    	CursorLoader cursorLoader = new CursorLoader(
					     getActivity(),
					     Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_all_store/"),
					     null,
					     null,
					     null,
					     null);

			return cursorLoader;
	    }

	    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
	        // Swap the new cursor in.  (The framework will take care of closing the
	        // old cursor once we return.)            
	    	Log.d("V1", "store load is finished");
	        // The cache is reallocated here because swapCursor does not go through the adapter's
	        // changeCursor override.
	        mAdapter.mCellStates = data == null ? null : new int[data.getCount()];
	        mAdapter.swapCursor(data);
	        
	        // The first delivered cursor replaces the loading view with the list.
	        LinearLayout progressContainer = (LinearLayout) viewer.findViewById(R.id.progressContainer);
			RelativeLayout listContainer = (RelativeLayout) viewer.findViewById(R.id.tab_layout);
			
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);	
			
	    }

	    /**
	     * Detaches the adapter from the cursor the loader is about to close.
	     */
	    public void onLoaderReset(Loader loader) {
	        // This is called when the last Cursor provided to onLoadFinished()
	        // above is about to be closed.  We need to make sure we are no
	        // longer using it.
	        mAdapter.swapCursor(null);
	    }
	    
	    /**
	     * This interface allows the activity that owns the fragment to listen for
	     * user clicks on different items in the list.
	     */	  
		public interface OnStoreItemSelectedListener 
	    {   
	        /**
	         * Called when the user selects an item in the store list
	         */
	        public void onStoreItemSelected( String Heading, boolean Purchased, String type);
	    }
		
	    /**
	     * Set in onAttach; every row click goes through it.
	     */
	    private OnStoreItemSelectedListener itemSelectedListener;
	    /**
	     * Downloads the image for ID urls[1], saves it as a quality-100 JPEG at path urls[0], and
	     * returns that path.
	     */
	    private class CreateThumbnail extends AsyncTask<String, String, String> 
        {
        	
        	/**
        	 * Restarts loader 0 only when the shared counter reads zero.
        	 */
        	protected void onPostExecute(String test) {
       		 
    			if (myCounter == 0)
    			{
    				
    				try
    				{
    					getLoaderManager().restartLoader(0, null, StoreListFragment.this);
    				}
    				catch (Exception e)
    				{
    					
    				}
	    		}
        	}
        	
        	protected String doInBackground(String... urls) {

        		// Offline, it returns at once without downloading or decrementing the counter.
        		if (!NetworkConnectionUtils.isOnline(getActivity()))
        			return urls[0];
        		
    	       	URL myFileUrl = null; 
    	       	String location = "https://assets.store-host.example/" + urls[1] + ".jpg";
    			if (location == null) return urls[0]; 
    			try {
    					myFileUrl= new URL(location);
    			  	}
    			  catch (MalformedURLException e) 
    			  	{
    					e.printStackTrace();
    			  	}

    	  			Bitmap bmImg = null;
    	       	 	try 
    	       	 	{
    	       	   	BitmapFactory.Options options = new BitmapFactory.Options();
    	       	   	// A sample size of 1 decodes at full resolution.
    	       	   	options.inSampleSize=1;
    	       	    options.inPurgeable = true;    	       	    
     	       		bmImg = BitmapFactory.decodeStream(myFileUrl.openStream(), null, options);    	       	 		 	
    	       	   			
    	           } 
    	       	 	catch (OutOfMemoryError e) 
    	       	   {
    	   				e.printStackTrace();
    	       	   } 		
    	           catch (IOException e) 
    	           {
    	               e.printStackTrace();
    	           } 
    			   catch (Exception e) {
    				e.printStackTrace();
    			   }
    	        
    			   try {
        	     		   // A failed decode leaves bmImg null; the NullPointerException here is
        	     		   // caught and printed.
        	     		   bmImg.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(urls[0])));
    	    		    }
    	    		    catch (FileNotFoundException e) {
    	    		     e.printStackTrace();
    	    		    }
    	    		    catch (NullPointerException e) 
    	    		    {
    	    		     e.printStackTrace();
    	    		    }
    	    		   catch (Exception e) {
    	    		    e.printStackTrace();
    	    		   }
    	       		
    	       	 	try
    	       	 	{
    	       	 		bmImg.recycle();
    	       	 	}
    	       	 	catch (Exception e)
    	       	 	{
    	       	 		e.printStackTrace();
    	       	 	}
    	           
    	    	 // Decremented after each download attempt; onPostExecute checks it afterwards.
    	    	 myCounter--;		 
        		return urls[0];
        	}
        }
	    
  	   /**
  	    * Makes a one-way request to the purchase server. args[0] picks the mode: "0" delete, "1"
  	    * paid, "2" plain. args[1] is the account and args[2] the StoreID; in paid mode one fixed
  	    * SKU uses a subscription script with SKU args[3] and token args[4]. Any other mode builds
  	    * no URL and sends nothing.
  	    */
  	   private class StorePurchase extends AsyncTask<String, Void, Long>
       {
       	 @Override
 	   	 protected Long doInBackground(String... args) {
       		 
     		 try
     		 {
     			URL url = null;
     			if (args[0].equals("0"))
 	   			{
 	   				url = new URL("https://secure.store-host.example/android/store_purchase.asp?Delete=1&PurchaseAccount=" + args[1] + "&StoreID=" + args[2]);
 	   			}
 	   			else if (args[0].equals("1"))
 	   			{
 	   				if (args[3].equals("v1_golf_plus_yearly"))
 	   					url = new URL("https://secure.store-host.example/scripts/plus_subscription.asp?p=" + args[3] + "&t=" + args[4] + "&AccountID=" + args[1] + "&a=1&OS=Android");
 	   				else
 	   					url = new URL("https://secure.store-host.example/android/store_purchase.asp?Paid=1&PurchaseAccount=" + args[1] + "&StoreID=" + args[2]);
 	   			}
 	   			else if (args[0].equals("2"))
 	   			{
 	   				url = new URL("https://secure.store-host.example/android/store_purchase.asp?PurchaseAccount=" + args[1] + "&StoreID=" + args[2]);
 	   			}

     			  
 		   		if (url != null)
 		   		{
 			   		URLConnection conn = url.openConnection();
 	        	
 			   		// Three-second connect and read timeouts; the response stream is opened and
 			   		// closed without being read, and any failure is only printed.
 			   		conn.setConnectTimeout(3000);
 			   		conn.setReadTimeout(3000);
 	
 			   		// Read the result from the server
 			   		InputStream in = conn.getInputStream();
 	
 			   		in.close();
 		   		}
     		 }
     		 catch (Exception e)
     		 {
     			 e.printStackTrace();
     		 }
 			 // Always returns null, and onPostExecute does nothing with it.
 			 return null;		 	
       	 }

       	 protected void onPostExecute(Long result)  {

       	 }
       }
	    
	    /**
	     * Fails fast with a ClassCastException naming the activity when the host does not
	     * implement OnStoreItemSelectedListener.
	     */
	    @Override  
	      public void onAttach(Activity activity) 
	    {  
	          super.onAttach(activity);
	          try 
	          {
	              itemSelectedListener = (OnStoreItemSelectedListener) activity;
	          } 
	          catch (ClassCastException e) 
	          {
	              throw new ClassCastException(activity.toString()
	                      + " must implement OnStoreItemSelectedListener");
	          }

    }
}
