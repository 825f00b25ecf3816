/*
 * Shows the sent items for the logged-in user as a list, loaded by a CursorLoader from the app's
 * content provider URI that ends with the "LoggedInUser_ISA" preference. onCreate reads the login
 * preferences first. onActivityCreated then installs the adapter and starts loader 2, and
 * onLoadFinished swaps each resulting cursor into the adapter before hiding the progress container
 * and showing the tab layout. The nested cursor adapter binds each row from name, description,
 * send time, academy and sport columns, and shows a thumbnail, creating it from the video file
 * when it is missing. A click reports the row's SwingID and AcademyID to the host activity, which
 * onAttach requires to implement the selection interface.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class InboxFragment_Sent extends 	BaseListFragment
	implements LoaderManager.LoaderCallbacks<Cursor> {

	EfficientAdapter mAdapter;

	String mCurFilter;
	/**
	 * Set to the most recently created instance in onCreate; being static, it stays reachable
	 * without a fragment reference.
	 */
	static InboxFragment_Sent me;
	private V1GolfLib application;
	/**
	 * Shared by every adapter instance, and each EfficientAdapter constructor replaces it, so rows
	 * bound afterwards use the newest downloader.
	 */
	private static DrawableBackgroundDownloader d;
	static String Login_String = "0";
	/**
	 * Holds the "LoggedInUser_ISA" preference, default "0"; it is the last path segment of the
	 * sent-items URI, so onCreate must set it before onCreateLoader runs.
	 */
	static String Login_String2 = "0";
	static int myCounter = 0;
	
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	Boolean paidFlag;
	Boolean dialogFlag = true;
	Boolean mDualPane;
	
	FragmentManager fm;
	
	private FrameLayout viewer = null;
	   
	SwipeRefreshLayout pullToRefreshView;
	String statusID;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		application = (V1GolfLib) getActivity().getApplication();
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = app_preferences.edit();
        Login_String = app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        paidFlag = app_preferences.getBoolean("PaidFlag", true);
    }
	
	public void refreshLoader() {
		
		// Restarts loader id 2, the one initLoader creates, so the query runs again with the
		// current Login_String2 and the old cursor is discarded.
		getLoaderManager().restartLoader(2, null, this);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The root is kept so onLoadFinished can find the progress and tab views inside it.
		viewer = (FrameLayout) inflater.inflate(R.layout.list_view4, container, false);
		
		return viewer;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// Starts with no cursor until the loader delivers one; flag value 2 is
		// CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the adapter watches the cursors it is
		// given for content changes.
		mAdapter = new EfficientAdapter(getActivity(), null, 2);
		setListAdapter(mAdapter);
		
		
		registerForContextMenu(getListView());
		// Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(2, null, this);
        
	}

	public interface OnInboxSelectedListener {
		public void onInboxSelected(String dateAdded, String academy, Integer source);
	}

	private OnInboxSelectedListener inboxSelectedListener;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Moves the adapter cursor to the clicked row so the SwingID and AcademyID read next
		// belong to it; getColumnIndexOrThrow throws if either column is absent.
		mAdapter.getCursor().moveToPosition(position);		
		inboxSelectedListener.onInboxSelected(mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("SwingID")),mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("AcademyID")), 4);
		// In single choice mode, checking this row clears any row checked before.
		getListView().setItemChecked(position, true);

	}

	@Override
	public void onResume() {
		super.onResume();
		
		try {
			// A failure here is only printed, so the rest of onResume still runs.
			getLoaderManager().restartLoader(0, null, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Re-reading both logins lets a user change made since onCreate reach the next URI built
		// from Login_String2.
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		// Test for Sent Items

		Uri newUri2;

		newUri2 = Uri.parse("content://" + getActivity().getPackageName()
				+ ".library.db/" + "fetch_sent_instructor" + "/" + Login_String2);

		CursorLoader loader2 = new CursorLoader(getActivity(), newUri2, null, null,
				null, null);

		// The query runs synchronously on the calling thread; the cursor is only counted and
		// closed, and none of its rows reach the list.
		Cursor cursor2 = loader2.loadInBackground();

		if (cursor2 != null) {
			cursor2.getCount();
			cursor2.close();
		}

	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		Uri newUri;

		newUri = Uri.parse("content://" + getActivity().getPackageName()
				+ ".library.db/" + "fetch_sent_instructor" + "/" + Login_String2);
		
		 // Now create and return a 
		// CursorLoader that will take care of
		// creating a Cursor for the data being displayed.
		CursorLoader loader = new CursorLoader(getActivity(), newUri, null, null, null,
						null);

		return loader;
		
	}
	
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		
		// Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
        mAdapter.swapCursor(data);
        
        // Looked up on every load, so each reload again hides the progress container and shows the
        // tab layout.
        LinearLayout progressbar = (LinearLayout) viewer.findViewById(R.id.progressContainer);
		RelativeLayout tablayout = (RelativeLayout) viewer.findViewById(R.id.tab_layout);
        
        progressbar.setVisibility(View.GONE);
        tablayout.setVisibility(View.VISIBLE);
        
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        mAdapter.swapCursor(null);
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Casting at attach time fails at once if the host activity does not implement
			// OnInboxSelectedListener, rather than at the first click.
			inboxSelectedListener = (OnInboxSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnLockerSelectedListener");
		}

	}

	/**
	 * Caches a row's child views; newView stores it as the row's tag and bindView reads it back
	 * instead of searching the view tree.
	 */
	static class ViewHolder {
		TextView text;
		TextView text2;
		TextView academy;

		TextView swingid;
		ImageView icon;
	}

	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			// Replaces the static downloader shared with every other adapter instance.
			d = new DrawableBackgroundDownloader();
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder) view.getTag();

			// getColumnIndex returns -1 for a missing column; the matching getter below then
			// throws, and the outer catch leaves the row partly bound.
			int nameColumn = cursor.getColumnIndex("FirstName");
			int lastNameColumn = cursor.getColumnIndex("LastName");
			int commentColumn = cursor.getColumnIndex("Description");
			int dateAddedColumn = cursor.getColumnIndex("DateSent");
			int swingIDColumn = cursor.getColumnIndex("SwingID");
			int academyColumn = cursor.getColumnIndex("AcademyID");
			int sportColumn = cursor.getColumnIndex("SportID");
			int thumbColumn = cursor.getColumnIndex("Thumb");
			int idColumn = cursor.getColumnIndex("_id");
			int pathColumn = cursor.getColumnIndex("Path");

			try {

				String lsm_player = cursor.getString(nameColumn);
				String lsm_player_last_name = cursor.getString(lastNameColumn);
				String lsm_comment = cursor.getString(commentColumn);
				int lsm_created_date = cursor.getInt(dateAddedColumn);
				String swingid = cursor.getString(swingIDColumn);
				String academyid = cursor.getString(academyColumn);
				String sport = cursor.getString(sportColumn);
				String thumb = StorageManager.getThumbnail(cursor.getString(thumbColumn));
				Integer id = cursor.getInt(idColumn);
				String path = cursor.getString(pathColumn);
				
				String thumbpath = thumb;		

				// DateSent is stored in seconds; for example, 1500 becomes 1,500,000 milliseconds
				// before CustomDateFormatter formats it.
				long millisecondsDateAdded = TimeUnit.MILLISECONDS.convert(
						lsm_created_date, TimeUnit.SECONDS);
				CustomDateFormatter toDate = new CustomDateFormatter(
						millisecondsDateAdded,
						CustomDateFormatter.timeFormatType.SHORT);
				String viewTimeString = toDate.format();

				File sdCard = new File(thumbpath);

				// A thumbnail file at the stored path is displayed directly; otherwise one is
				// generated first.
				if (sdCard.exists()) {
					try {
						d.loadDrawable(thumbpath, holder.icon, null);
					} catch (OutOfMemoryError e) {}
				} else {
                	
		            DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		            DisplayImageOptions options = b.cacheOnDisk(true).cacheInMemory(false).
		            		resetViewBeforeLoading(true).
		                    build();
		            
		            try {
		                // Grabs a mini-kind frame from the video at Path and writes it to
		                // thumbpath as JPEG at quality 75, so later binds of this row take the
		                // existing-file branch; the stream is closed before the bitmap is
		                // recycled.
		                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(path), MediaStore.Video.Thumbnails.MINI_KIND);
		                
		                FileOutputStream thumbOut = new FileOutputStream(new File(thumbpath));
		                try {
		                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, thumbOut);
		                } finally {
		                    thumbOut.close();
		                }
		                bitmap.recycle();

		            } catch (OutOfMemoryError e) {
		            	// Out of memory and other failures are only logged, and the load below
		            	// still runs.
		            	Log.d("V1","out of memory - capture thumb");
		                e.printStackTrace();
		            	
		            } catch (Exception e) {
		            	Log.d("V1","other exception - capture thumb");
		                e.printStackTrace();
		            }

		            try {
		                // Loads whatever exists at thumbpath after the attempt, whether or not a
		                // thumbnail was written.
		                d.loadDrawable(thumbpath, holder.icon, null);
		            } catch (OutOfMemoryError e) {}
		                
		        }

				holder.text2.setText(lsm_comment + "\n" + viewTimeString);
				
				// The unassigned label is shown only when both the first and the last name columns
				// are null.
				if (lsm_player != null) {
		            
		        	holder.text.setText(lsm_player + " " + lsm_player_last_name);
		            
		        } else if (lsm_player_last_name != null) {
		            
		        	holder.text.setText(lsm_player + " " + lsm_player_last_name);
		            
		        } else {
		        
		        	holder.text.setText(context.getString(R.string.v1pro_unassigned));
		            
		        }
				
				// A null AcademyID makes trim throw, and the outer catch then skips the rest of
				// this row's binding.
				holder.academy.setText(academyid.trim() + "/" + sport);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.locker_item, parent, false);

			ViewHolder holder = new ViewHolder();

			holder.icon = (ImageView) view.findViewById(R.id.icon2);
			holder.text = (TextView) view.findViewById(R.id.firstLine);
			holder.text2 = (TextView) view.findViewById(R.id.secondLine);
			holder.academy = (TextView) view.findViewById(R.id.academy);
			holder.swingid = (TextView) view.findViewById(R.id.swingid);

			view.setTag(holder);

			// The fresh row is bound right away from the cursor's current position before the view
			// is returned.
			bindView(view, context, cursor);

			return view;
		}
	}
	
}
