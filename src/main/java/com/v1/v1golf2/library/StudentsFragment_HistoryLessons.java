/*
 * Shows one student's lesson-history videos in a list and reports a tapped video to the hosting
 * activity. onAttach stores the activity as the selection listener, onCreate picks the student ID,
 * and onActivityCreated installs an empty adapter and starts loader 0. The loader's URI is built
 * from studentID and Login_String2, so onResume and updateCursor restart it whenever either
 * changes. Each row's text comes from the lesson cursor or from an extra store lookup, and its
 * thumbnail is created on disk when missing. A row tap runs a second query for the swing and
 * passes its SwingID and AcademyID to the listener.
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public class StudentsFragment_HistoryLessons  extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Set to the latest instance in onCreate.
	 */
	static StudentsFragment_HistoryLessons me;
	/**
	 * Static and therefore shared with the adapter; the adapter constructor replaces the instance
	 * created in onCreate, and onPause resets whichever instance is current.
	 */
	private static DrawableBackgroundDownloader drawableDownloader;
	
	private V1GolfLib application;
	boolean mDualPane;
	/**
	 * When set before a load completes, onLoadFinished moves the new cursor to this row and then
	 * clears it.
	 */
	Integer selectedPosition = null;
	private OnVideoSelectedListener videoSelectedListener;
	SharedPreferences app_preferences;
	String Login_String = "0";
	String Login_String2 = "0";
	String studentID;
	
	String mCurFilter;
	Boolean paidFlag;

	EfficientAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;

		application = (V1GolfLib) getActivity().getApplication();
		
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		
		drawableDownloader = new DrawableBackgroundDownloader();
		
		// The activity's ID takes priority; the stored preference is the fallback, and if that is
		// "0" studentID stays null and the literal "null" ends up in the loader URI.
		studentID =	((StudentsActivity)getActivity()).getStudentID();
		if (studentID!=null) {
			
		} else {
			if (app_preferences.getString("currentStudent_StudentID", "0").equals("0")) {
			} else {
				studentID = app_preferences.getString("currentStudent_StudentID", "0");
			}
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Give some text to display if there is no data.
		setEmptyText(getString(R.string.no_videos));

		setHasOptionsMenu(true);

		Fragment detailsFrame = getFragmentManager().findFragmentById(
				R.id.students_list_fragment);

		// Dual pane only when a fragment with the students_list_fragment id is both found and part
		// of the layout.
		mDualPane = detailsFrame != null && detailsFrame.isInLayout();

		// Create an empty adapter we will use to display the loaded data.
		mAdapter = new EfficientAdapter(getActivity(), null,
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		setListAdapter(mAdapter);

		// Start out with a progress indicator.
		ListView listView = getListView();
		// Context-menu registration must happen after the adapter is set, since it uses the list
		// view created for this fragment.
		registerForContextMenu(listView);
		setListShown(false);

		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(0, null, this);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		try{
			// Preferences may change while paused, so they are reread before refreshLoader puts
			// Login_String2 into a new URI; any failure is ignored and the old list stays.
			Login_String = app_preferences.getString("LoggedInUser", "0");
			Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");

			refreshLoader();
		} catch (Exception e) {
		}
	}


	@Override
	public void onPause() {
		super.onPause();

		// Reset runs on every pause so pending thumbnail downloads do not outlive the visible
		// list.
		System.gc();
		if(drawableDownloader == null){
		}else{
			drawableDownloader.Reset();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// The row id is the cursor's _id column, which CursorAdapter requires, and it is appended
		// as the last URI segment.
		Uri studentSwingUri = Uri
		        .parse("content://" + getActivity().getPackageName()
		                + ".library.db/fetch_swing/" + getListAdapter().getItemId(position));
		
		CursorLoader loader = new CursorLoader(getActivity(),
				studentSwingUri, null, null, null, null);
		// loadInBackground runs synchronously here on the calling thread, blocking the click until
		// the query returns.
		Cursor c = loader.loadInBackground();
		
		// Only a non-empty result is forwarded, with 1 as the isLocker argument; an empty result
		// is just logged.
		if(c.getCount() > 0){
			videoSelectedListener.onVideoSelected(c.getString(c.getColumnIndexOrThrow("SwingID")),c.getString(c.getColumnIndexOrThrow("AcademyID")),1);
		}else{
			Log.d("V1","cant find swing");
		}
		c.close();
	}

	/**
	 * Lets the activity switch students; restartLoader discards the old query so the new ID
	 * reaches onCreateLoader, and errors such as a detached fragment are ignored.
	 */
	public void updateCursor(String studentID2) {
		studentID = studentID2;
		try {
			getLoaderManager().restartLoader(0, null, this);
		} catch (Exception e) {
		}
	}
	

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// This is called when a new Loader needs to be created.
		
		Log.d("V1", "students history studentID = " + studentID);
		// For studentID "42" and Login_String2 "7" the URI ends in
		// fetch_students_history_lessons/42/7.
		CursorLoader loader = new CursorLoader(getActivity(),
				 Uri.parse("content://" + getActivity().getPackageName()
			                + ".library.db/fetch_students_history_lessons/" + studentID  + "/" + Login_String2),null, null, null, null);
		
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor keeps the old cursor open because the loader owns and closes it.
		mAdapter.swapCursor(data);

		if (selectedPosition != null) {
			mAdapter.getCursor().moveToPosition(selectedPosition); // set the
																	// cursor to
																	// the last
																	// position
			selectedPosition = null;
		}

		// The list should now be shown.
		if (isResumed()) {
			setListShown(true);
		} else {
			// Without animation when not resumed, since the list is not visible yet.
			setListShownNoAnimation(true);
		}
		

		((StudentsActivity)getActivity()).hidePreview();
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed. We need to make sure we are no
		// longer using it.
		mAdapter.swapCursor(null);
	}

	public void refreshLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Caches row child views once per inflated view so bindView avoids repeated findViewById
	 * calls.
	 */
	static class ViewHolder {
		TextView separator;
		TextView text;
		TextView text2;
		ImageView icon;
	}

	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor cursor, int Flag) {
			super(context, cursor, Flag);
			mInflater = LayoutInflater.from(context);
			mContext = context;
			// Overwrites the fragment's static downloader, so both share this later instance.
			drawableDownloader = new DrawableBackgroundDownloader();

		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			
			ViewHolder holder = (ViewHolder) view.getTag();
			
			int pathColumn = cursor.getColumnIndex("Path");
			int descriptionColumn = cursor.getColumnIndex("Description");
			int dateColumn = cursor.getColumnIndex("Date");
			int thumbColumn = cursor.getColumnIndex("Thumb");
			int swingTypeColumn = cursor.getColumnIndex("SwingType");
			int storeIDColumn = cursor
					.getColumnIndex("StoreID");
			int orientationColumn = cursor
					.getColumnIndex("Orientation");

			try {
				String path = cursor.getString(pathColumn);
				String description = cursor.getString(descriptionColumn);
				String date = cursor.getString(dateColumn);
				String thumb = StorageManager.getThumbnail(cursor
						.getString(thumbColumn));
				int swingType = cursor.getInt(swingTypeColumn);
				int orientation = cursor.getInt(orientationColumn);
				String storeID = cursor.getString(storeIDColumn);

				
				String secondLine = "";
				// A null or non-"0" storeID triggers a synchronous store lookup: its Title if a
				// row exists, otherwise the lesson date; storeID "0" shows the included text for
				// swing types 10 and 4 and the date for all others.
				if (storeID==null || !storeID.equals("0")) {
					CursorLoader loader = new CursorLoader(context,
							Uri.parse("content://" + context.getPackageName()
					                + ".library.db/fetch_store/" + storeID  + "/"),null, null, null, null);
					
					Cursor cursor_store = loader.loadInBackground();
					if (cursor_store != null) {
						if (cursor_store.getCount() == 0) {
							// Date holds seconds; for example "1000" becomes 1,000,000 ms before
							// formatting.
							secondLine = (String) DateFormat.format(
									"MM/dd/yyy hh:mm:ss a",
									TimeUnit.MILLISECONDS.convert(Integer
											.parseInt(date), TimeUnit.SECONDS));
						} else {
							secondLine = cursor_store
									.getString(cursor_store
											.getColumnIndexOrThrow("Title"));
						}
						cursor_store.close();
					} else {
						secondLine = (String) DateFormat.format(
								"MM/dd/yyy hh:mm:ss a",
								TimeUnit.MILLISECONDS.convert(Integer
										.parseInt(date), TimeUnit.SECONDS));
					}

				}  else {
					if (swingType == 10 || swingType == 4) {
						 secondLine = context.getString(R.string.included);
					} else {
						secondLine = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a",
								TimeUnit.MILLISECONDS.convert(Integer
										.parseInt(date), TimeUnit.SECONDS));
					}
				}
				// A missing thumbnail is extracted from the video and written as JPEG at quality
				// 75; the downloader is called afterwards either way, even if generation failed.
				File thumbfilecheck = new File(thumb);
				if (!thumbfilecheck.exists()) {
					// Generate the thumbnail file from the video before loading it
					try {
						Bitmap thumb_bitmap = 
						        ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(path), 
										MediaStore.Video.Thumbnails.MINI_KIND);

						FileOutputStream fos = new FileOutputStream(new File(thumb));
						try {
							thumb_bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
						} finally {
							fos.close();
						}
						thumb_bitmap.recycle();
					} catch (OutOfMemoryError t) {
						Log.d("V1","out of memory - capture thumb");
						t.printStackTrace();
					} catch (Exception e) {
						Log.d("V1","other exception - capture thumb");
						e.printStackTrace();
					}
					try {
						// Out-of-memory errors while loading the image are swallowed so the row
						// still gets its text.
						drawableDownloader.loadDrawable(thumb, holder.icon, null);
					} catch (OutOfMemoryError t) {
					}
					
				} else {
					try {
						drawableDownloader.loadDrawable(thumb, holder.icon, null);
					} catch (OutOfMemoryError t) {
					}
				}
				// This list never shows section separators.
				holder.separator.setVisibility(View.GONE);
				holder.text.setText(description);
				holder.text2.setText(secondLine);
			} catch (Exception x) {
			}

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final View view = mInflater.inflate(R.layout.locker_item_old, parent, false);
			
			// Creates a ViewHolder and store references to the child
			// views we want to bind data to.
			final ViewHolder holder = new ViewHolder();
			holder.separator = (TextView) view.findViewById(R.id.separator);
			holder.icon = (ImageView) view.findViewById(R.id.icon2);
			holder.text = (TextView) view.findViewById(R.id.firstLine);
			holder.text2 = (TextView) view.findViewById(R.id.secondLine);
			
			view.setTag(holder);

			// CursorAdapter's getView also calls bindView after newView, so new rows are bound
			// twice.
			bindView(view, context, cursor);

			return view;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement the listener; otherwise attaching fails with a
			// descriptive ClassCastException.
			videoSelectedListener = (OnVideoSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException( activity.toString()  + " must implement OnVideoSelectedListener");
		}
	}
	
	/**
	 * isLocker tells the receiver which list the selection came from; this fragment always passes
	 * 1.
	 */
	public interface OnVideoSelectedListener {
		public void onVideoSelected(String id, String academyID, Integer isLocker);
	}
}
