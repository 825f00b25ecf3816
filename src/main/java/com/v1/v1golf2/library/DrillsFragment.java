/*
 * Shows a list of drill videos read from the app's content provider and rebuilds that list from a
 * downloaded XML listing on request. A CursorLoader with id 0 queries a URI built from
 * searchString and drills_sort, and onLoadFinished hands the cursor to EfficientAdapter, which
 * binds each row and works out section headers from the first two characters of each description.
 * A pull-to-refresh gesture or refreshMe runs SelectDataTask on a background thread: it downloads
 * the listing, deletes every drill row, inserts one row per qualifying record, then restarts the
 * loader on the UI thread. The static field me lets the static adapter reach the fragment's
 * activity and strings. Tapping a row passes that row's fields to DownloadEncodedVideo.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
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
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the loader callbacks for its own cursor; every restartLoader call in the fragment uses
 * id 0, so a restart replaces the single query and its result arrives in onLoadFinished.
 */
public class DrillsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Set in onCreate to the most recently created instance; bindView reads it because the static
	 * adapter holds no reference to the fragment.
	 */
	static DrillsFragment me;
	private V1GolfLib application;
		
	/**
	 * Holds the child views of one row; newView stores it as the row view's tag and bindView reads
	 * it back, so findViewById runs only when a row view is inflated.
	 */
	static class ViewHolder {
		TextView separator;
		ImageView icon;
		TextView text;
		/**
		 * Receives the current row's description characters for the two-character prefix
		 * comparison in bindView; its initial capacity is 128.
		 */
		public CharArrayBuffer titleBuffer = new CharArrayBuffer(128);
		TextView text2;
	}
	
	EfficientAdapter mAdapter;
    private FrameLayout viewer = null;
    /**
     * Holds the running refresh task, or null after onPostExecute finishes; onStop cancels
     * whatever it holds.
     */
    static SelectDataTask SelectDataTask;
    /**
     * Text colour for the second line of rows that are not marked downloaded; it is static because
     * the static adapter reads it.
     */
    static ColorStateList csl;
    String statusID;
    String mCurFilter;
    FragmentManager fm;
    Boolean mDualPane;
    SharedPreferences app_preferences;
    /**
     * Login_String2 carries the LoggedInUser_ISA preference and is sent as the PurchaseAccount
     * parameter when the package is not the baseball app.
     */
    static String Login_String="0", Login_String2="0";
    SwipeRefreshLayout pullToRefreshView;
    /**
     * Replaced by each EfficientAdapter constructor and reset in onDestroy.
     */
    private static DrawableBackgroundDownloader d;
    String currentSwingID = "";
	String currentStatusID = "";
	/**
	 * Receives the swing ID of the row bound most recently.
	 */
	static String _lastswingid = "";
	static int  myCounter = 0;
	
	int visibleHolder = 1;
	
	/**
	 * Index of the chosen sort option, from 0 to 3; it is the last segment of the loader URI and
	 * is saved under Drills_Sort.
	 */
	private int drills_sort;
	SharedPreferences.Editor editor;
	Boolean paidFlag;
	Boolean dialogFlag = true;
	/**
	 * Second-to-last segment of the loader URI; searchDrills replaces it and restarts the loader.
	 */
	public String searchString = "$";

    @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {     
	  // The inflated root is kept so that later callbacks can look up the refresh view, the
	  // progress container and the tab layout.
	  viewer = (FrameLayout) inflater.inflate(R.layout.list_view3, container, false);
	    
	  return viewer;  
	 }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
                
        // The refresh view comes from the layout inflated in onCreateView, so this lookup depends
        // on onCreateView having already run.
        pullToRefreshView = (SwipeRefreshLayout) viewer.findViewById(R.id.pull_to_refresh_listview);
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
					// A new task is created for each gesture because an AsyncTask can be executed
					// only once.
					SelectDataTask = new SelectDataTask();
					try {
						dialogFlag = false;
						// The thread pool executor lets this download run alongside other
						// AsyncTasks instead of waiting in the serial queue; an exception from
						// starting the task is swallowed.
						SelectDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					catch(Exception e) {
						return;
					}
			}
		});
        
        // The adapter starts without a cursor until the loader delivers one; flag 2 is
        // CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
        mAdapter = new EfficientAdapter(getActivity(), null, 2);        
        setListAdapter(mAdapter);        
        registerForContextMenu(getListView());
        // The adapter must already be set before the loader starts, because onLoadFinished writes
        // into mAdapter.
        getLoaderManager().initLoader(0, null, this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
                
        me = this;
        application = ((V1GolfLib)getActivity().getApplication());
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // This shared editor is used later by SelectDataTask to save the listing hash.
        editor = app_preferences.edit();
            
	    Login_String = app_preferences.getString("LoggedInUser", "0");	    
	    Login_String2 = app_preferences.getString("LoggedInUser_ISA" , "0");
	    paidFlag = app_preferences.getBoolean("PaidFlag", true);
	    // The sort index is read before the query below because it forms the last path segment of
	    // the URI.
	    drills_sort = app_preferences.getInt("Drills_Sort", 0);
	    
	    try {
	        // A parse failure is only printed, which leaves csl holding whatever value it had
	        // before.
	        XmlResourceParser xrp = this.getResources().getXml(R.color.list_time);
			csl = ColorStateList.createFromXml(getActivity().getResources(), xrp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    // The status ID comes first from the saved state and, if that is missing, from the hosting
	    // activity's intent extras.
	    if (savedInstanceState == null) statusID = null;
        else statusID = (String) savedInstanceState.getSerializable("StatusID");
	    
	    if (statusID == null) {
        	Bundle extras = getActivity().getIntent().getExtras();
        	if (extras != null) statusID = extras.getString("StatusID");
        	else statusID = null;
	    }
	    
	    // A retained instance keeps fields such as the running task and the adapter across
	    // configuration changes instead of rebuilding them.
	    setRetainInstance(true);
	    
	    // Builds the same fetch_drills URI that onCreateLoader uses for packages other than
	    // com.v1.rightviewpro.
	    CursorLoader cursorLoader = new CursorLoader(
				getActivity(),  
				Uri.parse("content://" + this.getActivity().getPackageName() + ".library.db/fetch_drills/" + searchString + "/" + drills_sort), 
				null,  
				null,  
				null, 
				null);
	    // loadInBackground runs the query synchronously on the calling thread; only the row count
	    // is read before the cursor is closed, so no data from it is kept.
	    Cursor pp = cursorLoader.loadInBackground();   
	    
	    if (pp != null) {
	    	pp.getCount();
	    	pp.close();
	    }
	    	    
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		
		// d is null when no adapter has been constructed, for example if the fragment is destroyed
		// before onActivityCreated.
		if (d == null) return;
		d.Reset();
	}

	@Override
    public void onResume() {
		super.onResume();
		
		// The sort preference is read again because it may have changed while the fragment was
		// paused; restarting the loader then issues the query with the current sort and search.
		drills_sort = app_preferences.getInt("Drills_Sort", 0);
		
		try {
			getLoaderManager().restartLoader(0, null, this);
		}
		catch(Exception e) {
			return;
		}		
	}
	
	/**
	 * Binds drill rows and caches one section state per cursor position in mCellStates: 0 means
	 * not yet computed, 1 means the row starts a section and 2 means a regular row. The array
	 * length must match the current cursor's row count, so it is reallocated whenever the cursor
	 * changes; otherwise states computed for old rows would be applied to new ones.
	 */
	private static class EfficientAdapter extends CursorAdapter {
		
		private static final int STATE_UNKNOWN = 0;
		private static final int STATE_SECTIONED_CELL = 1;
		private static final int STATE_REGULAR_CELL = 2;
		
        private final LayoutInflater mInflater;
        private final CharArrayBuffer mBuffer;
        private final String stored_string;
        private int[] mCellStates;
        
        public EfficientAdapter(Context context, Cursor c, int flags) {
        	super(context, c, flags);
			
			mBuffer = new CharArrayBuffer(128);
			stored_string = context.getString(R.string.stored);
            mInflater = LayoutInflater.from(context);
            // With no cursor the state array stays null and bindView allocates it on first use.
            mCellStates = c == null ? null : new int[c.getCount()];
            
            // Each adapter replaces the shared downloader that onDestroy later resets.
            d = new DrawableBackgroundDownloader();
        }
        
        @Override
        public void changeCursor (Cursor cursor) {
        	super.changeCursor(cursor);
        	
        	// Only changeCursor is overridden; swapCursor does not pass through here, which is why
        	// onLoadFinished resets the array itself before swapping.
        	mCellStates = cursor == null ? null : new int[cursor.getCount()];
        }
        
        @Override
        public void bindView (View view, Context context, Cursor c) { 
        	
        	// Allocates the state cache lazily when the adapter was built without a cursor and it
        	// has not been set since.
        	if (mCellStates == null) mCellStates = c == null ? null : new int[c.getCount()];
        	
        	final ViewHolder holder = (ViewHolder) view.getTag();
        	
        	final int swingIDCol = c.getColumnIndex("SwingID");
        	final int descriptionCol = c.getColumnIndex("Description");
        	// The Date column holds whole seconds: a stored "86400" becomes 86,400,000
        	// milliseconds before formatting.
        	final int imageCol = c.getColumnIndex("Date");
        	final int thumbCol = c.getColumnIndex("Thumb");
        	final int downloadedCol = c.getColumnIndex("Downloaded_Flag");
        	final int pathCol2 = c.getColumnIndex("Path");
        	final int storeIDCol = c.getColumnIndex("StoreID");
        	final String swingID = c.getString(swingIDCol);
        	final String description = c.getString(descriptionCol);
        	final String date = c.getString(imageCol);
        	StorageManager.getThumbnail(c.getString(thumbCol));
        	final String path = c.getString(pathCol2);
        	final String storeID = c.getString(storeIDCol);
        	final int downloaded = c.getInt(downloadedCol);
        	
        	String title = "";        	
			
			// Chooses the second-line title: with StoreID "0" it is the date alone, otherwise the
			// matching store row's Title, or the date and time when no store row matches. Any
			// exception, such as a non-numeric date, leaves the title empty.
			try {
				if (storeID.equals("0")) {
					title = DateFormat.format("MM/dd/yyy", TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS)).toString();
		        }
				else {
		        	// This store lookup runs synchronously inside bindView, so it executes on the
		        	// UI thread once for each bound row that has a store ID.
		        	CursorLoader cursorLoader2 = new CursorLoader(
							me.getActivity(),  
							Uri.parse("content://" + me.getActivity().getPackageName() + ".library.db/fetch_store/" + storeID + "/"), 
							null,  
							null,  
							null, 
							null);
			    	final Cursor cursor2 = cursorLoader2.loadInBackground();
			    	
			    	if (cursor2.getCount() == 0) {
			    		title = DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS)).toString();
		        	}
		        	else {
		        		title = cursor2.getString(cursor2.getColumnIndexOrThrow("Title"));
		        	}
			    	
			    	if (cursor2 != null) cursor2.close();
		        }
	    
			} catch (Exception what) {
			} 
			
        	// The icon URL is derived from the row's Path and loaded asynchronously; resetting the
        	// view before loading stops a recycled row from briefly showing the previous row's
        	// image, and images are cached on disk only.
        	String path_string = StorageManager.getModelURL(path);
        	
        	final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(false)
			.resetViewBeforeLoading(true)
			.build();
				
			final ImageLoader mImageLoader = ImageLoader.getInstance();	
			mImageLoader.displayImage(path_string, holder.icon, options);
        		        	
        	// The position is saved because the section check below moves the shared cursor and
        	// has to put it back.
        	final int position = c.getPosition();
        	boolean isSeparator = false;
    		
    		// The current description is copied into the holder's buffer so its first two
    		// characters can be compared with those of the previous row.
    		c.copyStringToBuffer(descriptionCol, holder.titleBuffer);
    		try {
                // A cached state skips the comparison; the default branch runs only the first time
                // a position is bound after the cache was reset.
                switch (mCellStates[position]) {
                case STATE_SECTIONED_CELL:
                    isSeparator = true;
                    break;
                case STATE_REGULAR_CELL:
                    isSeparator = false;
                    break;
                default:
                    // A new section starts when the first two letters differ from the previous row
                    if (position != 0) {
                    	// Example: "BB - Hitting" after "BB - Throwing" shares the prefix "BB" and
                    	// stays regular, while "SB - Pitching" after "BB - Throwing" starts a
                    	// section.
                    	c.moveToPosition(position - 1);	                  
                    	c.copyStringToBuffer(descriptionCol, mBuffer);
                        
                        String previousPrefix = "" + mBuffer.data[0] + mBuffer.data[1];
                        String currentPrefix = "" + holder.titleBuffer.data[0] + holder.titleBuffer.data[1];
                        // An empty description on either side never starts a section, whatever the
                        // two characters in the buffers happen to be.
                        isSeparator = mBuffer.sizeCopied > 0 && holder.titleBuffer.sizeCopied > 0 && !previousPrefix.equals(currentPrefix);
                        // The cursor is moved back to the row being bound, because the rest of
                        // bindView and the adapter expect the cursor at that position.
                        c.moveToPosition(position);
                    }
                    else {
                    	// The first row always starts a section.
                    	isSeparator = true;
                    }
                    // The result is cached so that later binds of this position skip the cursor
                    // move; if the array is null, the exception is swallowed and the row is
                    // treated as regular.
                    mCellStates[position] = isSeparator ? STATE_SECTIONED_CELL
                            : STATE_REGULAR_CELL;
                }
    		} catch (Exception what) {            	
            }
    		
            if (isSeparator) {
            	
            	// A section start with a BB or SB prefix shows the matching sport header and drops
            	// the first five characters, so "BB - Hitting" shows as "Hitting"; other section
            	// starts hide the header.
            	if (description.startsWith("BB")) {
            		holder.separator.setText(me.getString(R.string.header_baseball));
            		holder.text.setText(description.substring(5));
            		holder.separator.setVisibility(View.VISIBLE);
            	}
            	else if (description.startsWith("SB")) {
            		holder.separator.setText(me.getString(R.string.header_softball));
            		holder.text.setText(description.substring(5));
            		holder.separator.setVisibility(View.VISIBLE);    
            	}
            	else {
            		holder.text.setText(description);
                    holder.separator.setVisibility(View.GONE);
            	}                
            }
            else {
            	
            	// Regular rows never show a header but still have the five-character prefix
            	// stripped, so titles within a section line up.
            	holder.separator.setVisibility(View.GONE);
            	
            	if (description.startsWith("BB")) {
            		holder.text.setText(description.substring(5));
        		}
            	else if (description.startsWith("SB")) {
            		holder.text.setText(description.substring(5));
        		}
            	else {
            		holder.text.setText(description);
        		}       
            }
            
            // Rows with Downloaded_Flag 1 get the stored label appended and green text; all other
            // values use the colour list from onCreate.
            if (downloaded == 1) {
            	holder.text2.setText(title + " [" + stored_string + "]");
            	holder.text2.setTextColor(Color.GREEN);
            }
            else {
            	holder.text2.setText(title);
            	holder.text2.setTextColor(csl);
            }                       
            
        	_lastswingid = swingID;
        }
        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	// Builds the holder once per inflated row, stores it as the tag and binds immediately,
        	// so a new view leaves here already filled.
        	final View view = mInflater.inflate(R.layout.locker_item_old, parent, false);

            // Creates a ViewHolder and stores references to its child views
            final ViewHolder holder = new ViewHolder();
            holder.separator = (TextView) view.findViewById(R.id.separator);
            holder.icon = (ImageView) view.findViewById(R.id.icon2);
            holder.text = (TextView) view.findViewById(R.id.firstLine);
            holder.text2 = (TextView) view.findViewById(R.id.secondLine);
            
            view.setTag(holder);
            bindView(view, context, cursor);
            
            return view;
        }        
    }
	
	private class CreateThumbnail extends AsyncTask<String, Void, String> {
		
		protected String doInBackground(String... details) {			
			
			if (!NetworkConnectionUtils.isOnline(getActivity())) return details[0];											
			
			String mUrl = "https://media.example/SwingStore/" + details[1];
			
			if (mUrl == null) 
				return details[0];

			URL aURL = null;
			
			try {
				aURL = new URL(mUrl);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			    
			Bitmap mBitmap = null;
			
		    try {
			    BitmapFactory.Options options=new BitmapFactory.Options();
			    options.inSampleSize = 1;
			    options.inPurgeable = true;
			    
		    	mBitmap = BitmapFactory.decodeStream(aURL.openStream(), null , options);
		    } catch (OutOfMemoryError e) {
		    	e.printStackTrace();
		    } catch (IOException e) {
	    		BitmapFactory.Options options=new BitmapFactory.Options();
			    options.inSampleSize = 1;
			    options.inPurgeable = true;	
			    
			    try {
			    	mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon, options);
				} catch (Exception p)
				{
				}
				
	    		e.printStackTrace();
		    }
		    catch (Exception e) {
		    	e.printStackTrace();
		    }
		    
		    try {
		    	mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(details[0])));
		    } catch (FileNotFoundException e) {
		    	e.printStackTrace();
		    } catch (NullPointerException e) {
		    	e.printStackTrace();
		    }
		    catch (Exception e) {
		    	e.printStackTrace();
		    }
		    
		    try {
		    	mBitmap.recycle();
		    }
		    catch (Exception e) {
		    	e.printStackTrace();
		    }
		    
		    myCounter--;
		    
			return details[0];
		}
		
		protected void onPostExecute(final String path) {
			
			if (myCounter != 0) return;

			try {
				getLoaderManager().restartLoader(0, null, DrillsFragment.this);
			} catch(Exception e) {
				return;
			}
			
		}
		
	}
	
	/**
	 * Rebuilds the local drill table from the server listing: it downloads the XML, deletes every
	 * drill row, parses it, inserts rows and saves a hash of the response. User-facing dialogs are
	 * posted to the UI thread because doInBackground runs off it.
	 */
	private class SelectDataTask extends AsyncTask<String, Void, String> {		

		@SuppressWarnings("null")
		@Override
		protected String doInBackground(String... details) {
			
			// When offline it shows a reconnect dialog and returns null; onPostExecute still runs
			// and stops the refresh spinner.
			if (!NetworkConnectionUtils.isOnline(getActivity())) {
				if (getActivity() == null) return null;
		    	getActivity().runOnUiThread(new Runnable() {
					public void run() {						
						Log.d("V1", "drills fragment - has internet connection failed");
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				        .setTitle(getString(R.string.error))
				        .setPositiveButton(getString(R.string.ok), null)
				        .setMessage(getString(R.string.network_reconnect))
				        .create();  
							         
				        try {
				        	alertDialog.show();
				        } catch(Exception e) {
				        	return;
				        }
					}
				});				
				
				return null;
			}
			
			  // These fields are shared with the parse loop and reset after each record, so they
			  // start empty.
			  currentSwingID = "";
			  currentStatusID = "";
			  
			  Boolean hasiPhoneDrills = false;
			  
			  String AcademyID = app_preferences.getString("AcademyID", "");
			  
			  try {	
				   
				   Context mContext = getActivity();

				   final URL info;
				   
					String appType = mContext.getPackageName();
					// The query sends the app code, sport, models account, academy and purchase
					// account; only the purchase account value depends on whether the package is
					// com.v1sports.v1baseball.
					String URL = "https://media.example/android/xml_locker_md_new2.asp?App=" + Utils.getAppCode(mContext);
					
				    if (appType.equals("com.v1sports.v1baseball")) {
				    	String sportType = Utils.getSportId(mContext);
						String accountLoggedIn = Utils.getModelsAccount(mContext);
				    	info = new URL(URL + "&SportID=" + sportType + "&ModelsAccount=" + accountLoggedIn + "&AcademyID=" + AcademyID + "&PurchaseAccount=" + Utils.getPurchasedAccount(mContext));
				    }
				    else {
				    	String sportType = Utils.getSportId(mContext);		
				    	String accountLoggedIn = Utils.getModelsAccount(mContext);
				    	info = new URL(URL + "&SportID=" + sportType + "&ModelsAccount=" + accountLoggedIn + "&AcademyID=" + AcademyID + "&PurchaseAccount=" + Login_String2);
				    }
				    				    
				    URLConnection ucon = info.openConnection();
					// A 3 second connect timeout and a 30 second read timeout; exceeding either
					// throws SocketTimeoutException, which is reported with the Drills3 message.
					ucon.setConnectTimeout(3000);
					ucon.setReadTimeout(30000);					
				    InputStream is = ucon.getInputStream();
				    BufferedInputStream bis = new BufferedInputStream(is, 1024);

				    // Reads the whole response into memory in 50-byte chunks before parsing, so
				    // the hash saved at the end covers the complete text.
				    ByteArrayOutputStream baf = new ByteArrayOutputStream(50);
				    byte[] buffer = new byte[50];
				    int current = 0;
				    while ((current = bis.read(buffer, 0, 50)) != -1) {
				         baf.write(buffer, 0, current);
				    }   
				    byte[] baFinal = baf.toByteArray();
				    // Decodes with the platform default charset, which on Android is UTF-8.
				    String xmlData = new String(baFinal);	
				    
				    bis.close();
				    is.close();	
					              
				    // The existing drill rows are removed before parsing starts, so afterwards the
				    // table holds only the records inserted from this response up to the point
				    // where parsing stopped.
				    getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_all_drill/"), null, null);
				    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				    factory.setNamespaceAware(true);
				    XmlPullParser xpp = factory.newPullParser();	
			
				    xpp.setInput( new StringReader ( xmlData) );
				    int eventType = xpp.getEventType();
				    
				    // Holds the name of the most recent start tag; each TEXT event is stored into
				    // the field matching that name.
				    String xmlTag = "";
					
					String path = "";
					String description = "";
					Long date = null;
					String academy = "";
					String StoreID = "";
					
				    // Walks the parser events until the document ends or the task is cancelled.
				    while (eventType != XmlPullParser.END_DOCUMENT && !isCancelled()) {	
				    	
				    	if (isCancelled())  {
				    		if (getActivity() != null) {
				        		getActivity().runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getActivity().getApplicationContext(), getString(R.string.Drills2), Toast.LENGTH_LONG).show();						  
										SelectDataTask.this.onPostExecute(null);													  
									}
								});
				    		}
				    		
				    		eventType = XmlPullParser.END_DOCUMENT;
				    		continue;
				        }
				    	
				    	if(eventType == XmlPullParser.START_TAG) {			    			
				    		xmlTag = xpp.getName();
				        }
				    	else if (eventType == XmlPullParser.TEXT) {
				    		if (xmlTag.equals("SwingID")) {
			    				currentSwingID = xpp.getText();
				    		}
			    			else if (xmlTag.equals("Path")) {
			    				path = xpp.getText();
			    			}
			    			else if (xmlTag.equals("Description")) {
			    				description = xpp.getText();
			    			} 
			    			else if (xmlTag.equals("StatusID")) {
			    				currentStatusID = xpp.getText();
			    			}	
			    			else if (xmlTag.equals("Instructor")) {
			    				String Instructor = xpp.getText();
			    				// Only a record whose Instructor text is exactly "iPhone Models"
			    				// is inserted when its LockerRecord closes.
			    				if (Instructor.equals("iPhone Models")) hasiPhoneDrills = true;
			    			}
			    			else if (xmlTag.equals("Date")) {
			    				// A non-numeric Date throws NumberFormatException, which ends the
			    				// parse and is reported with the Drills4 message.
			    				date = Long.parseLong(xpp.getText());
			    			}
			    			else if (xmlTag.equals("Academy")) {
			    				academy = xpp.getText();
			    			}
			    			else if (xmlTag.equals("StoreID")) {
			    				StoreID = xpp.getText();
			    			}
						}
				    	else if (eventType == XmlPullParser.END_TAG) {				    					    		
				    		
				    		// The closing LockerRecord tag marks one complete record, and
				    		// everything collected since the previous record is written at this
				    		// point.
				    		if ("LockerRecord".equals(xpp.getName())) {
				    			
				    			String thumb_path = currentSwingID + "_drill.jpg";
				    			
				    			if (hasiPhoneDrills) {
				    				final String movieDirectory = StorageManager.getMovieDirectory();
					    			// The local file name swaps the last three characters of Path
					    			// for "mp4", so "clip.mov" is looked for as "clip.mp4" in the
					    			// movie directory.
					    			File myFile = new File(movieDirectory + path.substring(0, path.length() - 3) + "mp4");
				    			
					    			// With no local file the row is inserted with Downloaded_Flag
					    			// 0; otherwise it gets flag 1 and a follow-up update sets
					    			// Organize to 4 for that swing.
					    			if (!myFile.exists()) {
						    			ContentValues mNewValues3 = new ContentValues();					    		
						    			mNewValues3.put("SwingID", currentSwingID);						    		
						    			mNewValues3.put("Path", path);
						    			mNewValues3.put("Description", description);						    		
						    			mNewValues3.put("StatusID", "0");						    		
						    			mNewValues3.put("InstructorName", "1");
						    			mNewValues3.put("Date", date);
						    			mNewValues3.put("AcademyID", academy);
						    			mNewValues3.put("Thumb", thumb_path);									    		    
						    			mNewValues3.put("DeleteFlag", false);
						    			mNewValues3.put("Organize", 0);
						    			mNewValues3.put("SwingType", 4);
						    			mNewValues3.put("AccountID", "0");
							    		mNewValues3.put("AccountID_ISA", "0");
							    		mNewValues3.put("Downloaded_Flag", 0);
							    		mNewValues3.put("Orientation", 0);
							    		mNewValues3.put("StoreID", StoreID);
			
						    			getActivity().getContentResolver().insert(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), mNewValues3);
					    			}
					    			else {
							    		ContentValues mNewValues4 = new ContentValues();					    		
					    				mNewValues4.put("SwingID", currentSwingID);						    		
							    		mNewValues4.put("Path", path);
							    		mNewValues4.put("Description", description);						    		
							    		mNewValues4.put("StatusID", "0");						    		
							    		mNewValues4.put("InstructorName", "1");
							    		mNewValues4.put("Date", date);
							    		mNewValues4.put("AcademyID", academy);
							    		mNewValues4.put("Thumb", thumb_path);									    		    
							    		mNewValues4.put("DeleteFlag", false);
							    		mNewValues4.put("Organize", 0);
							    		mNewValues4.put("SwingType", 4);
							    		mNewValues4.put("AccountID", "0");
							    		mNewValues4.put("AccountID_ISA", "0");
							    		mNewValues4.put("Downloaded_Flag", 1);
							    		mNewValues4.put("Orientation", 0);
							    		mNewValues4.put("StoreID", StoreID);
							    		
							    		getActivity().getContentResolver().insert(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), mNewValues4);
							    		
							    		ContentValues mNewValues6 = new ContentValues();							    						    		
							    		mNewValues6.put("Organize", 4);										
										getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + currentSwingID), mNewValues6, null, null);
					    			}
				    			}
				    			
				    			// Per-record values are cleared so that a later record missing a
				    			// tag cannot inherit this record's value, and so the Instructor
				    			// check starts false again.
				    			currentSwingID = "";
								currentStatusID = "";
								hasiPhoneDrills = false;
								path = "";
								description = "";
								academy = "";
								StoreID = "";
								date = null;
				    		}
				    			
				    	}
				    	
				    	xpp.next();
				        eventType = xpp.getEventType();
				    }
				    
				  // Saves the hash of the full response and clears the changed flag; commit writes
				  // synchronously, which is acceptable on this background thread.
				  editor.putInt("modelsDrillsHash", xmlData.hashCode());
            	  editor.putBoolean("modelsDrillsChanged", false);	            	
            	  editor.commit();				  
				    
			} catch (SocketTimeoutException e) {				
				// The activity may already be gone by the time the error occurs, and in that case
				// no dialog is shown.
				if (getActivity() == null) return null;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {					
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				        .setTitle(getString(R.string.error))
				        .setPositiveButton(getString(R.string.ok), null)
				        .setMessage(getString(R.string.Drills3))
				        .create();
						         
				        try {
				        	alertDialog.show();
				        } catch(Exception e) {
				        	return;
				        }
					}
				});					
			} catch (Exception e) {
				if (getActivity() == null) return null;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				        .setTitle(getString(R.string.error))
				        .setPositiveButton(getString(R.string.ok), null)
				        .setMessage(getString(R.string.Drills4))
				        .create();
						         
				        try {
				        	alertDialog.show();
				        } catch(Exception e) {
				        	return;
				        }
					}
				});					
			}
		     		    
		    return null;
		}
	    
	    /**
	     * Runs on the UI thread once the task ends without being cancelled: it releases the
	     * orientation to user control, stops the spinner, reloads the list from the rebuilt table
	     * and clears the task field.
	     */
	    protected void onPostExecute(String bitmap) {	
	    	try {
	        	if (getActivity() != null) {
	        		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	        	}
	        	
				pullToRefreshView.setRefreshing(false);				
					
				getLoaderManager().restartLoader(0, null, DrillsFragment.this);						
				
				SelectDataTask=null;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}   		
	    } 
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// Returns early while there is no open cursor with at least one row, because the row's
		// fields are read from it.
		super.onListItemClick(l, v, position, id);
        
		if (mAdapter.getCursor() == null) return;
		if (mAdapter.getCursor().isClosed()) return;
		if (mAdapter.getCursor().getCount() <= 0) return;
        
		if (NetworkConnectionUtils.isOnline(getActivity())) {			
			
			// The progress view replaces the tabs while the download screen is starting.
			final LinearLayout progressContainer = (LinearLayout) viewer.findViewById(R.id.progressContainer);					
			final RelativeLayout tab_layout = (RelativeLayout) viewer.findViewById(R.id.tab_layout);					
			progressContainer.setVisibility(View.VISIBLE);
			tab_layout.setVisibility(View.GONE);
			
			int pathCol2 = 1;
			int descriptionCol = 1;
            int swingIDCol = 1;
            int AcademyIDCol = 1;
            
			try {		
				final Intent intent = new Intent(getActivity(), DownloadEncodedVideo.class);
		
				Cursor mCursor = mAdapter.getCursor();   	        	 				
				// Moves the adapter's shared cursor to the tapped row before reading Path,
				// SwingID, Description and AcademyID from it.
				mCursor.moveToPosition(position);

				pathCol2 = mAdapter.getCursor().getColumnIndexOrThrow("Path");
		        final String path = mCursor.getString(pathCol2);
		        intent.putExtra("Path", path);
		        
		        mCursor = mAdapter.getCursor();
		        swingIDCol = mAdapter.getCursor().getColumnIndexOrThrow("SwingID");
		        final String swingID = mCursor.getString(swingIDCol);
		        intent.putExtra("SwingID", swingID);
				
		        mCursor = mAdapter.getCursor();
		        descriptionCol = mAdapter.getCursor().getColumnIndexOrThrow("Description");
		        final String description = mCursor.getString(descriptionCol);
		        intent.putExtra("Description", description);
		        
		        mCursor = mAdapter.getCursor();
		        AcademyIDCol = mAdapter.getCursor().getColumnIndexOrThrow("AcademyID");
		        final String mAcademyID = mCursor.getString(AcademyIDCol);
		        intent.putExtra("AcademyID", mAcademyID);
		        // SwingType 4 matches the value that SelectDataTask stores for drill rows.
		        intent.putExtra("SwingType", 4);					
				
			    // Any exception while reading the columns or starting the activity is swallowed,
			    // and the tapped row is not opened.
			    startActivity(intent);
			} catch(Exception e) {
			    	
			}	     
		}
		else {
			Log.d("V1", "drills fragment - has internet connection failed");
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
	        .setTitle(getString(R.string.error))
	        .setPositiveButton(getString(R.string.ok), null)
	        .setMessage(getString(R.string.network_reconnect))
	        .create();  
				         
	        try {
	        	alertDialog.show();
	        } catch(Exception e) {
	        	return;
	        }
		}
	}
	
	public void sortMe() {
		
		// The array order defines the stored values: alphabetical ascending is 0, alphabetical
		// descending 1, date ascending 2 and date descending 3.
		CharSequence[] mSportsArray = {getString(R.string.sort_alpha_a), getString(R.string.sort_alpha_d), getString(R.string.sort_date_a), getString(R.string.sort_date_d)};

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
	    mBuilder.setTitle(getString(R.string.sort));
	    
	    mBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.cancel();
		    }
		});
	    
	    mBuilder.setSingleChoiceItems(mSportsArray, drills_sort, new DialogInterface.OnClickListener() {			    
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	// Saves the choice and restarts the loader so the list is queried again with the
		    	// new last URI segment.
		    	drills_sort  = which;	
		    	
		    	SharedPreferences.Editor editor = app_preferences.edit();
			    editor.putInt("Drills_Sort", which);
			    editor.commit();
			    
			    getLoaderManager().restartLoader(0, null, DrillsFragment.this);
		    }
		});
		
		AlertDialog mSportsDialog = mBuilder.create();
		
    	try {
			mSportsDialog.show();
		} catch (Exception e1) {
			return;
		}
	}
	
	public void searchDrills(String search) {
		searchString = search;
		// Restarting makes onCreateLoader build a fresh URI that includes the new search text.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {		
		
		if (this.getActivity().getPackageName().equals("com.v1.rightviewpro")) {
			CursorLoader cursorLoader = new CursorLoader(
					getActivity(),  
					Uri.parse("content://" + this.getActivity().getPackageName() + ".library.db/fetch_drills2/" + searchString + "/" + drills_sort), 
					null,  
					null,  
					null, 
					null);
				
			return cursorLoader;
		}
		else {
			CursorLoader cursorLoader = new CursorLoader(
					getActivity(),  
					Uri.parse("content://" + this.getActivity().getPackageName() + ".library.db/fetch_drills/" + searchString + "/" + drills_sort), 
					null,  
					null,  
					null, 
					null);
					
			return cursorLoader;
		}		    	    
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if (SelectDataTask == null) {
			
		}
		else {
			// A pending refresh is cancelled with interruption, and the drill rows are deleted as
			// well.
			SelectDataTask.cancel(true);
			getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_all_drill/"), null, null);
		}
	}

	@Override	
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		try {
			// The section cache is sized to the new cursor before the swap, because swapCursor
			// does not go through the changeCursor override.
			mAdapter.mCellStates = cursor == null ? null : new int[cursor.getCount()];
			mAdapter.swapCursor(cursor);
			final LinearLayout progressContainer = (LinearLayout) viewer.findViewById(R.id.progressContainer);					
			final RelativeLayout tab_layout = (RelativeLayout) viewer.findViewById(R.id.tab_layout);					
			TextView LoadingText = (TextView) viewer.findViewById(R.id.LoadingText);
			
			// Once data has arrived, the loading text and progress container are hidden and the
			// tab layout is shown again.
			LoadingText.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);
			tab_layout.setVisibility(View.VISIBLE);
		} catch (Exception b) {
			b.printStackTrace();
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's reference to the cursor the loader is about to close.
		mAdapter.swapCursor(null);
	}
	
	/**
	 * Public entry point for a refresh that starts the same task as the pull gesture; its only
	 * difference is setting dialogFlag to true.
	 */
	public void refreshMe() {
		SelectDataTask = new SelectDataTask();
		try {
			dialogFlag = true;
			SelectDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		catch(Exception e) {
			return;
		}
	}
}
