/*
 * Shows a searchable, sortable list of model swing videos held by a local content provider and
 * refreshes it from a remote XML feed. Loader 0 queries fetch_models_v1gp with the current search
 * string and sort index, and EfficientAdapter binds each row to a thumbnail, a description and a
 * date or store title. SelectLibraryTask downloads the feed on a worker thread, wipes the model
 * rows, inserts one row for each qualifying LockerRecord and then re-initialises the loader.
 * onResume chooses between reloading the local rows and downloading again, using the
 * modelsDrillsChanged preference that the task clears after parsing. Tapping a row opens the
 * upgrade screen or starts DownloadEncodedVideo with that row's columns, depending on v1gpFlag and
 * connectivity.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The fragment is its own LoaderCallbacks, so every initLoader and restartLoader call passes this
 * fragment as the callback.
 */
public class V1GP_ModelsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	// This is the Adapter being used to display the list's data.
	EfficientAdapter mAdapter;
	Boolean mDualPane;
	
	private FrameLayout viewer = null;
	
	String currentSwingID = "";
	String currentStatusID = "";
	private V1GolfLib application;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	String mCurFilter;
	Boolean paidFlag;
	static String Login_String = "0";
	/**
	 * Read from the LoggedInUser_ISA preference in onCreate and passed to runV1GolfPlusCheck on
	 * every onResume.
	 */
	static String Login_String2 = "0";
	static String _lastswingid = "";
	private static DrawableBackgroundDownloader d;
	static int myCounter = 0;
	/**
	 * Stays false until the first onResume computes it, so a tap that arrives before then opens
	 * the upgrade screen.
	 */
	Boolean v1gpFlag = false;
	SwipeRefreshLayout pullToRefreshView;
	static V1GP_ModelsFragment me;
	int visibleHolder = 1;
	/**
	 * Index into the four sort options of sortMe and the last path segment of the query URI; it
	 * defaults to 3 and persists under V1GP_Models_Sort.
	 */
	private int v1gp_models_sort;
	SelectLibraryTask SelectLibraryTask;
	Boolean dialogFlag = true;
	/**
	 * True only from onCreate to the end of the first onResume, which lets that first resume skip
	 * the download decision.
	 */
	private Boolean createFlag = false;
	static ColorStateList csl;
	/**
	 * Inserted as-is as a path segment of the query URI, between fetch_models_v1gp and the sort
	 * index.
	 */
	public String searchString = "$";
	FragmentManager fm;
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (d != null) {
			d.Reset();
		}
	}
	
	public V1GP_ModelsFragment() {	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		createFlag = true;
		// The cast requires the hosting application to be a V1GolfLib, because onResume calls
		// runV1GolfPlusCheck on it.
		application = (V1GolfLib) getActivity().getApplication();
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = app_preferences.edit();
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		v1gp_models_sort = app_preferences.getInt("V1GP_Models_Sort", 3);
		try {
			XmlResourceParser xrp;
			// The colour state list is kept in a static field so the static adapter can use it for
			// rows that are not stored locally.
			xrp = getResources().getXml(R.color.list_time);
			csl = ColorStateList.createFromXml(getActivity().getResources(), xrp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Keeping the instance across configuration changes lets the running task, the flags and
		// the sort index survive a rotation.
		setRetainInstance(true);
		CursorLoader cl = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() +
                ".library.db/fetch_models_v1gp/" + searchString + "/" + v1gp_models_sort),
                null, null, null, null);
		// Runs the query synchronously on the calling thread just to log the row count, and the
		// cursor is closed right away; the list itself is loaded through the LoaderManager.
		Cursor c = cl.loadInBackground();
		int cursorCount = 0;
		if (c != null) {
			cursorCount = c.getCount();
			c.close();
		}
		Log.d("V1", "v1gp models - cursorCount=" + cursorCount);
	}
	
	/**
	 * Starts a full download from the feed on the thread pool; unlike onRefresh, it does not check
	 * whether a task is already running.
	 */
	public void refreshMe() {
		SelectLibraryTask = new SelectLibraryTask();
		try {
			dialogFlag = true;
			SelectLibraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception ex) {
			return;
		}
	}
	
	public void onStop(){
	    super.onStop();
	    // The model rows are deleted only while a task reference is held, and onPostExecute clears
	    // it, so rows from a download that finished survive stopping.
	    if (SelectLibraryTask == null) {
	    	return;
	    }
	    // Cancelling interrupts the task, and the parse loop checks isCancelled before each event.
	    SelectLibraryTask.cancel(true);
	    try {
			getActivity().getContentResolver().delete(
					Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_all_model_v1gp/"), null, null);
		} catch (Exception e) {
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewer = (FrameLayout) inflater.inflate(R.layout.list_view3, container, false);
       
        return viewer;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		pullToRefreshView = (SwipeRefreshLayout) viewer.findViewById(R.id.pull_to_refresh_listview);
		// A pull-to-refresh starts a download only when no task exists or the last one has
		// FINISHED, so repeated pulls cannot start parallel downloads.
		pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		   @Override
		   public void onRefresh() {
				if (SelectLibraryTask != null && SelectLibraryTask.getStatus() != AsyncTask.Status.FINISHED) {
					return;
				}
				SelectLibraryTask = new SelectLibraryTask();
				try {
					dialogFlag = false;
					SelectLibraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception ex) {
					return;
				}
		   }
		});
		
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new EfficientAdapter(getActivity(), null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        
        setListAdapter(mAdapter);

        registerForContextMenu(getListView());
        
        // initLoader reuses loader 0 if it already exists, which the retained instance makes
        // possible after a rotation.
        getLoaderManager().initLoader(0, null, this);
	}
	
	public void sortMe() {
		// The array position is the value stored as the sort index, e.g. picking the second entry
		// stores 1 and the query URI ends in /$/1 with the default search string.
		CharSequence[] options = new CharSequence[] {
				getString(R.string.sort_alpha_a),
				getString(R.string.sort_alpha_d),
				getString(R.string.sort_date_a),
				getString(R.string.sort_date_d)
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(getString(R.string.sort));
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// The current index preselects the matching entry, so the default of 3 highlights the
		// fourth option.
		builder.setSingleChoiceItems(options, v1gp_models_sort,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						v1gp_models_sort = which;
						SharedPreferences.Editor editor = app_preferences.edit();

						editor.putInt("V1GP_Models_Sort", which);
						editor.commit();

						// Restarting the loader rebuilds the URI through onCreateLoader with the
						// new index; initLoader would keep the old query.
						getLoaderManager().restartLoader(0, null, V1GP_ModelsFragment.this);
					}
				});
		AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {
			return;
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.d("V1", "click a line item");
		// The cursor is null before the first load or after a reset, and it can already be closed
		// after a swap, so both cases ignore the tap.
		if (mAdapter.getCursor() == null){
			return;
		} else {
			if (mAdapter.getCursor().isClosed()) {
				return;
			}
		}
		// Without the flag any tap leads to the upgrade screen, whatever row was tapped.
		if (!v1gpFlag) {
			Intent stdIntent = new Intent(getActivity(), UpgradeActivity.class);
			startActivity(stdIntent);
			return;
		} else {
			if (mAdapter.getCursor().getCount() <= 0) {
				return;
			}
		}

		boolean networkFlag = NetworkConnectionUtils.isOnline(getActivity());
		if (networkFlag) {
			LinearLayout progressContainer = (LinearLayout) viewer.findViewById(R.id.progressContainer);
			RelativeLayout layout = (RelativeLayout) viewer.findViewById(R.id.tab_layout);
			// The progress view replaces the list until the next onLoadFinished swaps them back.
			progressContainer.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
			try {
				// The cursor is moved to the tapped position before its columns are read, and any
				// failure while reading them or starting the activity just ends the click.
				mAdapter.getCursor().moveToPosition(position);
				Intent standardIntent = new Intent(getActivity(), DownloadEncodedVideo.class);
				standardIntent.putExtra("Path",
						mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("Path")));
				standardIntent.putExtra("SwingID",
						mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("SwingID")));
				standardIntent.putExtra("Description",
						mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("Description")));
				standardIntent.putExtra("AcademyID",
						mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("AcademyID")));
				// SwingType 10 matches the SwingType written for every row the download task
				// inserts.
				standardIntent.putExtra("SwingType", 10);
				startActivity(standardIntent);
			} catch (Exception ex) {
				return;
			}
		} else {
			Log.d("V1", "models fragment - has internet connection failed");
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity());
			// Setting Dialog Title
			alertDialog.setTitle(getString(R.string.error));
			// Setting Dialog Message
			alertDialog.setMessage(getString(R.string.network_reconnect));
			alertDialog.setPositiveButton(getString(R.string.ok), null);

			// Showing Alert Message
			Dialog network = alertDialog.create();
			try {
				network.show();
			} catch (Exception ex) {
				return;
			}
		}
	}
	
	public void onResume() {
	    super.onResume();
	    // Recomputed on each resume so that a change in the paid state takes effect when the user
	    // comes back, e.g. from the upgrade screen.
	    v1gpFlag = application.runV1GolfPlusCheck(Login_String2, "0", "", "");
	    v1gp_models_sort = app_preferences.getInt("V1GP_Models_Sort", 3);
	    // The first resume after onCreate only restarts the loader on local data and never starts
	    // a download itself.
	    if (createFlag) {
	    	try {
	    		getLoaderManager().restartLoader(0, null, this);
			}
			catch (Exception ex) {
				createFlag = false;
				return;
			}
	    } else {
	    	CursorLoader cl = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() +
	                ".library.db/fetch_models_v1gp/" + searchString + "/" + v1gp_models_sort),
	                null, null, null, null);
			Cursor c = cl.loadInBackground();
			int cursorCount = 0;
			if (c != null) {
				cursorCount = c.getCount();
				c.close();
			}
			Log.d("V1", "v1gp models - cursorCount=" + cursorCount);
			Log.d("V1", "modelsdrillschanged? " + app_preferences.getBoolean("modelsDrillsChanged", true));
			// The preference defaults to true, so a download runs when it was never set, when a
			// previous parse has not cleared it, or when the local query returns no rows.
			if (!app_preferences.getBoolean("modelsDrillsChanged", true) && cursorCount != 0) {
					try {
						getLoaderManager().restartLoader(0, null, this);
					}
					catch (Exception ex) {
						return;
					}
			} else {
				SelectLibraryTask = new SelectLibraryTask();
				try {
					dialogFlag = true;
					SelectLibraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception ex) {
					return;
				}
			}
	    }
		// Cleared on every path that reaches this line; the early returns in the catch blocks skip
		// it, except the one that clears it first.
		createFlag = false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}
	
	/**
	 * A new filter only changes the query: the loader is restarted and onCreateLoader builds a URI
	 * with the new string.
	 */
	public void searchModels(String filter) {
		searchString = filter;
		getLoaderManager().restartLoader(0, null, this);
	}
    
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // This is called when a new Loader needs to be created.
        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
		return new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() +
                ".library.db/fetch_models_v1gp/" + searchString + "/" + v1gp_models_sort),
                null, null, null, null);
	}
	
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
	    // Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
		try {
			Log.d("V1", "V1GP load finished");
			// swapCursor hands the old cursor back instead of closing it, and the loader closes
			// it.
			mAdapter.swapCursor(data);
			LinearLayout progressContainer = (LinearLayout) viewer.findViewById(R.id.progressContainer);
			RelativeLayout layout = (RelativeLayout) viewer.findViewById(R.id.tab_layout);
            TextView loadText = (TextView) viewer.findViewById(R.id.LoadingText);
            // All three view changes depend on the ids existing in list_view3; a missing view
            // throws and is only logged.
            loadText.setVisibility(View.GONE);
    		progressContainer.setVisibility(View.GONE);
    		layout.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
    }
    
    public void onLoaderReset(Loader loader) {
		// Dropping the reference keeps the adapter from reading a cursor the loader is about to
		// close.
		mAdapter.swapCursor(null);
   }
    
    /**
     * Static, so it holds no fragment reference; the fragment data it uses comes through the
     * static csl and me fields.
     */
    private static class EfficientAdapter extends CursorAdapter {	
		private final LayoutInflater mInflater;
		private final String stored_string;
		
	    public EfficientAdapter(final Context c, Cursor cursor, final int flags) {
			super(c, cursor, flags);
			// Read once here instead of on every bind.
			stored_string = c.getString(R.string.stored);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(c);
			d = new DrawableBackgroundDownloader();
		}

		@Override
        public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder;
			
			holder = (ViewHolder) view.getTag();
			
			// Column indices are looked up again on each bind, so the query must return all seven
			// columns or the reads below fail.
			int swingIDColumn = cursor.getColumnIndex("SwingID");
			int descriptionColumn = cursor.getColumnIndex("Description");
			int dateColumn = cursor.getColumnIndex("Date");
			int thumbColumn = cursor.getColumnIndex("Thumb");
			int downloadedFlagColumn = cursor.getColumnIndex("Downloaded_Flag");
			int pathColumn = cursor.getColumnIndex("Path");
			int storeIDColumn = cursor.getColumnIndex("StoreID");

			String swingID = cursor.getString(swingIDColumn);
			String description = cursor.getString(descriptionColumn);
			String date = cursor.getString(dateColumn);
			String thumbPath = cursor.getString(thumbColumn);
			String originalPath = cursor.getString(pathColumn);
			// Swaps the last three characters for jpg to get the image name, e.g. clip.mp4 becomes
			// clip.jpg.
			originalPath = originalPath.substring(0, originalPath.length() - 3) + "jpg";
			originalPath = StorageManager.getProperFilePath(originalPath);
			String storeID = cursor.getString(storeIDColumn);

			int downloadedFlag = cursor.getInt(downloadedFlagColumn);

			String myDate = "";

			try {
				// Rows with StoreID 0 show only the date, with the Date column converted from
				// seconds to milliseconds, e.g. 86400 becomes 86400000.
				if (storeID.equals("0")) {
					myDate = (String) DateFormat.format("MM/dd/yyy",
							TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
				} else {
					// Store items show the store title instead of the date when one is found
					Cursor storeCursor = new CursorLoader(context,
							Uri.parse("content://" + me.getActivity().getPackageName() + ".library.db/fetch_store/" + storeID + "/"), null, null, null, null).loadInBackground();
					// When the store lookup finds no row the date is shown with the time added.
					if (storeCursor.getCount() == 0) {
						myDate = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a",
								TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
					} else {
						myDate = storeCursor.getString(storeCursor.getColumnIndexOrThrow("Title"));
					}
					// Any exception from parsing, the lookup or the cursor leaves myDate empty,
					// and the row still binds.
					storeCursor.close();
				}
			} catch (Exception ex) {
				
			}

			// The image is cached on disk only, and resetViewBeforeLoading clears a recycled row's
			// old image before the new one arrives.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.cacheInMemory(false)
					.resetViewBeforeLoading(true)
					.build();

			ImageLoader imageLoader = ImageLoader.getInstance();

			imageLoader.displayImage("https://secure.academy.example/SwingStore/" + originalPath, holder.icon, options);

			holder.separator.setVisibility(View.GONE);
			holder.text.setText(description);
			// A Downloaded_Flag of 1 appends the stored label in green; otherwise the text uses
			// the colours loaded into csl.
			if (downloadedFlag == 1) {
				holder.text2.setText(myDate + " [" + stored_string + "]");
				holder.text2.setTextColor(Color.GREEN);
			} else {
				holder.text2.setText(myDate);
				holder.text2.setTextColor(csl);
			}
			// Shared static state: it ends up holding the SwingID of whichever row was bound last.
			_lastswingid = swingID;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			final View view = mInflater.inflate(R.layout.locker_item_old, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.separator = (TextView) view.findViewById(R.id.separator);
			holder.icon = (ImageView) view.findViewById(R.id.icon2);
			holder.text = (TextView) view.findViewById(R.id.firstLine);
			holder.text2 = (TextView) view.findViewById(R.id.secondLine);

			// The holder must be attached before bindView runs, because bindView reads it back
			// from the tag.
			view.setTag(holder);

			bindView(view, context, cursor);
			return view;
		}
	} 
    
    /**
     * Caches the four child views of locker_item_old, so binding needs no findViewById calls.
     */
    static class ViewHolder {
		TextView separator;
		TextView text;
		TextView text2;
		ImageView icon;
	}
    
	/**
	 * Only doInBackground and onPostExecute are overridden, so a cancelled task never reaches
	 * onPostExecute and leaves its reference in place.
	 */
	public class SelectLibraryTask extends AsyncTask<String, String, String> {
		private ProgressDialog myProgressDialog = null;

		@Override
		protected String doInBackground(String... Path) {			
			// Checked again on the worker thread, because the network may have dropped between
			// scheduling and running.
			boolean networkFlag = NetworkConnectionUtils.isOnline(getActivity());
			if (networkFlag) {
				Boolean tempName;
				currentSwingID = "";
				currentStatusID = "";
				tempName = false;
				String instructorName = "1";
				
				String academyList;
				
				// Only the fields that the parse loop writes are copied into the inserted rows.
				academyList = app_preferences.getString("AcademyID", "");

				try {
					URL url2;
					String GetURL;
					GetURL = "https://secure.academy.example/android/xml_locker_md_v1gp.asp";
					url2 = new URL(GetURL);
					URLConnection ucon = url2.openConnection();
					// A connect timeout of 3 seconds and a read timeout of 30 seconds; going past
					// either raises the SocketTimeoutException handled below.
					ucon.setConnectTimeout(3000);
					ucon.setReadTimeout(30000);
					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is, 1024);
					ByteArrayBuffer baf = new ByteArrayBuffer(1024);

					int current = 0;
					// The body is read byte by byte into a growing buffer and then decoded with
					// the platform default charset.
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					byte[] imageData;

					imageData = baf.toByteArray();
					String xml = new String(imageData);
					bis.close();
					is.close();
					try {
						// Existing model rows are deleted only after the whole feed has arrived,
						// so a failed download leaves the old rows in place.
						getActivity().getContentResolver().delete(
								Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_all_model_v1gp/"), null, null);
					} catch (Exception e) {
					}

					/* Get XmlPullParserFactory Instance */
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

					factory.setNamespaceAware(true);

					XmlPullParser xpp = factory.newPullParser();

					// Get XML Records
					StringReader readString = new StringReader(xml);

					xpp.setInput(readString);
					int eventType;
					eventType = xpp.getEventType();
					String currentTag = "";

					Long tempDate;
					String thumbPath2 = "";
					String path = "";
					String description = "";
					String storeID = "";
					String academyID = "";
					Long date = null;
					// Walks the document event by event: a start tag selects the current field,
					// text fills it, and the end of each LockerRecord writes and resets the
					// record.
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (isCancelled()) {
							break;
						}
						if (!isCancelled()) {
							if (eventType == XmlPullParser.START_TAG) {
								// currentTag keeps the last start tag until the next one, so text
								// events route by the most recent opening element.
								currentTag = xpp.getName();
							} else if (eventType == XmlPullParser.TEXT) {
								if (currentTag.equals("SwingID")) {
									currentSwingID = xpp.getText();
								} else if (currentTag.equals("Path")) {
									path = xpp.getText();
								} else if (currentTag.equals("Description")) {
									description = xpp.getText();
								} else if (currentTag.equals("StatusID")) {
									currentStatusID = xpp.getText();
								} else if (currentTag.equals("Instructor")) {
									instructorName = xpp.getText();
									if (instructorName.equals("NO NAME")) {
										tempName = true;
									}
								} else if (currentTag.equals("Date")) {
									// Date is parsed as a long number of seconds; text that is not
									// a number throws and ends in the general error dialog.
									tempDate = Long.parseLong(xpp.getText());
									date = tempDate;
								} else if (currentTag.equals("Academy")) {
									academyID = xpp.getText();
								} else if (currentTag.equals("StoreID")) {
									storeID = xpp.getText();
								}
							} else if (eventType == XmlPullParser.END_TAG) {
								if ("LockerRecord".equals(xpp.getName())) {
									// The thumbnail name is derived from the SwingID, e.g. 42
									// gives 42_model.jpg.
									thumbPath2 = currentSwingID + "_model.jpg";
									// Only records whose Instructor text is exactly NO NAME are
									// inserted; all others are discarded.
									if (tempName) {
										int downloadedFlag = 0;
										// If the video is already on the device, the row is marked
										// as downloaded and its Organize value is then updated to
										// 10.
										if (new File(StorageManager.getProperFilePath(path)).exists()) {
											downloadedFlag = 1;
											ContentValues cv = new ContentValues();
											cv.put("SwingID", currentSwingID);
											cv.put("Path", path);
											cv.put("Description", description);
											cv.put("StatusID", "0");
											cv.put("InstructorName", "1");
											cv.put("Date", date);
											cv.put("AcademyID", academyID);
											cv.put("Thumb", thumbPath2);
											cv.put("DeleteFlag", false);
											cv.put("Organize", 0);
											cv.put("SwingType", 10);
											cv.put("AccountID", "0");
											cv.put("AccountID_ISA", "0");
											cv.put("Downloaded_Flag", downloadedFlag);
											cv.put("Orientation", 0);
											cv.put("StoreID", storeID);
											getActivity().getContentResolver().insert(
													Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), cv);
											ContentValues cv2 = new ContentValues();
											cv2.put("Organize", 10);
											getActivity().getContentResolver().update(
													Uri.parse("content://" + getActivity()
													.getPackageName() + ".library.db/update_swing_misc/" + currentSwingID),
													cv2, null, null);
										} else {
											ContentValues cv = new ContentValues();
											cv.put("SwingID", currentSwingID);
											cv.put("Path", path);
											cv.put("Description", description);
											cv.put("StatusID", "0");
											cv.put("InstructorName", "1");
											cv.put("Date", date);
											cv.put("AcademyID", academyID);
											cv.put("Thumb", thumbPath2);
											cv.put("DeleteFlag", false);
											cv.put("Organize", 0);
											cv.put("SwingType", 10);
											cv.put("AccountID", "0");
											cv.put("AccountID_ISA", "0");
											cv.put("Downloaded_Flag", downloadedFlag);
											cv.put("Orientation", 0);
											cv.put("StoreID", storeID);
											getActivity().getContentResolver().insert(
													Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), cv);
										}
									}
									// Every per-record field is reset, so a later record that
									// omits a tag cannot inherit the value from the one before.
									currentSwingID = "";
									currentStatusID = "";
									tempName = false;
									path = "";
									description = "";
									academyID = "";
									date = null;
									storeID = "";
								}
							}
							eventType = xpp.next();
						} else {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getActivity().getApplicationContext(),
												getString(R.string.Models2), Toast.LENGTH_LONG).show();
										SelectLibraryTask.this.onPostExecute(null);
									}
								});
							}
							eventType = XmlPullParser.END_DOCUMENT;
						}
					}
					// Storing the hash and clearing modelsDrillsChanged makes later resumes reload
					// local rows instead of downloading again.
					editor.putInt("modelsDrillsHash", xml.hashCode());
					editor.putBoolean("modelsDrillsChanged", false);
					editor.commit();
				} catch (SocketTimeoutException e) {
					// A detached fragment has no activity to post to, so the error is dropped.
					if (getActivity() == null) {
						return null;
					}
					// Dialogs must be built on the UI thread, which is why each error path posts a
					// Runnable from the worker.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
							// Setting Dialog Title
							alertDialog.setTitle(getString(R.string.error));
							// Setting Dialog Message
							alertDialog.setMessage(getString(R.string.Models3));
							alertDialog.setPositiveButton(getString(R.string.ok), null);
							// Showing Alert Message
							Dialog thisDialog = alertDialog.create();
							try {
								thisDialog.show();
							} catch (Exception ex) {
								return;
							}
						}
					});
					return null;
				} catch (Exception exception) {
					if (getActivity() == null) {
						return null;
					}
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							try {
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
								// Setting Dialog Title
								alertDialog.setTitle(getString(R.string.error));
								// Setting Dialog Message
								alertDialog.setMessage(getString(R.string.Drills4));
								alertDialog.setPositiveButton(getString(R.string.ok), null);
								// Showing Alert Message
								Dialog thisDialog = alertDialog.create();
								thisDialog.show();
							} catch (Exception ex) {
								return;
							}
						}
					});
					return null;
				}
			} else {
				// When offline no request is made and the existing rows stay untouched.
				if (getActivity() == null) {
					return null;
				}
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						Log.d("V1", "models fragment - has internet connection failed");
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
						// Setting Dialog Title
						alertDialog.setTitle(getString(R.string.error));
						// Setting Dialog Message
						alertDialog.setMessage(getString(R.string.network_reconnect));
						alertDialog.setPositiveButton(getString(R.string.ok), null);

						// Showing Alert Message
						Dialog thisDialog = alertDialog.create();
						try {
							thisDialog.show();
						} catch (Exception ex) {
							return;
						}
					}
				});
				return null;
			}
			return null;
		}

		protected void onPostExecute(String feed) {
			try {
				if (getActivity() != null) {
					// Restores user-controlled rotation once the task has finished.
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				}
				// Stops the refresh spinner whether or not the download succeeded, because this
				// method also runs after the error paths.
				pullToRefreshView.setRefreshing(false);
				// Loader 0 normally exists already, so initLoader keeps it rather than forcing a
				// new query.
				getLoaderManager().initLoader(0, null, V1GP_ModelsFragment.this);
				// Clearing the reference lets onRefresh start another task and keeps onStop from
				// deleting the rows just inserted.
				SelectLibraryTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
