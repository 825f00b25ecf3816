/*
 * Shows a list of locker videos backed by a CursorLoader over the app's content provider, filtered
 * either by a status ID or by a search query and ordered by a persisted sort index. Tapping a row
 * either hands the swing to a preview pane through OnVideoSelectedListener, or swaps the row's
 * icon and text for a horizontal strip of action buttons, which removeMenu later takes down.
 * Single and multiple deletes run the remote call in AsyncTasks, then remove the local row,
 * restart loader 0 and refresh the stored locker hash. The hosting activity must implement both
 * listener interfaces, and the sort index and selected row are copied into LockerDetailActivity
 * when that is the host.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.LegacyAPI.LegacyDeleteVideoService;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Shared state lives in fields read by the click, loader and task callbacks: the tapped row, the
 * open button strip and the action mode. The fields me, myCounter, Login_String, Login_String2,
 * csl and d are static, so a second instance overwrites them.
 */
public class LockerDetailFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Set only when the contextual delete action is chosen; the dialog's No button and
	 * MultipleDelete.onPostExecute finish it.
	 */
	private ActionMode myActionMode;
	/**
	 * Adapter position of the row last tapped. The strip buttons and preview() re-query the
	 * provider by this position when pressed rather than keeping the tapped cursor, so the row
	 * must still be at this position at that time.
	 */
	private int mSelectedRow = 0;
	private boolean v1gpFlag = false;
	/**
	 * Counter shared by CreateThumbnail tasks: each online run decrements it, and onPostExecute
	 * restarts the loader once it is at or below 1.
	 */
	static int myCounter = 0;
	static LockerDetailFragment me;
	/**
	 * Account IDs read from preferences in onCreate, defaulting to "0"; both are embedded in every
	 * list URI built in onCreateLoader and in the UpdateHash_Locker request.
	 */
	static String Login_String = "0";
	static String Login_String2 = "0";
	SharedPreferences app_preferences;
	private V1GolfLib application;
	/**
	 * Index 0 to 3 chosen in sortMe, persisted under Locker_Sort and appended as the last path
	 * segment of the list URI.
	 */
	private int locker_sort;
	/**
	 * Built from R.color.list_time in onCreate; bindView applies it to the date line of rows that
	 * are not stored locally. It stays null if that parse fails on the first instance.
	 */
	static ColorStateList csl;
	// callbacks
	private OnVideoSelectedListener videoSelectedListener;

	private OnChangedListener fragmentChangedListener;
	// This is the Adapter being used to display the list's data.
	EfficientAdapter mAdapter;

	String mCurFilter;

	/**
	 * Search text when the activity was started with ACTION_SEARCH, otherwise the sentinel "-78";
	 * onCreateLoader compares against that sentinel to choose the status listing or the
	 * description search.
	 */
	String query;
	/**
	 * Status filter for the list; it may be null until onCreateLoader fills it from the first row
	 * of fetch_statusids2, and updateCursor replaces it.
	 */
	String statusID;

	Integer selectedPosition = null;

	private static DrawableBackgroundDownloader d;
	
	Boolean paidFlag;

	/**
	 * Row layout currently showing the action strip at child index 1, or null; removeMenu relies
	 * on that index to take the strip out and restore the row.
	 */
	private RelativeLayout lastView;

	/**
	 * The three-argument form is used when the list fragment is not in the layout; the
	 * four-argument form adds the status ID and is used when it is, with a position passed only in
	 * dual-pane mode.
	 */
	public interface OnVideoSelectedListener {
		void onVideoSelected(String swingID, String Thumb, Integer selectedPosition);

		void onVideoSelected(String statusID, String swingID, String Thumb, Integer selectedPosition);
	}

	/**
	 * Invoked by DeleteVideo.onPostExecute after a single delete when mDualPane is set.
	 */
	public interface OnChangedListener {
		void onFragmentChanged();
	}

	/**
	 * When in two-pane layout, set the listview to highlight the selected list
	 * item We do this by manipulating the Choice Mode properties for the
	 * ListView
	 */
	boolean mDualPane;

	public LockerDetailFragment() {
	}

	/**
	 * Reads account IDs, paid flag and sort from default preferences, resolves statusID and
	 * selectedPosition from saved state first and the activity intent second, and picks status or
	 * search mode. setRetainInstance keeps these fields across configuration changes, so onCreate
	 * does not run again on rotation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// me is static, so the most recently created instance replaces any earlier one.
		this.me = this;
		application = (V1GolfLib) getActivity().getApplication();

		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		locker_sort = app_preferences.getInt("Locker_Sort", 0);
		// The pro app sets v1gpFlag directly; otherwise the application check runs with the ISA
		// account ID.
		boolean isProApp = Utils.isProApp(getActivity());
		if (isProApp) {
			v1gpFlag = true;
		} else {
			v1gpFlag = application.runV1GolfPlusCheck(Login_String2, "0", "", "");
		}

		try {
			XmlResourceParser colors = getResources().getXml(R.color.list_time);
			csl = ColorStateList.createFromXml(getResources(), colors, null);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Saved state wins over the intent; the intent extra is consulted only when nothing was
		// saved or the saved value was null.
		statusID = savedInstanceState == null ? null : (String) savedInstanceState.getSerializable("StatusID");

		if (statusID == null) {
			Bundle bundle = getActivity().getIntent().getExtras();
			statusID = bundle != null ? bundle.getString("StatusID") : null;
		}

		selectedPosition = (savedInstanceState == null) ? null : (Integer) savedInstanceState.getSerializable("selectedPosition");

		if (selectedPosition == null) {
			Bundle bundle = getActivity().getIntent().getExtras();
			// Bundle.getInt returns 0 when the extra is missing, so whenever the intent carries
			// any extras selectedPosition becomes 0 rather than null; it stays null only when the
			// intent has no extras at all.
			selectedPosition = bundle != null ? bundle.getInt("selectedPosition") : null;
		}

		Intent intent = getActivity().getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);

		} else {
			query = "-78";
		}

		setRetainInstance(true);

	}

	/**
	 * Hands the single-row cursor to a DeleteVideo task on the thread pool; that task reads and
	 * then closes it, so the caller must not close or move it afterwards.
	 */
	private void deleteVideo(Cursor c_item) {

		try {
			new DeleteVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, c_item);
		} catch (Exception e) {
			// ignore
		}
	}
	
	/**
	 * Undoes what onListItemClick built: shows the icon and text again, removes the strip inserted
	 * at child index 1 and clears lastView, so repeated calls do nothing. It runs on touch scroll,
	 * on a new row tap, on loader results, in onStop and in onDestroy, so at most one row shows a
	 * strip.
	 */
	private void removeMenu(){
	
		if (lastView != null){
			lastView.findViewById(R.id.icony).setVisibility(View.VISIBLE);
			lastView.findViewById(R.id.texty).setVisibility(View.VISIBLE);
			lastView.removeViewAt(1);
			lastView = null;
		}
	}

	/**
	 * Builds the list once the activity exists: copies the sort into LockerDetailActivity, detects
	 * dual pane, attaches an empty adapter and starts loader 0, whose result arrives in
	 * onLoadFinished.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// save some values to activity and use it here
			((LockerDetailActivity) getActivity()).locker_sort = locker_sort;
		} catch (Exception e) {
			Log.e("LockerDetailFragment", "unable to save locker_sort val to activity");
		}
		setEmptyText(getString(R.string.no_videos));

		setHasOptionsMenu(true);

		Fragment previewFragment = getFragmentManager().findFragmentById(R.id.preview_fragment);
		Fragment listFragment = getFragmentManager().findFragmentById(R.id.locker_activity_fragment);

		// Check to see if we have a frame in which to embed the details
		// fragment directly in the containing UI.
		mDualPane = (listFragment != null && listFragment.isInLayout()) || (previewFragment != null && previewFragment.isInLayout());

		if (mDualPane) {
			// Single choice lets setItemChecked highlight the row shown in the preview pane.
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		// Create an empty adapter we will use to display the loaded data.
		mAdapter = new EfficientAdapter(getActivity(), null, 2);

		// The adapter starts with no cursor and onLoadFinished swaps one in; flag 2 is
		// CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
		setListAdapter(mAdapter);

		ListView lv = getListView();
		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only the touch-scroll state closes the strip; other states fall through the
				// switch untouched.
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					removeMenu();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});


		// Multi-select with a contextual action bar needs API 11, and it is left off in a
		// dual-pane LockerDetailActivity, where the single choice set above stays in effect.
		if ( (Build.VERSION.SDK_INT >= 11) && (!mDualPane || !getActivity().getLocalClassName().contains("library.LockerDetailActivity")) ) {
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

				@Override
				public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
					setSubtitle(mode);
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

					// The mode is kept so the No button in deleteSelectedItems or MultipleDelete
					// can finish it later.
					if (item.getItemId() == R.id.menu_delete) {
						myActionMode = mode;
						deleteSelectedItems();
						return true;
					}
					return false;

				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					mode.setTitle("Select Videos");
					setSubtitle(mode);
					MenuInflater inflater = mode.getMenuInflater();
					inflater.inflate(R.menu.context, menu);
					return true;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}
			});
		}

		registerForContextMenu(lv);

		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		setListShown(false);
		// initLoader reuses an existing loader 0 after a configuration change, otherwise it calls
		// onCreateLoader; the progress view stays up until onLoadFinished shows the list.
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Asks for confirmation before deleting the checked rows. Yes starts MultipleDelete, which
	 * reads the checked positions itself in onPreExecute; No dismisses the dialog and finishes the
	 * action mode.
	 */
	private void deleteSelectedItems() {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(getString(R.string.are_you_sure_title)).setMessage(R.string.ays_delete_locker).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					new MultipleDelete().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getListView().getCheckedItemPositions());
				} catch (Exception e) {
					// ignore
				}
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// cancel
				dialog.dismiss();
				// onActionItemClicked sets myActionMode before this dialog is built, so it is
				// non-null here.
				myActionMode.finish();
			}
		});
		Dialog myDeleteDialog = dialogBuilder.create();

		try {
			myDeleteDialog.show();
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Counts the checked rows each time: 0 clears the subtitle, 1 gives the singular text, and for
	 * example 3 gives "3 videos selected".
	 */
	private void setSubtitle(ActionMode mode) {
		final int checkedCount = getListView().getCheckedItemCount();
		switch (checkedCount) {
		case 0:
			mode.setSubtitle(null);
			break;
		case 1:
			mode.setSubtitle("1 video selected");
			break;
		default:
			mode.setSubtitle("" + checkedCount + " videos selected");
			break;
		}
	}


	/**
	 * Removes a visible CaptureAudioFragment from the preview pane, then re-queries the row at
	 * mSelectedRow by its _id. Rows whose Description contains Unbilled get a dialog offering the
	 * Billing screen instead; other rows go to the host through one of the listener overloads,
	 * chosen by whether the list fragment is in the layout and whether mDualPane is set. Any
	 * exception is printed and nothing is shown.
	 */
	private void preview() {
		try {
			Fragment f = getFragmentManager().findFragmentById(R.id.preview_fragment);
			FragmentManager fragmentManager = getFragmentManager();
			final FragmentTransaction captureFt = fragmentManager.beginTransaction();

			if (f != null) {
				if (f instanceof CaptureAudioFragment) {
					if (f.isVisible()) {
						captureFt.remove(f);
						captureFt.commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Cursor myCursor;

			mAdapter.getCursor().moveToPosition(mSelectedRow);
			// The fetch_swing lookup runs synchronously through loadInBackground on the calling
			// thread, keyed by the _id of the adapter row selected above.
			myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("_id"))), null, null, null, null).loadInBackground();

			if (myCursor.getCount() > 0) {
				if (myCursor.getString(myCursor.getColumnIndexOrThrow("Description")).contains("Unbilled")) {
					final Intent marketIntent = new Intent(getActivity(), Billing.class);
					AlertDialog.Builder errBuilder = new AlertDialog.Builder(getActivity());
					errBuilder.setTitle(getString(R.string.error)).setPositiveButton(R.string.visit_site, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							startActivity(marketIntent);

						}
					}).setNegativeButton(R.string.ok, null).setMessage(getString(R.string.Locker4));

					Dialog myDeleteDialog = errBuilder.create();
					try {
						myDeleteDialog.show();
					} catch (Exception e) {
						// ignore
					}
				} else {
					Fragment myposView = getFragmentManager().findFragmentById(R.id.locker_activity_fragment);

					if (myposView != null && myposView.isInLayout()) {
						if (mDualPane) {
							// The list fragment is in the layout: the status ID is passed, and the
							// row to highlight only in dual pane.
							videoSelectedListener.onVideoSelected(statusID, myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")), myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID")), mSelectedRow);
						} else{
							videoSelectedListener.onVideoSelected(statusID, myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")), myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID")), null);
						}
					} else{
						// Single-pane host: the position is sent as 0.
						videoSelectedListener.onVideoSelected(myCursor.getString(myCursor.getColumnIndexOrThrow("SwingID")), myCursor.getString(myCursor.getColumnIndexOrThrow("AcademyID")), 0);
					}
				}
			}
			myCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the four sort options with the current locker_sort pre-selected. The chosen index 0 to
	 * 3 is copied to LockerDetailActivity, committed to preferences and applied by restarting
	 * loader 0, which rebuilds the URI with the new last segment.
	 */
	public void sortMe(){
		CharSequence[] items = { getString(R.string.sort_alpha_a), getString(R.string.sort_alpha_d), getString(R.string.sort_date_a), getString(R.string.sort_date_d) };
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.sort));
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
		        dialog.cancel();
		    }
		});
		builder.setSingleChoiceItems(items, locker_sort, new DialogInterface.OnClickListener() {

		    public void onClick(DialogInterface dialog, int item) {
		        dialog.dismiss();
		        locker_sort = item;
		        try {
					// save some values to activity and use it here
					((LockerDetailActivity) getActivity()).locker_sort = locker_sort;
				} catch (Exception e) {
					Log.e("LockerDetailFragment", "unable to save locker_sort val to activity");
				}			
		        Log.d("V1", "storing sort as " + locker_sort);
		        SharedPreferences.Editor edit = app_preferences.edit();
				edit.putInt("Locker_Sort", locker_sort);
				// commit writes synchronously, so the getInt in onResume reads the new value.
				edit.commit();
				
				getLoaderManager().restartLoader(0, null, LockerDetailFragment.this);
		    }
		    
		});
		
		AlertDialog alert = builder.create();
		
		try {
			alert.show();
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Re-evaluates v1gpFlag and rereads Locker_Sort, then restarts loader 0 unconditionally, which
	 * also shows the list again after a strip button hid it with setListShown(false).
	 */
	public void onResume() {

		super.onResume();

		Log.d("V1", "locker detail fragment resume");

		if (Utils.isProApp(getActivity())) {
			v1gpFlag = true;

		} else {
			v1gpFlag = application.runV1GolfPlusCheck(Login_String2, "0", "", "");
		}
		
		try {
			locker_sort = app_preferences.getInt("Locker_Sort", 0);
			refreshLoader();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
	}
	
	@Override
	public void onPause() {
	    super.onPause();
		
		System.gc();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		//kill context menu
		removeMenu();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		System.gc();
		removeMenu();
	}
	
	/**
	 * With a visible preview fragment the tap checks the row and shows it in the preview;
	 * otherwise it replaces the row's icon and text with a scrollable strip of buttons. Each
	 * button reads mSelectedRow when pressed, re-queries fetch_swing by that position's id, and
	 * sets its own background to the theme highlight color.
	 */
	@Override
	public void onListItemClick(ListView l, final View v, int position, final long id) {
		
		//resets the menu, otherwise user has no way of knowing what row the menu is associated with
		mSelectedRow = position;
		try {
			//save some values to activity and use it here
			((LockerDetailActivity) getActivity()).selectedRow = position;
		} catch (Exception e) {
			//ignore
		}
		// Synchronous single-row lookup by the tapped row's id; this cursor is only used to build
		// the strip and is closed at the end of the method.
		final Cursor myCursor = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + getListAdapter().getItemId(position)), null, null, null, null).loadInBackground();

		if (myCursor.getCount() > 0) {
			String date = myCursor.getString(myCursor.getColumnIndexOrThrow("Date"));
			Calendar rightNow = Calendar.getInstance();
			long now = rightNow.getTimeInMillis() / 1000;
			// Date must be a numeric string of seconds; a non-numeric value throws here before any
			// UI is built.
			long then = Long.parseLong(date); 
			
			Fragment myPreview = getFragmentManager().findFragmentById(R.id.preview_fragment);
			
			if (myPreview != null && myPreview.isVisible()) {
				// Check if layout has two panes
				getListView().setItemChecked(position, true);
				preview();
			} else {
				// removes last menu_context if still in view
				removeMenu();

				// fall back to a fixed highlight color if the theme has none
				int color = 0xff96aa39;
				try{
					TypedValue value = new TypedValue ();
					getActivity().getTheme().resolveAttribute (android.R.attr.textColorHighlight, value, true);
					color = getResources().getColor(value.resourceId);
				} catch (Exception e){
					// ignore
				}
				final int mBottomBarColor = color;
				// R.id.list_item must be a RelativeLayout; the strip is later inserted into it at
				// index 1, which removeMenu assumes.
				final RelativeLayout sampleView = (RelativeLayout) v.findViewById(R.id.list_item);
				sampleView.findViewById(R.id.icony).setVisibility(View.GONE);
				sampleView.findViewById(R.id.texty).setVisibility(View.GONE);
				// Recorded before the strip is attached so removeMenu can undo it on the next tap,
				// scroll or reload.
				lastView = sampleView;
				HorizontalScrollView inflate = (HorizontalScrollView) getActivity().getLayoutInflater().inflate(R.layout.locker_item_buttons, l, false);
				LinearLayout mylays = (LinearLayout) inflate.findViewById(R.id.locker_item_buttons);
				LinearLayout myIcon = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, l, false);
				ImageView iv = (ImageView) myIcon.findViewById(R.id.icon_image);
				TextView tv = (TextView) myIcon.findViewById(R.id.icon_text);
				String status = myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID"));
				// StatusID "3" shows Play; otherwise an empty Compare_FirstSwing preference shows
				// Analyze and a non-empty one shows Compare. All three variants share the same
				// click handler below.
				if (status.equals("3")) {
					// play
					iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_play));
					tv.setText(getString(R.string.play));
				} else if (app_preferences.getString("Compare_FirstSwing", "").equals("")) {
					// analyze
					iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_analyze));
					tv.setText(getString(R.string.analyze));
				} else {
					// compare
					iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_compare));
					tv.setText(getString(R.string.compare));
				}

				myIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v1) {
						v1.setBackgroundColor(mBottomBarColor);
						
						// Hides the list until the next load; on return onResume restarts loader 0
						// and onLoadFinished shows it again.
						setListShown(false);
						
						Cursor myCursor2 = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + getListAdapter().getItemId(mSelectedRow)), null, null, null, null).loadInBackground();

						if (myCursor2.getCount() > 0) {
							// DownloadEncodedVideo receives the row's Path, SwingID, Description,
							// AcademyID and SwingType; this cursor is closed whether or not a row
							// was found.
							final Intent myRemoteDownload = new Intent(getActivity(), DownloadEncodedVideo.class);
							myRemoteDownload.putExtra("Path", myCursor2.getString(myCursor2.getColumnIndexOrThrow("Path")));
							myRemoteDownload.putExtra("SwingID", myCursor2.getString(myCursor2.getColumnIndexOrThrow("SwingID")));
							myRemoteDownload.putExtra("Description", myCursor2.getString(myCursor2.getColumnIndexOrThrow("Description")));
							myRemoteDownload.putExtra("AcademyID", myCursor2.getString(myCursor2.getColumnIndexOrThrow("AcademyID")));
							myRemoteDownload.putExtra("SwingType", myCursor2.getInt(myCursor2.getColumnIndexOrThrow("SwingType")));
							startActivity(myRemoteDownload);
						}
						myCursor2.close();
					}

				});


				mylays.addView(myIcon);
				
				LinearLayout myIcon2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, l, false);
				ImageView iv2 = (ImageView) myIcon2.findViewById(R.id.icon_image);
				iv2.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_preview));
				TextView tv2 = (TextView) myIcon2.findViewById(R.id.icon_text);
				tv2.setText(getString(R.string.preview));
				myIcon2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v1) {
						v1.setBackgroundColor(mBottomBarColor);
						setListShown(false);
						// preview() re-reads the row at mSelectedRow, the position tapped to open
						// this strip.
						preview();

					}

				});


				mylays.addView(myIcon2);

				// the assign button is only offered outside the pro app, for videos with status 0
				if (!Utils.isProApp(getActivity())) {
					if (myCursor.getString(myCursor.getColumnIndexOrThrow("StatusID")).equals("0")) {
						LinearLayout myIcon3 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, l, false);
						ImageView iv3 = (ImageView) myIcon3.findViewById(R.id.icon_image);
						iv3.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_assign));
						TextView tv3 = (TextView) myIcon3.findViewById(R.id.icon_text);
						tv3.setText(getString(R.string.assign));
						myIcon3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v1) {
								v1.setBackgroundColor(mBottomBarColor);
								
								Cursor myCursor2 = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + getListAdapter().getItemId(mSelectedRow)), null, null, null, null).loadInBackground();

								if (myCursor2.getCount() > 0) {
									// Upload receives the SwingID and AcademyID of the row at
									// mSelectedRow.
									final Intent uploadme = new Intent(getActivity(), Upload.class);
									uploadme.putExtra("SwingID", myCursor2.getString(myCursor2.getColumnIndexOrThrow("SwingID")));
									uploadme.putExtra("AcademyID", myCursor2.getString(myCursor2.getColumnIndexOrThrow("AcademyID")));
									startActivity(uploadme);
								}
								myCursor2.close();
							}

						});


						mylays.addView(myIcon3);
					}
				}

				LinearLayout myIcon4 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, l, false);
				ImageView iv4 = (ImageView) myIcon4.findViewById(R.id.icon_image);
				iv4.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_delete));
				TextView tv4 = (TextView) myIcon4.findViewById(R.id.icon_text);
				tv4.setText(getString(R.string.delete));
				myIcon4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v1) {
						v1.setBackgroundColor(mBottomBarColor);
						
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
						dialogBuilder.setTitle(getString(R.string.are_you_sure_title)).setMessage(R.string.ays_delete).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								removeMenu();
								
								// Re-queried by mSelectedRow after removeMenu, which leaves that
								// position unchanged.
								Cursor myCursor2 = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + getListAdapter().getItemId(mSelectedRow)), null, null, null, null).loadInBackground();
								
								if (myCursor2.getCount() > 0){
									// Ownership of myCursor2 passes to DeleteVideo, which closes
									// it; an empty cursor is not passed on.
									deleteVideo(myCursor2);
								}
								try{
									// The hash refresh starts alongside the delete on the thread
									// pool, so nothing orders the two requests.
									new UpdateHash_Locker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} catch (Exception e){
									//ignore
								}
							}
						}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				        	public void onClick(DialogInterface dialog, int id) {
							// cancel
							dialog.dismiss();
						}
						});
						Dialog myDeleteDialog = dialogBuilder.create();

							try {
								myDeleteDialog.show();
							} catch (Exception e) {
								// ignore
							}
					}

				});


				mylays.addView(myIcon4);

				// the share button is only offered outside the pro app
				if (!Utils.isProApp(getActivity())) {
					LinearLayout myIcon5 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, l, false);
					ImageView iv5 = (ImageView) myIcon5.findViewById(R.id.icon_image);
					iv5.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_share));
					TextView tv5 = (TextView) myIcon5.findViewById(R.id.icon_text);
					tv5.setText(getString(R.string.share));
					myIcon5.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v1) {
							v1.setBackgroundColor(mBottomBarColor);
							
							Cursor myCursor2 = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + getListAdapter().getItemId(mSelectedRow)), null, null, null, null).loadInBackground();

							if (myCursor2.getCount() > 0) {
								Intent share = new Intent(Intent.ACTION_SEND);
								share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
								share.setType("text/plain");
								share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.view_my_video));

								// The shared text is a fixed web address followed by the row's
								// Path; nothing is shared when the row no longer exists.
								share.putExtra(Intent.EXTRA_TEXT, "https://secure.swingvault.example/SwingStore/" + myCursor2.getString(myCursor2.getColumnIndexOrThrow("Path")));

								startActivity(Intent.createChooser(share, getString(R.string.send_options)));
							}
							myCursor2.close();
						}

					});


					mylays.addView(myIcon5);
				}

				// Index 1 places the strip right after the row's first child; removeMenu removes
				// this same index.
				sampleView.addView(inflate, 1);

			}
		}
		myCursor.close();
	}

	
	/**
	 * Builds the list query from the account IDs, the filter and the sort. In status mode a
	 * missing statusID is first filled from the first row of fetch_statusids2 and stays null if
	 * that returns nothing; in search mode the raw query text becomes a path segment. For example
	 * accounts "12" and "34", status "3" and sort 2 give fetch_swing_statusid/12/34/3/2.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// This is called when a new Loader needs to be created.

		CursorLoader myLoader;

		if (query.equals("-78")) {
			if (statusID == null) {
				Cursor c = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_statusids2/" + Login_String + "/" + Login_String2), null, null, null, null).loadInBackground();
				if (c.getCount() > 0) {
					statusID = c.getString(c.getColumnIndexOrThrow("StatusID"));
				}
				c.close();

			}

			Log.d("V1", "content://" + getActivity().getPackageName() + ".library.db/fetch_swing_statusid/" + Login_String + "/" + Login_String2 + "/" + statusID + "/" + locker_sort);

			// Show all
			myLoader = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing_statusid/" + Login_String + "/" + Login_String2 + "/" + statusID + "/" + locker_sort), null, null, null, null);

		} else {

			myLoader = new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing_desc/" + Login_String + "/" + Login_String2 + "/" + query + "/" + locker_sort), null, null, null, null);

		}

		return myLoader;
	}

	/**
	 * Drops any open strip, since its row may not match the new cursor, then swaps in the data. In
	 * dual pane inside LockerDetailActivity the activity's pending selectedPosition is applied
	 * once and set back to null, so later reloads leave the current choice alone. Errors are
	 * printed and the list may stay hidden.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		try{
			removeMenu();
			
			mAdapter.swapCursor(data);
	
			if (getActivity() instanceof LockerDetailActivity) {
				if (mDualPane) {
					if (((LockerDetailActivity) getActivity()).selectedPosition != null){
						mAdapter.getCursor().moveToPosition(((LockerDetailActivity) getActivity()).selectedPosition);
						getListView().setItemChecked(((LockerDetailActivity) getActivity()).selectedPosition, true);
						((LockerDetailActivity) getActivity()).selectedPosition = null;
					}
				}
			}
			// The list should now be shown.
			if (isResumed()) {
				setListShown(true);
			} else {
				setListShownNoAnimation(true);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// This is called when the last Cursor provided to onLoadFinished()
		// above is about to be closed. We need to make sure we are no
		// longer using it.
		mAdapter.swapCursor(null);
	}

	/**
	 * Switches the status filter and restarts loader 0; onCreateLoader then uses this status
	 * unless it is null, in which case it looks one up.
	 */
	public void updateCursor(String status) {
		statusID = status;
		refreshLoader();
	}

	/**
	 * restartLoader discards the old loader and calls onCreateLoader again, so a change to query,
	 * statusID or locker_sort takes effect.
	 */
	public void refreshLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * The host must implement both OnVideoSelectedListener and OnChangedListener; failing either
	 * cast throws a ClassCastException naming the activity.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		try {
	        videoSelectedListener = (OnVideoSelectedListener) activity;
	        fragmentChangedListener = (OnChangedListener) activity;
		} catch (ClassCastException e) {

			throw new ClassCastException(activity.toString() + " must implement OnVideoSelectedListener");
		}
	}

	/**
	 * Child views of one row, stored as the row's tag by newView so bindView avoids repeated
	 * findViewById calls.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView text;
		TextView text2;
		TextView academy;
		TextView swingid;

		ViewHolder() {
		}
	}

	/**
	 * Arguments are positional: urls[0] is the output file path, urls[1] SwingID, urls[2] status
	 * and urls[3] AcademyID. When online it asks the server for the thumbnail location, decodes
	 * the image found there, falls back to R.drawable.icon, and writes the bitmap as JPEG to
	 * urls[0]; offline it does nothing and returns urls[0].
	 */
	private class CreateThumbnail extends AsyncTask<String, Integer, String> {
		private CreateThumbnail() {

		}

		protected String doInBackground(String... urls) {
			if (NetworkConnectionUtils.isOnline(LockerDetailFragment.this.getActivity())){
				Bitmap bm = null;
		        String deserializedOutput = null;
		        
		        try
		        {
					URL url2;
					url2 = new URL("https://secure.swingvault.example/android/thumb_swingid2.asp?AcademyID=" + urls[3] + "&SwingID=" + urls[1] + "&Status=" + urls[2]);
					URLConnection ucon = url2.openConnection();
					InputStream is = ucon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is, 1024);
					ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
					byte[] buffer = new byte[50];
					int bytesRead = 0;
					while ((bytesRead = bis.read(buffer, 0, buffer.length)) != -1)
		          {
		              baos.write(buffer, 0, bytesRead);
		          }
					// The whole response body, decoded with the platform default charset, is taken
					// as the image URL.
					deserializedOutput = new String(baos.toByteArray());
					is.close();
					bis.close();
					baos.close();

		        }
		        catch (Exception e)
		        {
					e.printStackTrace();
		        }
		        // only write the thumbnail if the lookup returned a location
		        if ( deserializedOutput != null && !deserializedOutput.equals("")){
		        	URL newURL = null;
					try {
	                newURL = new URL(deserializedOutput);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
		                options.inSampleSize=1;
		                options.inPurgeable=true;
						// A malformed location leaves newURL null, so openStream throws
						// NullPointerException, caught by the generic catch; bm stays null and the
						// icon fallback below is used.
						bm = BitmapFactory.decodeStream(newURL.openStream(), null, options);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (IOException e) {
						// fall back to the app icon
						BitmapFactory.Options options = new BitmapFactory.Options();
		                options.inSampleSize=1;
		                options.inPurgeable=true;
		                bm = BitmapFactory.decodeResource(LockerDetailFragment.this.getResources(), R.drawable.icon, options);
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
		                // Covers decodes that left bm null, such as an OutOfMemoryError or a
		                // stream BitmapFactory could not decode.
		                if (bm == null){
		                	BitmapFactory.Options options = new BitmapFactory.Options();
		                	options.inSampleSize=1;
		                	options.inPurgeable=true;
		                	bm = BitmapFactory.decodeResource(LockerDetailFragment.this.getResources(), R.drawable.icon, options);
		                }
	                    // Quality 100 is the highest JPEG setting.
	                    bm.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(urls[0])));

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} 
					try {
						bm.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					} 
		        }
			    // Decremented only on the online path, once per task.
			    myCounter--;
			}
		    
	        return urls[0];
		}

		protected void onPostExecute(String filename) {
			// Restarts loader 0 once the counter is at or below 1, so the list re-reads its rows
			// after the thumbnail files are written.
			if (myCounter <= 1) {
				try{
					getLoaderManager().restartLoader(0, null, LockerDetailFragment.this);
				} catch (Exception e){
					//ignore
				}
			}
		}
	}

	/**
	 * Downloads the locker listing for both account IDs and stores only the String.hashCode of the
	 * body under lockerHash. Any failure, including OutOfMemoryError, is swallowed and leaves the
	 * previous hash in place; 3 s connect and 30 s read timeouts bound the wait.
	 */
	private class UpdateHash_Locker extends AsyncTask<String, Void, Long> {
		private UpdateHash_Locker() {

		}

		@Override
		protected Long doInBackground(String... params) {
			try {
				URL url2 = new URL("https://secure.swingvault.example/android/xml_locker2.asp?V1GA_AccountID=" + Login_String + "&ISA_AccountID=" + Login_String2);
				URLConnection ucon = url2.openConnection();
				ucon.setConnectTimeout(3000);
				ucon.setReadTimeout(30000);
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				byte[] buffer = new byte[50];
				int bytesRead = 0;
				while ((bytesRead = bis.read(buffer, 0, buffer.length)) != -1) {
					baos.write(buffer, 0, bytesRead);
				}
				String serializedOutput = new String(baos.toByteArray());

				bis.close();
				is.close();

				// update hashcode in app_prefs
				SharedPreferences.Editor appeditor = app_preferences.edit();
				appeditor.putInt("lockerHash", serializedOutput.hashCode());
				appeditor.commit();
			} catch (OutOfMemoryError e1) {
				// ignore
			} catch (Exception e) {
				// ignore
			}
	        return null;
		}

		protected void onPostExecute(Long output) {
		}
	}

	/**
	 * Deletes every checked row behind a modal progress dialog. Positions become item ids in
	 * onPreExecute on the UI thread, each id is re-queried and handed to deleteVideo in the
	 * background, and onPostExecute refreshes the locker hash and closes the action mode.
	 */
	private class MultipleDelete extends AsyncTask<SparseBooleanArray, Integer, Integer> {
		private final ProgressDialog myProgressDialog;
		private long[] mItemIds;

		private MultipleDelete() {
			// The dialog is created in the constructor, so the task must be constructed while
			// getActivity() is non-null.
			myProgressDialog = new ProgressDialog(getActivity());
		}

		@Override
		protected void onPreExecute() {
			// resolve the checked positions to item ids while the adapter cursor is stable
			SparseBooleanArray checked = getListView().getCheckedItemPositions();
			if (checked != null) {
				mItemIds = new long[checked.size()];
				for (int i = 0; i < checked.size(); i++) {
					// Positions that were checked and then unchecked stay in the array as false
					// and map to -1; for example {2: true, 5: false} becomes [id of row 2, -1].
					mItemIds[i] = checked.valueAt(i) ? getListAdapter().getItemId(checked.keyAt(i)) : -1;
				}
			}
			myProgressDialog.setMessage(getString(R.string.deleting_videos));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(false);
			try {
				myProgressDialog.show();
			} catch (Exception e) {
				// ignore
			}
		}

		protected Integer doInBackground(SparseBooleanArray... params) {
			if (mItemIds != null){
	            
	            for (int i = 0; i < mItemIds.length; i++) {
	                    // only checked items are deleted
	                    if (mItemIds[i] != -1) {
	    					// Each non-empty cursor becomes owned by the DeleteVideo task started
	    					// by deleteVideo, which closes it.
	    					Cursor myCursor2 = getActivity().getContentResolver().query(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" + mItemIds[i]), null, null, null, null);

	    					if (myCursor2.getCount() > 0) {
	    						deleteVideo(myCursor2);
	    					}
	                    }
	            }
			}
	        return null;
		}

		/**
		 * deleteVideo only starts each DeleteVideo task, so those tasks may still be running when
		 * the progress dialog is dismissed and the hash refresh starts.
		 */
		protected void onPostExecute(Integer output) {
	        if ((myProgressDialog != null) && myProgressDialog.isShowing()) {
	            try {
				    	myProgressDialog.dismiss();
	            } catch (Exception e) {
					//ignore
				}
	        }
		    
		    try{
				new UpdateHash_Locker().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    } catch (Exception e){
		    	//ignore
		    }
            
            if (myActionMode != null) {
            	// close action mode
            	myActionMode.finish();
            }
		}
	}

	/**
	 * Takes ownership of a single-row cursor: doInBackground asks the server to delete the video,
	 * and onPostExecute, on the UI thread, removes the local row, clears Downloaded_Flag, closes
	 * the cursor and refreshes the UI. A failed remote call is only printed, so the local delete
	 * still happens.
	 */
	private class DeleteVideo extends AsyncTask<Cursor, Integer, Cursor> {
		private DeleteVideo() {

		}

		protected Cursor doInBackground(Cursor... cursor) {
				
			try{
				String path = cursor[0].getString(cursor[0].getColumnIndexOrThrow("Path"));
				String accountID = cursor[0].getString(cursor[0].getColumnIndexOrThrow("AcademyID"));
				LegacyDeleteVideoService REST = new LegacyDeleteVideoService();
	
				try{
					// The remote call is picked by whether Path contains "Models"; both receive
					// AcademyID and SwingID.
					if (path.contains("Models")) REST.doDeleteLockerVideo(accountID, cursor[0].getString(cursor[0].getColumnIndexOrThrow("SwingID")));
					else REST.doDeleteModelVideo(accountID, cursor[0].getString(cursor[0].getColumnIndexOrThrow("SwingID")));
				} catch (Exception e){
					e.printStackTrace();
				}
			} catch (OutOfMemoryError e1) {
				// ignore
			} catch (Exception e) {
				// ignore
			}
			// The same cursor is returned so onPostExecute can read SwingID; it is still open at
			// this point.
			return cursor[0];
		}
		

		protected void onPostExecute(Cursor cursor) {
			try{
				// delete video from database LocalDB
				getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_swing_swingid/" + cursor.getString(cursor.getColumnIndexOrThrow("SwingID"))), null, null);

				// local filename is no longer relevant, so if it exists set Downloaded_Flag to 0
				ContentValues myValues = new ContentValues();
				myValues.put("Downloaded_Flag", 0);
				
				getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + cursor.getString(cursor.getColumnIndexOrThrow("SwingID"))), myValues, null, null);

				cursor.close();
				
				// When the preview fragment is part of the layout the hosting activity finishes
				// instead of reloading; otherwise loader 0 restarts and, in dual pane, the host is
				// told through onFragmentChanged.
				Fragment myFragment = getFragmentManager().findFragmentById(R.id.preview_fragment);
				if (myFragment != null && myFragment.isInLayout()) {
					getActivity().finish();
					return;
				}
				getLoaderManager().restartLoader(0, null, LockerDetailFragment.this);
				if (mDualPane) {
					fragmentChangedListener.onFragmentChanged();
				}

			} catch (Exception e){
				// ignore
			}
		}
	}

	/**
	 * Binds provider rows to R.layout.locker_item views, reading SwingID, StatusID, Description,
	 * Date in seconds, Thumb, Downloaded_Flag, AcademyID and Path from each row.
	 */
	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			d = new DrawableBackgroundDownloader();
		}

		@Override
		public void bindView(View v, Context context, Cursor c) {
			// The tag is the ViewHolder set by newView, which must run before any bind of that
			// view.
			final ViewHolder holder = (ViewHolder) v.getTag();
			int idIndex = c.getColumnIndex("SwingID");
			int StatusIndex = c.getColumnIndex("StatusID");
			int DescIndex = c.getColumnIndex("Description");
			int DateIndex = c.getColumnIndex("Date");
			int ThumbIndex = c.getColumnIndex("Thumb");
			int DownloadedColIndex = c.getColumnIndex("Downloaded_Flag");
			int AcademyIndex = c.getColumnIndex("AcademyID");
			int pathIndex = c.getColumnIndex("Path");
			
			try {
				final String swingid = c.getString(idIndex);
				final String status = c.getString(StatusIndex);
				String description = c.getString(DescIndex);
				String curDate = c.getString(DateIndex);
				String audioPath = StorageManager.getThumbnail(c.getString(ThumbIndex));
		        String localThumb = c.getString(pathIndex);
		        // Path with its last three characters replaced by jpg, so for example
		        // videos/123.mp4 becomes videos/123.jpg, then resolved by StorageManager.
		        localThumb = localThumb.substring(0,localThumb.length()-3);
		        localThumb = localThumb + "jpg";
		        localThumb = StorageManager.getProperFilePath(localThumb);
				final int Downloaded = c.getInt(DownloadedColIndex);
				final String account = c.getString(AcademyIndex);
				String downText;

				// Date holds seconds since the epoch; for example 1000 becomes 1,000,000
				// milliseconds before formatting.
				long createdTime = TimeUnit.MILLISECONDS.convert(Long.parseLong(curDate), TimeUnit.SECONDS);
				CustomDateFormatter formatter = new CustomDateFormatter(createdTime, CustomDateFormatter.timeFormatType.SHORT);
				String formattedDate = formatter.format();
		        
		        // Images go to the disk cache only, and the view is cleared before each load so a
		        // recycled row does not keep the previous row's picture.
		        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .build();

		        // The source is picked in order: an audioPath starting with http loads directly,
		        // an existing local file takes the second branch, and anything else is requested
		        // from the server by AcademyID, SwingID and status. An audioPath shorter than four
		        // characters throws here and the catch logs it, leaving the texts set below
		        // unchanged.
		        if (audioPath.substring(0,4).equals("http")){
		        	ImageLoader.getInstance().displayImage(audioPath, holder.icon, options);
		        } else {
		        	File f = new File(audioPath);
		        	if (f.exists()){
			        	try{
	                        d.loadDrawable(audioPath, holder.icon, null);
			        	} catch (OutOfMemoryError e1){
	        				Log.e("V1", e1.getMessage());
			        	}
		        	} else {
		        		if (audioPath.substring(0,4).equals("http")){
		            		ImageLoader.getInstance().displayImage(audioPath, holder.icon, options);
		        		} else {
		        			// no local thumbnail, so look it up remotely
		        			ImageLoader.getInstance().displayImage("https://secure.swingvault.example/android/thumb_swingid3.asp?AcademyID=" + account + "&SwingID=" + swingid + "&Status=" + status, holder.icon, options);
		        		}
		        	}
		        }
		        
		        holder.text.setText(description);
				// Downloaded_Flag 1 marks a locally stored video, whose date line gets the stored
				// suffix in green; any other value uses csl.
				if (Downloaded == 1) {
					downText = " [" + context.getString(R.string.stored) + "]";
					holder.text2.setText(formattedDate + downText);
					holder.text2.setTextColor(Color.GREEN);
				} else {
					holder.text2.setText(formattedDate);
					holder.text2.setTextColor(csl);
				}
		        holder.academy.setText(account);
				holder.swingid.setText(swingid);
			} catch (Exception e) {
				Log.e("V1", e.getMessage());
			}
		}

		/**
		 * Inflates a row, caches its child views in a ViewHolder tag, then binds it straight away
		 * with the current cursor row.
		 */
		@Override
		public View newView(Context context, Cursor c, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.locker_item, parent, false);
			// Creates a ViewHolder and store references to the
			// children views

			final ViewHolder holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.icon2);
			holder.text = (TextView) v.findViewById(R.id.firstLine);
			holder.text2 = (TextView) v.findViewById(R.id.secondLine);
			holder.academy = (TextView) v.findViewById(R.id.academy);
			holder.swingid = (TextView) v.findViewById(R.id.swingid);

			v.setTag(holder);
			bindView(v, context, c);

			return v;
		}
	}
}
