/*
 * Lists stored swing videos from the app's content provider in a ListFragment. It loads them with
 * a CursorLoader whose URI is chosen from organizedID and stored_sort, and binds the rows through
 * EfficientAdapter. Tapping a row hides its icon and text and inserts a horizontal bar of action
 * buttons; lastView remembers that row so removeMenu can restore it on touch scroll, reload, stop
 * and destroy. Button handlers look the swing up again from mSelectedRow rather than from the
 * tapped view, then start another activity, show a dialog or delete. Single and multi-select
 * deletes both go through deleteVideo and then restart loader 0, and the host activity must
 * implement both listener interfaces.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public class StoredDetailFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Set to the current instance in onCreate, so it always refers to the most recently created
	 * fragment.
	 */
	static StoredDetailFragment me;
	/**
	 * Created in onActivityCreated with no cursor; it receives its cursors only through swapCursor
	 * in onLoadFinished and onLoaderReset.
	 */
	EfficientAdapter mAdapter;
	/**
	 * Holds the last non-empty query text from onQueryTextChange, or null when the text is empty.
	 */
	String mCurFilter;
	/**
	 * True when either the stored_activity_fragment or the preview_fragment container is inflated
	 * in the current layout.
	 */
	boolean mDualPane;
	/**
	 * Restored from saved state first, then from the launching intent's extras; stays null only
	 * when neither supplies it.
	 */
	Integer selectedPosition = null;
	SharedPreferences app_preferences;
	/**
	 * "0" is the default when no user is stored under that key; the upload, move and assign button
	 * appears only if at least one of the two is not "0".
	 */
	String Login_String = "0", Login_String2 = "0";
	/**
	 * Static and shared by all instances: it is replaced on every onCreate and every adapter
	 * construction, and reset in onPause.
	 */
	private static DrawableBackgroundDownloader drawableDownloader;
	private OnVideoSelectedListener videoSelectedListener;
	private OnChangedListener fragmentChangedListener;
	/**
	 * Position of the last clicked row. The button handlers read this field when they run, not the
	 * position captured at click time, so they act on whichever row was clicked last.
	 */
	private int mSelectedRow = 0;
	/**
	 * Row that currently holds the button bar as its child at index 1, or null when no row has
	 * one.
	 */
	private RelativeLayout lastView;
	/**
	 * Null, 0 or 1 selects the query for all labeled swings in onCreateLoader; any other value is
	 * used as a folder id in the URI.
	 */
	Integer organizedID;
	Boolean paidFlag;
	/**
	 * Saved when the delete action is chosen so that the dialog's No button and MultipleDelete can
	 * finish the action mode.
	 */
	private ActionMode myActionMode;
	/**
	 * Index 0 to 3 into the four sort labels built in sortMe; 0 and 1 pick the descending provider
	 * paths in onCreateLoader.
	 */
	private int stored_sort;
	private boolean teachMode = false;
	private V1GolfLib application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		me = this;
		application = (V1GolfLib) getActivity().getApplication();
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		stored_sort = app_preferences.getInt("Stored_Sort", 0);
		teachMode = app_preferences.getBoolean("teachmode", false);

		drawableDownloader = new DrawableBackgroundDownloader();

		// Saved state wins over the intent; with extras present but no "Organize" key,
		// Bundle.getInt gives 0, and with no extras at all the value becomes 1, both meaning
		// unorganized.
		organizedID = savedInstanceState == null ? null
				: (Integer) savedInstanceState.getSerializable("Organize");
		if (organizedID == null) {
			Bundle extras = getActivity().getIntent().getExtras();
			organizedID = (extras != null ? extras.getInt("Organize") : 1);
		}

		// Same order as organizedID: saved state, then intent extras. Extras without the key give
		// 0, while having no extras leaves the value null.
		selectedPosition = savedInstanceState == null ? null
				: (Integer) savedInstanceState
						.getSerializable("selectedPosition");
		if (selectedPosition == null) {
			Bundle extras = getActivity().getIntent().getExtras();
			selectedPosition = (extras != null ? extras.getInt("selectedPosition")
					: null);
		}
		// Keeps this instance, and so its fields such as organizedID and stored_sort, across
		// configuration changes instead of rebuilding it.
		setRetainInstance(true);
	}

	/**
	 * Undoes the row change made in onListItemClick by showing the icon and text again and
	 * removing the child at index 1, which is the button bar added there. The null check makes
	 * repeated calls harmless, so every caller can run it without knowing whether a bar is shown.
	 */
	private void removeMenu() {
		if (lastView == null)
			return;
		lastView.findViewById(R.id.icon2).setVisibility(View.VISIBLE);
		lastView.findViewById(R.id.texts).setVisibility(View.VISIBLE);
		lastView.removeViewAt(1);
		lastView = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(R.string.no_videos));
		setHasOptionsMenu(true);
		
		// The cast fails for any host other than StoredDetailActivity; the failure is only logged,
		// so the fragment still works in other hosts.
		try {
			((StoredDetailActivity) getActivity()).stored_sort  = stored_sort;	
		} catch (Exception e) {
			Log.e("StoredDetailFragment", "unable to save stored_sort val to activity");
		}
		

		Fragment fragment = (Fragment) getFragmentManager().findFragmentById(
				R.id.stored_activity_fragment);
		Fragment fragment1 = (Fragment) getFragmentManager().findFragmentById(
				R.id.preview_fragment);
		// && binds before ||, so the pane is dual when either fragment exists and is declared in
		// the layout.
		mDualPane = (fragment != null) && fragment.isInLayout()
				|| ((fragment1 != null) && fragment1.isInLayout());

		// Mode 1 is ListView.CHOICE_MODE_SINGLE, so one row stays highlighted; the multi-select
		// setup below may replace it.
		if (mDualPane)
			getListView().setChoiceMode(1);
		// Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so the adapter registers an
		// observer on each cursor it is given.
		mAdapter = new EfficientAdapter(getActivity(), null, 2);
		setListAdapter(mAdapter);
		final ListView lv = getListView();

		// A touch-driven scroll closes the button bar, so the bar does not stay on a row while the
		// list moves under the finger.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					removeMenu();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// multi select
		if (Build.VERSION.SDK_INT < 11) {

		} else {
			// Multi-select is enabled in single-pane layouts and in any host other than
			// StoredDetailActivity; in a dual-pane StoredDetailActivity the single-choice mode set
			// above stays in effect.
			if (!mDualPane
					|| !getActivity().getLocalClassName().contains(
							"library.StoredDetailActivity")) {
				lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
				lv.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

					@Override
					public void onItemCheckedStateChanged(ActionMode mode,
							int position, long id, boolean checked) {
						try {
							// Keeps the "n videos selected" subtitle in step with each check
							// change; errors from reading the list are ignored.
							setSubtitle(mode);
						} catch (Exception e) {

						}
					}

					@Override
					public boolean onActionItemClicked(ActionMode arg0,
							MenuItem arg1) {
						// Only the delete item is handled. The mode is saved first because both
						// the confirmation dialog and the background delete finish it later.
						if (arg1.getItemId() == R.id.menu_delete) {
							myActionMode = arg0;
							deleteSelectedItems();
							return true;
						}
						return false;
					}

					@Override
					public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
						arg0.setTitle("Select Videos");
						try {
							setSubtitle(arg0);
						} catch (Exception e) {

						}
						MenuInflater inflater = arg0.getMenuInflater();
						inflater.inflate(R.menu.context, arg1);
						return true;
					}

					@Override
					public void onDestroyActionMode(ActionMode arg0) {

					}

					@Override
					public boolean onPrepareActionMode(ActionMode arg0,
							Menu arg1) {
						// Returning false tells the framework the menu was not changed after
						// creation.
						return false;
					}

				});
			}
		}

		registerForContextMenu(lv);
		// start out with a progress indicator.
		setListShown(false);

		// Loader id 0 is the only loader this fragment uses; every reload elsewhere restarts this
		// same id with this fragment as callbacks.
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * Reads the swing row by id synchronously with loadInBackground on the calling thread and
	 * returns quietly if no row matches. The "newTrim" preference decides the target: "2" opens
	 * AnalyzeActivity with TrimFlag 1 and the raw orientation, and any other value, including the
	 * default "0", opens TrimVideo.
	 */
	private void doTrim(long swingID) {
		String trim_thumb_Option = app_preferences.getString("newTrim", "0");
		Uri swingURI = Uri.parse("content://"
				+ getActivity().getPackageName() + ".library.db/fetch_swing/"
				+ swingID);
		Cursor mCursor = new CursorLoader(getActivity(), swingURI, null, null,
				null, null).loadInBackground();
		if (mCursor.getCount() <= 0) {
			mCursor.close();
			return;
		}
		int pathInd = mCursor.getColumnIndexOrThrow("Path");
		String encodedPath = mCursor.getString(pathInd);
		int ornInd = mCursor.getColumnIndexOrThrow("Orientation");
		int orientation = mCursor.getInt(ornInd);
		if (!trim_thumb_Option.equals("2")) {
			Intent intent = new Intent(getActivity(), TrimVideo.class);
			int swingTypeIndex = mCursor.getColumnIndexOrThrow("SwingType");
			int swingType = mCursor.getInt(swingTypeIndex);
			intent.putExtra("swing_type", swingType);
			intent.putExtra("Encoded_Path", encodedPath);
			int descInd = mCursor.getColumnIndexOrThrow("Description");
			String desc = mCursor.getString(descInd);
			intent.putExtra("desc", desc);
			intent.putExtra("fromCapture", false);
			// Orientation 4 asks TrimVideo to flip the clip and 8 passes a rotation hint; any
			// other orientation adds neither extra.
			if (orientation == 4) {
				intent.putExtra("flipFlag", true);
			}
			if (orientation == 8) {
				intent.putExtra("rotationHint", true);
			}

			startActivity(intent);

		} else {

			Intent intent = new Intent(getActivity(), AnalyzeActivity.class);
			intent.putExtra("Encoded_Path", encodedPath);
			int swingTypeIndex = mCursor.getColumnIndexOrThrow("SwingType");
			intent.putExtra("swing_type", mCursor.getInt(swingTypeIndex));
			intent.putExtra("TrimFlag", 1);
			intent.putExtra("TrimOrientation", orientation);
			int descInd = mCursor.getColumnIndexOrThrow("Description");
			String desc = mCursor.getString(descInd);
			intent.putExtra("desc", desc);
			startActivity(intent);
		}

		mCursor.close();
	}

	/**
	 * Looks up the MediaStore video id for a file on the external volume by matching its DATA
	 * column with LIKE against the given path, and returns the id of the first matching row.
	 */
	private long getVideoIdFromFilePath(String filePath,
			ContentResolver mContentResolver) {

		long videoId;
		Log.d("V1", "Loading file " + filePath);

		// content URI of the videos on the "external" MediaStore volume
		Uri videosUri = MediaStore.Video.Media.getContentUri("external");

		Log.d("V1", "videosUri = " + videosUri.toString());

		String[] projection = { MediaStore.Video.VideoColumns._ID };

		// TODO This will break if we have no matching item in the MediaStore.
		Cursor cursor = mContentResolver.query(videosUri, projection,
				MediaStore.Video.VideoColumns.DATA + " LIKE ?",
				new String[] { filePath }, null);
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(projection[0]);
		videoId = cursor.getLong(columnIndex);

		Log.d("V1", "Video ID is " + videoId);
		cursor.close();
		return videoId;
	}

	/**
	 * Asks for confirmation before a multi-select delete. Yes runs MultipleDelete on the
	 * thread-pool executor, and No dismisses the dialog and ends the action mode. If the dialog
	 * cannot be shown, nothing is deleted and the mode stays open.
	 */
	private void deleteSelectedItems() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.are_you_sure_title))
				.setMessage(R.string.ays_delete).setCancelable(false)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									new MultipleDelete()
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													getListView()
															.getCheckedItemPositions());
								} catch (Exception e) {

								}
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								myActionMode.finish();
							}
						});
		AlertDialog alert = builder.create();
		try {
			alert.show();
		} catch (Exception e) {

		}

	}

	/**
	 * Builds the action mode subtitle from the checked count: 0 clears it, 1 gives "1 video
	 * selected", and 3 gives "3 videos selected".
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
	 * Offers the four sort orders with the current stored_sort pre-selected; the dialog item index
	 * is the new stored_sort value.
	 */
	public void sortMe() {

		// setup the alert builder
		String[] sorts = new String[] { getString(R.string.sort_alpha_a),
				getString(R.string.sort_alpha_d),
				getString(R.string.sort_date_a),
				getString(R.string.sort_date_d) };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.sort));

		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// sort choices
		builder.setSingleChoiceItems(sorts, stored_sort,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// The new index is mirrored to the host, saved under "Stored_Sort" and
						// then the loader is restarted, so onCreateLoader builds its URI from the
						// new value.
						stored_sort = which;
						try {
							((StoredDetailActivity) getActivity()).stored_sort  = stored_sort;	
						} catch (Exception e) {
							Log.e("StoredDetailFragment", "unable to save stored_sort val to activity");
						}
						
						SharedPreferences.Editor editor = app_preferences.edit();
						editor.putInt("Stored_Sort", which);
						// commit writes synchronously, so onResume on any later screen reads the
						// new sort back from preferences.
						editor.commit();
						getLoaderManager()
								.restartLoader(0, null,
										StoredDetailFragment.this);
					}
				});

		// create the alert
		AlertDialog dialog = builder.create();
		try {
			dialog.show();

		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Reloads sort and login values from preferences in case they were changed while the
			// fragment was paused, then rebuilds the list; any failure is swallowed.
			stored_sort = app_preferences.getInt("Stored_Sort", 0);
			Login_String = app_preferences.getString("LoggedInUser", "0");
			Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
			refreshLoader();
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
		if (drawableDownloader == null)
			return;
		// Reset is called on the shared static downloader, which may also be used by other
		// instances.
		drawableDownloader.Reset();
	}

	@Override
	public void onStop() {
		super.onStop();
		removeMenu();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
		// Clears the button bar so lastView does not keep a reference to a row view after the
		// fragment is gone.
		removeMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	public boolean onQueryTextChange(String newText) {
		// An empty or null query is stored as null rather than as an empty string before loader 0
		// is restarted.
		mCurFilter = !TextUtils.isEmpty(newText) ? newText : null;
		getLoaderManager().restartLoader(0, null, this);
		return true;
	}

	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {

		// Stored in the field because the button handlers built below run later and read
		// mSelectedRow at that time.
		mSelectedRow = position;
		try {
			((StoredDetailActivity) getActivity()).selectedRow = position;
		} catch (Exception e) {

		}
		// A swing type equal to the label count plus one is treated as playable below; with five
		// labels that type is 6.
		final int labelCount = getResources().getStringArray(R.array.labels).length + 1;
		Uri swingURI = Uri.parse("content://"
				+ getActivity().getPackageName() + ".library.db/fetch_swing/"
				+ getListAdapter().getItemId(position));
		// Reads the full swing row synchronously by the adapter's item id; with no matching row
		// the click does nothing.
		Cursor mCursor = new CursorLoader(getActivity(), swingURI, null, null,
				null, null).loadInBackground();
		if (mCursor.getCount() <= 0) {
			mCursor.close();
			return;
		}
		Fragment fragment = (Fragment) getFragmentManager().findFragmentById(
				R.id.preview_fragment);
		// When a preview pane is visible, a click goes straight to the preview and no button bar
		// is built.
		if (fragment != null)
			if (fragment.isVisible()) {
				preview();
				mCursor.close();
				return;
			}

		// Any bar on a previously clicked row is removed before this row gets one, so at most one
		// row shows a bar.
		removeMenu();

		// Fallback pressed color, replaced by the theme's textColorHighlight when that attribute
		// resolves to a color resource.
		int mBottomBarColor = 0xff96aa39;
		try {
			TypedValue tv = new TypedValue();
			this.getActivity().getTheme()
					.resolveAttribute(android.R.attr.textColorHighlight, tv, true);
			mBottomBarColor = getResources().getColor(tv.resourceId);
		} catch (Exception e) {

		}

		RelativeLayout row = ((RelativeLayout) v.findViewById(R.id.list_item));

		// buttons
		row.findViewById(R.id.icon2).setVisibility(View.GONE);
		row.findViewById(R.id.texts).setVisibility(View.GONE);
		lastView = row;
		// Inflated with the list as layout parent for its parameters but not attached; it is added
		// to the row at index 1 at the end of this method.
		HorizontalScrollView hs = (HorizontalScrollView) getActivity()
				.getLayoutInflater().inflate(R.layout.locker_item_buttons, l,
						false);

		LinearLayout llIB = (LinearLayout) hs
				.findViewById(R.id.locker_item_buttons);

		// play
		LinearLayout LL = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.icon_item, l, false);
		ImageView iv = (ImageView) LL.findViewById(R.id.icon_image);
		iv.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		TextView tv = (TextView) LL.findViewById(R.id.icon_text);
		// Two candidate locations for the source file, the resolved local path and the path under
		// the capture save location; the trim button appears if either exists.
		String localPath = StorageManager.getProperFilePath(mCursor
				.getString(mCursor.getColumnIndexOrThrow("Path")));
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String savePath = app_preferences.getString("capture_save_location",
				"");
		String savedFilePath = savePath
				+ mCursor.getString(mCursor.getColumnIndexOrThrow("Path"));

		final int st = mCursor.getInt(mCursor.getColumnIndexOrThrow("SwingType"));

		// && binds tighter than ||, so this reads: type equals labelCount, or type 4, or type 15,
		// or type 9 with StatusID "3". Those rows get Play; every other row gets Analyze or, when
		// a first compare swing is stored, Compare.
		if (st == labelCount || st == 4 || (st == 15 || st == 9 && mCursor.getString(mCursor.getColumnIndexOrThrow("StatusID")).equals("3"))) {
			// play
			tv.setText(getString(R.string.play));
			iv.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.ic_action_play));
		} else {
			// teaching - check for first swing
			String FI = app_preferences.getString("Compare_FirstSwing", "");
			if (FI.equals("")) { // analyze
				iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.ic_action_analyze));
				tv.setText(getString(R.string.analyze));
			} else {
				iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.ic_action_compare));
				tv.setText(getString(R.string.compare));
			}

		}

		final int mBottomBarColorF = mBottomBarColor;
		// Plays the selected swing. The mp4 name is the movie path with its last three characters
		// replaced, so "a/b.3gp" becomes "a/b.mp4". Types 7, and 2 outside teach mode, with no mp4
		// on disk are offered trimming instead; otherwise the list is hidden and
		// DownloadEncodedVideo is started with the row's columns.
		LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setBackgroundColor(mBottomBarColorF);
				Uri swingURI2 = Uri.parse("content://"
						+ getActivity().getPackageName()
						+ ".library.db/fetch_swing/"
						+ getListAdapter().getItemId(mSelectedRow));
				Cursor mCursor2 = new CursorLoader(getActivity(), swingURI2,
						null, null, null, null).loadInBackground();
				if (mCursor2.getCount() <= 0) {
					mCursor2.close();
					return;
				}
				int swingTypeIndex = mCursor2
						.getColumnIndexOrThrow("SwingType");
				final int swing_type = mCursor2.getInt(swingTypeIndex);
				swingTypeIndex = mCursor2.getColumnIndexOrThrow("Path");
				String movieFileName = mCursor2.getString(swingTypeIndex);
				
				// Read fresh from preferences at click time, so this local value, not the field,
				// decides whether a type 2 swing needs trimming.
				Boolean teachMode = app_preferences.getBoolean("teachmode", false);

				int pathIndex = mCursor2.getColumnIndexOrThrow("Orientation");
				final int orientation = mCursor2.getInt(pathIndex); // for
																	// rotation
				
				movieFileName = StorageManager.getMoviePath(movieFileName);
			
				String mp4FileName = movieFileName.substring(0,
						movieFileName.length() - 3)
						+ "mp4";
				File f = new File(mp4FileName);
				// untrimmed capture: offer to trim it first
				if (!f.exists() && (swing_type == 7 || (!teachMode && swing_type == 2))) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					alertDialogBuilder
							.setTitle(getString(R.string.trim_dialog_title))
							.setMessage(R.string.trim_dialog_msg)
							.setCancelable(false)
							.setPositiveButton(R.string.trim_now,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											doTrim(getListAdapter()
													.getItemId(mSelectedRow));
										}
									})
							.setNegativeButton(R.string.trim_later,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.dismiss();
											removeMenu();
											setListShown(true);
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					try {
						alertDialog.show();
					} catch (Exception e) {
					}
					mCursor2.close();
					return;
				}

				// Hides the list while the next activity opens; it is shown again when the loader,
				// restarted in onResume, delivers data.
				setListShown(false);
				Intent intent = null;
				intent = new Intent(getActivity(),
						DownloadEncodedVideo.class);
				int descInd3 = mCursor2.getColumnIndexOrThrow("Path");
				intent.putExtra("Path", mCursor2.getString(descInd3));
				int descInd3b = mCursor2.getColumnIndexOrThrow("Date");
				intent.putExtra("Date", mCursor2.getString(descInd3b));
				int s1 = mCursor2.getColumnIndexOrThrow("SwingID");
				intent.putExtra("SwingID", mCursor2.getString(s1));
				int descInd2 = mCursor2
						.getColumnIndexOrThrow("Description");
				intent.putExtra("Description", mCursor2.getString(descInd2));
				int acadInd = mCursor2.getColumnIndexOrThrow("AcademyID");
				intent.putExtra("AcademyID", mCursor2.getString(acadInd));
				s1 = mCursor2.getColumnIndexOrThrow("SwingType");
				intent.putExtra("SwingType", mCursor2.getInt(s1));
				int studentIndex = mCursor2.getColumnIndexOrThrow("StudentID");
				intent.putExtra("StudentID", mCursor2.getString(studentIndex));
				
				mp4FileName = movieFileName.substring(0,
						movieFileName.length() - 3)
						+ "mp4";
				File f2 = new File(mp4FileName);
				// With or without an mp4 file, the extra carries the row's orientation value.
				if (f2.exists()) {
					if(orientation != 0){
						intent.putExtra("Orientation", orientation);
					}
					else{
						intent.putExtra("Orientation", 0);
					}
				}
				else{
					intent.putExtra("Orientation", orientation);
				}

				startActivity(intent);
				mCursor2.close();
			}
		});
		llIB.addView(LL);

		// preview
		LL = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.icon_item, l, false);
		iv = (ImageView) LL.findViewById(R.id.icon_image);
		iv.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.drawable.ic_action_preview));
		tv = (TextView) LL.findViewById(R.id.icon_text);
		tv.setText(getString(R.string.preview));
		// Shows the preview for the selected row and hides the list until it is loaded again.
		LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setBackgroundColor(mBottomBarColorF);
				setListShown(false);
				preview();
			}
		});
		llIB.addView(LL);

		// share
		if (st == 9) {
			LL = (LinearLayout) getActivity().getLayoutInflater().inflate(
					R.layout.icon_item, l, false);
			iv = (ImageView) LL.findViewById(R.id.icon_image);
			iv.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.ic_action_share));

			tv = (TextView) LL.findViewById(R.id.icon_text);
			tv.setText(getString(R.string.share));
			LL.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setBackgroundColor(mBottomBarColorF);
					Uri swingURI2 = Uri.parse("content://"
							+ getActivity().getPackageName()
							+ ".library.db/fetch_swing/"
							+ getListAdapter().getItemId(mSelectedRow));
					Cursor mCursor2 = new CursorLoader(getActivity(),
							swingURI2, null, null, null, null)
							.loadInBackground();
					if (mCursor2.getCount() <= 0) {
						mCursor2.close();
						return;
					}
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);

					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					sharingIntent.setType("text/plain");

					sharingIntent.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							getString(R.string.view_my_video));

					int pathIndex = mCursor2.getColumnIndexOrThrow("Path");
					sharingIntent.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"https://www.clubvideos.example/SwingStore/"
									+ mCursor2.getString(pathIndex));

					startActivity(Intent.createChooser(sharingIntent,
							getString(R.string.send_options)));
					mCursor2.close();
				}
			});
			llIB.addView(LL);
		}
		// trim
		if (st == 7 || st == 2) {
			File fCheck = new File(localPath);
			File fCheck2 = new File(savedFilePath);
			if (fCheck.exists() || fCheck2.exists()) {
				LL = (LinearLayout) getActivity().getLayoutInflater().inflate(
						R.layout.icon_item, l, false);
				iv = (ImageView) LL.findViewById(R.id.icon_image);
				iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.ic_action_trim));

				tv = (TextView) LL.findViewById(R.id.icon_text);
				tv.setText(getString(R.string.trim));
				LL.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.setBackgroundColor(mBottomBarColorF);
						doTrim(getListAdapter().getItemId(mSelectedRow));
					}
				});
				llIB.addView(LL);
			}
		}

		// share / upload etc
			if (!Login_String.equals("0") || !Login_String2.equals("0")) {
				// Shown for types 7 and 2, and for type 9 with StatusID "0" outside the pro app.
				// Type 9 is labeled Assign; other types are labeled Move in the pro app and Upload
				// otherwise.
				if (st == 7 || st == 2
						|| !Utils.isProApp(getActivity())
						&& st == 9
						&& mCursor.getString(mCursor.getColumnIndexOrThrow("StatusID")).equals("0")) {
						LL = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, l, false);
						iv = (ImageView) LL.findViewById(R.id.icon_image);
						tv = (TextView) LL.findViewById(R.id.icon_text);
						if (st == 9) {
							iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_assign));
							tv.setText(getString(R.string.assign)); } else {
							iv.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.ic_action_upload));	
							if (Utils.isProApp(getActivity())) {
								tv.setText(getString(R.string.move)); 
							} else {
								tv.setText(getString(R.string.upload)); }}
						// Without the mp4 on storage, a non-assign swing must be trimmed first and
						// the user is asked to do so, while an assign goes straight to Upload.
						// With the mp4 present, Upload is started directly; the pro app adds
						// moveCommand.
						LL.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								v.setBackgroundColor(mBottomBarColorF);
								Uri swingURI2 = Uri.parse("content://"
										+ getActivity().getPackageName()
										+ ".library.db/fetch_swing/"
										+ getListAdapter().getItemId(mSelectedRow)); Cursor mCursor2 = new CursorLoader(getActivity(), swingURI2, null, null, null, null)
												.loadInBackground(); if (mCursor2.getCount() <= 0) {
													mCursor2.close();
													return;
												}
							
												int pathIndex = mCursor2.getColumnIndexOrThrow("Path");
												String movieFileName = mCursor2.getString(pathIndex);
												int descInd = mCursor2.getColumnIndexOrThrow("Description");
												final String desc = mCursor2.getString(descInd);
												int pathIndex2 = mCursor2.getColumnIndexOrThrow("Orientation");
												final int orientation = mCursor2.getInt(pathIndex2); // needed for rotation
												// check to see if the mp4 is on the SD card
												File fCheck = new File( StorageManager.getProperFilePath(movieFileName.substring(0,movieFileName.length()-3) + "mp4"));												
												// without it, anything but an assign has to be trimmed first
												if (!fCheck.exists()) {
												
													if(st != 9){
														AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
														alertDialogBuilder
															.setTitle(getString(R.string.teachmode_send_video_title))
															.setMessage(R.string.teachmode_send_video)
															.setCancelable(false)
															.setPositiveButton( R.string.yes, new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
																	Intent intent = new Intent( getActivity(), TrimVideo.class );
																	intent.putExtra( "swing_type", st );
																	
																	// An .avi path is passed unchanged; any other
																	// extension is swapped, so "clip.mp4" is passed as
																	// "clip.3gp".
																	if (movieFileName.substring(movieFileName.length()-3, movieFileName.length()).equals("avi")) {
																		intent.putExtra("Encoded_Path", movieFileName);
																	} else {
																		intent.putExtra("Encoded_Path", movieFileName.substring(0,movieFileName.length()-3) + "3gp");
																		}
																	intent.putExtra( "desc", desc );
																	intent.putExtra("fromCapture", false);
																	if (orientation == 4)
																		intent.putExtra( "flipFlag", true);
																	if (orientation == 8)
																	    intent.putExtra("rotationHint", true);
																	startActivity( intent );
																}
															})
															.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
																														
																	dialog.dismiss();
																}
															});
															AlertDialog alertDialog = alertDialogBuilder.create();
															
															// If the dialog cannot be shown, the cursor is
															// closed here and the method returns before the
															// close further down.
															try {alertDialog.show();}
															catch(Exception e) {
																mCursor2.close();
																return;
															}
													}
													else {
														Intent intent = new Intent(getActivity(), Upload.class);
														int pathInd = mCursor2.getColumnIndexOrThrow("SwingID");
														intent.putExtra("SwingID", mCursor2.getString(pathInd));
													    pathInd = mCursor2.getColumnIndexOrThrow("AcademyID");
														intent.putExtra("AcademyID", mCursor2.getString(pathInd));
														if (Utils.isProApp(getActivity())) {
															intent.putExtra("moveCommand", true);
														}
														startActivity(intent);
														Log.d("V1", "in here");
														
													}
												
												} else {
													
													Intent intent = new Intent(getActivity(), Upload.class);
													int pathInd = mCursor2.getColumnIndexOrThrow("SwingID");
													intent.putExtra("SwingID", mCursor2.getString(pathInd));
												    pathInd = mCursor2.getColumnIndexOrThrow("AcademyID");
													intent.putExtra("AcademyID", mCursor2.getString(pathInd));
													if (Utils.isProApp(getActivity())) {
														intent.putExtra("moveCommand", true);
													}
													startActivity(intent);
													Log.d("V1", "in here");
													
												}
												mCursor2.close();
							
											}
							
										});
									llIB.addView(LL);
								}

			}
			
			// delete
			if (paidFlag == null || paidFlag || st != 10) {
				LL = (LinearLayout) getActivity().getLayoutInflater().inflate(
						R.layout.icon_item, l, false);
				iv = (ImageView) LL.findViewById(R.id.icon_image);
				iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.ic_action_delete));

				tv = (TextView) LL.findViewById(R.id.icon_text);
				tv.setText(getString(R.string.delete));
				LL.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						v.setBackgroundColor(mBottomBarColorF);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						// Add the buttons
						builder.setTitle(
								getString(R.string.are_you_sure_title))
								.setMessage(R.string.ays_delete)
								.setCancelable(false)
								.setPositiveButton(R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// The bar is removed before the delete, and the row
												// is looked up again by mSelectedRow and deleted
												// only if it still exists.
												removeMenu();
												Cursor mCursor2 = new CursorLoader(
														getActivity(),
														Uri.parse("content://"
																+ getActivity()
																		.getPackageName()
																+ ".library.db/fetch_swing/"
																+ getListAdapter()
																		.getItemId(
																				mSelectedRow)),
														null, null, null, null)
														.loadInBackground();
												if (mCursor2.getCount() > 0)
													deleteVideo(mCursor2);
												mCursor2.close();
												Fragment fragment = (Fragment) getFragmentManager()
														.findFragmentById(
																R.id.preview_fragment);
												// When the preview pane is declared in the layout
												// the activity is closed; otherwise the list reloads
												// and, in dual pane, the host is notified.
												if (fragment != null)
													if (fragment.isInLayout()) {
														getActivity().finish();
														return;
													}
												getLoaderManager()
														.restartLoader(
																0, null,
																StoredDetailFragment.this);
												if (mDualPane)
													fragmentChangedListener
															.onFragmentChanged();
											}
										})
								.setNegativeButton(R.string.no,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						AlertDialog alert = builder.create();
						try {
							alert.show();
						} catch (Exception e) {

						}
					}
				});
				llIB.addView(LL);
			}

		// Index 1 puts the bar right after the row's first child, the same index removeMenu
		// removes.
		row.addView(hs, 1);

		mCursor.close();
	}

	/**
	 * First removes a visible CaptureAudioFragment from the preview container. It then reads _id
	 * from the adapter's cursor at mSelectedRow, reloads that swing, and passes its ids and type
	 * to the host. Without stored_activity_fragment in the layout the four-argument callback gets
	 * position 1; otherwise the five-argument callback gets organizedID and either null in single
	 * pane or mSelectedRow in dual pane.
	 */
	private void preview() {
		FragmentManager fm;
		FragmentTransaction ft;
		try {
			Fragment fragment = (Fragment) getFragmentManager()
					.findFragmentById(R.id.preview_fragment);
			fm = getFragmentManager();
			ft = fm.beginTransaction();
			if (fragment != null)
				if (fragment instanceof CaptureAudioFragment)
					if (fragment.isVisible()) {
						ft.remove(fragment);
						ft.commit();
					}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Moving the shared adapter cursor changes its position for any other reader of
			// mAdapter's cursor.
			mAdapter.getCursor().moveToPosition(mSelectedRow);

			Uri swingURI = Uri.parse("content://"
					+ getActivity().getPackageName() + ".library.db/fetch_swing/"
					+ mAdapter.getCursor().getInt(mAdapter.getCursor().getColumnIndexOrThrow("_id")));

			Cursor mCursor = new CursorLoader(getActivity(), swingURI, null,
					null, null, null).loadInBackground();

			if (mCursor.getCount() <= 0) {
				mCursor.close();
				return;
			}
			int swingTypeIndex = mCursor.getColumnIndexOrThrow("SwingType");
			int swing_type = mCursor.getInt(swingTypeIndex);
			Log.d("V1", "SwingType = " + swing_type);

			Fragment fragment = (Fragment) getFragmentManager().findFragmentById(
					R.id.stored_activity_fragment);
			if (fragment == null || !fragment.isInLayout()) {

				videoSelectedListener.onVideoSelected( 
						mCursor.getString(mCursor.getColumnIndexOrThrow("SwingID")),
						mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")), 1,
						mCursor.getInt(mCursor.getColumnIndexOrThrow("SwingType")));
			} else {
				
				if (!mDualPane) {
					videoSelectedListener.onVideoSelected(
							organizedID,
							mCursor.getString(mCursor.getColumnIndexOrThrow("SwingID")),
							mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")), null,
							mCursor.getInt(mCursor.getColumnIndexOrThrow("SwingType")));
				} else {
					videoSelectedListener.onVideoSelected(
							organizedID,
							mCursor.getString(mCursor.getColumnIndexOrThrow("SwingID")),
							mCursor.getString(mCursor.getColumnIndexOrThrow("AcademyID")),
							mSelectedRow,
							mCursor.getInt(mCursor.getColumnIndexOrThrow("SwingType")));
				}
			}
			mCursor.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every sibling file that shares the movie path minus its last three characters, with
	 * the extensions jpg, etc, pcm, mp4 and 3gp, plus the movie file itself; files that are absent
	 * are skipped, since File.delete just returns false. Provider changes follow only for a
	 * non-blank SwingID, and their errors are swallowed.
	 */
	private void deleteVideo(Cursor mCursor2) {

		int swingIDIndex = mCursor2.getColumnIndexOrThrow("SwingID");
		String swingID = mCursor2.getString(swingIDIndex);
		int pathIndex = mCursor2.getColumnIndexOrThrow("Path");
		String movieFileName = mCursor2.getString(pathIndex);
		int swingTypeIndex = mCursor2.getColumnIndexOrThrow("SwingType");
		int swing_Type = mCursor2.getInt(swingTypeIndex);
		int acadInd = mCursor2.getColumnIndexOrThrow("AcademyID");
		String academyID = mCursor2.getString(acadInd);

		File file = new File(StorageManager.getProperFilePath(movieFileName.substring(0, movieFileName.length() - 3) + "jpg"));
		file.delete();
		file = new File(StorageManager.getProperFilePath(movieFileName.substring(0, movieFileName.length() - 3) + "etc"));
		file.delete();
		file = new File(StorageManager.getProperFilePath(movieFileName.substring(0, movieFileName.length() - 3) + "pcm"));
		file.delete();
		file = new File(StorageManager.getProperFilePath(movieFileName.substring(0, movieFileName.length() - 3) + "mp4"));
		file.delete();
		file = new File(StorageManager.getProperFilePath(movieFileName.substring(0, movieFileName.length() - 3) + "3gp"));
		file.delete();
		file = new File(StorageManager.getProperFilePath(movieFileName));
		file.delete();

		try {
			if (swingID != null)
				if (swingID.trim().length() > 0) {
					
					// first disable in organizer
					ContentValues cv = new ContentValues();
					// Organize is set to 0 first, so the swing leaves its folder even when its row
					// is kept below.
					cv.put("Organize", 0);
					getActivity().getContentResolver().update(
									Uri.parse("content://"
											+ getActivity().getPackageName()
											+ ".library.db/update_swing_misc/"
											+ swingID), cv, null, null);
					
					// delete from inbox
					if (swing_Type == 15 || swing_Type == 16) {
						getActivity().getContentResolver().delete(
								Uri.parse("content://"
										+ getActivity().getPackageName()
										+ ".library.db/delete_inbox_swingid/"
										+ swingID), null, null);}
					
					// now delete from locker
					if (swing_Type == 4 ||  swing_Type == 10 || swing_Type == 9) {
						cv = new ContentValues();
						cv.put("Downloaded_Flag", 0);
						getActivity()
								.getContentResolver()
								.update(Uri
										.parse("content://"
												+ getActivity()
														.getPackageName()
												+ ".library.db/update_swing_misc/"
												+ swingID), cv, null,
										null);
					} else {
						getActivity().getContentResolver().delete(
								Uri.parse("content://"
										+ getActivity().getPackageName()
										+ ".library.db/delete_swing_swingid/"
										+ swingID), null, null);
					}
				}
		} catch (Exception e) {
		}

	}

	/**
	 * Switches to another folder id and reloads; null, 0 or 1 shows all labeled swings.
	 */
	public void updateCursor(Integer org) {
		organizedID = org;
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * The sort index is always the last path segment. Sorts 0 and 1 use the _desc paths and 2 and
	 * 3 the plain ones, so folder 5 with sort 2 loads fetch_swings_organizedid/5/2.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (organizedID == null || organizedID == 0 || organizedID == 1) {
			// not organized: all labeled swings
			if (stored_sort == 0 || stored_sort == 1)
				return new CursorLoader(getActivity(), Uri.parse("content://"
						+ getActivity().getPackageName()
						+ ".library.db/fetch_labeled_swings_desc/"
						+ stored_sort), null, null, null, null);
			return new CursorLoader(getActivity(), Uri.parse("content://"
					+ getActivity().getPackageName()
					+ ".library.db/fetch_labeled_swings/" + stored_sort), null,
					null, null, null);
		}

		// Organized!!!
		if (stored_sort == 0 || stored_sort == 1)
			return new CursorLoader(getActivity(), Uri.parse("content://"
					+ getActivity().getPackageName()
					+ ".library.db/fetch_swings_organizedid_desc/"
					+ organizedID + "/" + stored_sort), null, null, null, null);
		return new CursorLoader(getActivity(), Uri.parse("content://"
				+ getActivity().getPackageName()
				+ ".library.db/fetch_swings_organizedid/" + organizedID + "/"
				+ stored_sort), null, null, null, null);

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		try {
			// The bar is removed before the new cursor replaces the rows, since lastView would
			// refer to a row from the old data.
			removeMenu();
			mAdapter.swapCursor(data);
			if (getActivity() instanceof StoredDetailActivity)
				if (mDualPane) {
					// The activity's pending selection is applied once and then cleared, so later
					// reloads do not move the check again.
					if (((StoredDetailActivity) getActivity()).selectedPosition != null) {
						mAdapter.getCursor().moveToPosition(
								((StoredDetailActivity) getActivity()).selectedPosition);

						getListView().setItemChecked(
								((StoredDetailActivity) getActivity()).selectedPosition,
								true);
						((StoredDetailActivity) getActivity()).selectedPosition = null;
					}
				}

			// An empty result in single pane calls doSony on the host and closes the activity; in
			// dual pane the empty list stays.
			if (data.getCount() == 0) {
				if (!mDualPane) {
					((StoredDetailActivity) getActivity()).doSony();
					getActivity().finish();
	
				}
			}

			// The list is animated in only while resumed, and shown without animation otherwise.
			if (isResumed())
				setListShown(true);
			else
				setListShownNoAnimation(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor so the adapter no longer reads from data the loader is releasing.
		mAdapter.swapCursor(null);
	}

	public void refreshLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Caches a row's child views; newView stores it as the row's tag and bindView reads it back.
	 */
	static class ViewHolder {
		TextView separator;
		ImageView icon;
		TextView text;
		TextView text2;
	}

	/**
	 * Binds swing rows to the locker_item_old layout. Its constructor replaces the shared static
	 * downloader.
	 */
	private static class EfficientAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			mContext = context;
			drawableDownloader = new DrawableBackgroundDownloader();
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder) view.getTag();
			int pathIndex = cursor.getColumnIndex("Path");
			int swingIDIndex = cursor.getColumnIndex("SwingID");
			int descriptionIndex = cursor.getColumnIndex("Description");
			int dateIndex = cursor.getColumnIndex("Date");
			int swingThumbIndex = cursor.getColumnIndex("Thumb");
			int swingTypeIndex = cursor.getColumnIndex("SwingType");
			int acadInd = cursor.getColumnIndex("AcademyID");
			int storeInd = cursor.getColumnIndex("StoreID");
			int pathIndex2 = cursor.getColumnIndex("Orientation");

			try {

				// The row's jpg name is the movie path with its last three characters replaced,
				// used for the remote thumbnail of types 4 and 10.
				String movieFileName = cursor.getString(pathIndex);
				movieFileName = movieFileName.substring(0,
						movieFileName.length() - 3)
						+ "jpg";
				String swingID = cursor.getString(swingIDIndex);
				String description = cursor.getString(descriptionIndex);
				String date = cursor.getString(dateIndex);
				String thumbName = StorageManager.getThumbnail(cursor.getString(swingThumbIndex));
				int swingType = cursor.getInt(swingTypeIndex);
				String academyID = cursor.getString(acadInd);
				String storeID = cursor.getString(storeInd);
				int orientation = cursor.getInt(pathIndex2);

				// store date + location
				String dateDesc = "";
				// The second line holds a store title or a date. StoreID "0" gives "included" for
				// types 10 and 4 and the date for others; any other StoreID is looked up, and its
				// Title is used if found. Date is seconds, so "60" becomes 60000 ms before
				// formatting.
				if (storeID != null && storeID.equals("0")) {
					if (swingType == 10 || swingType == 4)
						dateDesc = context.getString(R.string.included);
					else
						dateDesc = new CustomDateFormatter(
								TimeUnit.MILLISECONDS.convert(
										Integer.parseInt(date),
										TimeUnit.SECONDS),
								CustomDateFormatter.timeFormatType.SHORT).format();
				} else {
					Cursor mCursor2 = new CursorLoader(context, Uri.parse("content://"
							+ context.getPackageName()
							+ ".library.db/fetch_store/" + storeID + "/"),
							null, null, null, null).loadInBackground();
					if (mCursor2 != null) {
						if (mCursor2.getCount() == 0)
							dateDesc = new CustomDateFormatter(
									TimeUnit.MILLISECONDS.convert(
											Integer.parseInt(date),
											TimeUnit.SECONDS),
									CustomDateFormatter.timeFormatType.SHORT).format();
						else
							dateDesc = mCursor2.getString(mCursor2
									.getColumnIndexOrThrow("Title"));
						mCursor2.close();
					} else
						dateDesc = new CustomDateFormatter(
								TimeUnit.MILLISECONDS.convert(
										Integer.parseInt(date),
										TimeUnit.SECONDS),
								CustomDateFormatter.timeFormatType.SHORT).format();
				}

				// load image
				File tFile = new File(thumbName);
				// A thumbnail already on disk is loaded through the downloader; an
				// OutOfMemoryError just leaves the icon as it was.
				if (tFile.exists()) {
					try {
						drawableDownloader.loadDrawable(thumbName, holder.icon,
								null);
					} catch (OutOfMemoryError e) {
					}
				} else {

					// Remote images are cached on disk but not in memory, and the view is cleared
					// before each load so a recycled row does not show its old picture.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisk(true).cacheInMemory(false)
							.resetViewBeforeLoading(true).build();

					if (swingType == 2 || swingType == 7) { // trim or
															// library,
															// instead of
															// thumb folder
						try {
							// For types 2 and 7 a MINI_KIND frame is taken from the local video,
							// written as JPEG at quality 75 to thumbName, and rotated for the
							// row's orientation. The file is then loaded, so the next bind finds
							// it on disk.
							Bitmap bMap = ThumbnailUtils
									.createVideoThumbnail(
											StorageManager
											.getProperFilePath(cursor.getString(pathIndex)),
											MediaStore.Images.Thumbnails.MINI_KIND);
							OutputStream outStream;

							outStream = new FileOutputStream(
									new File(thumbName));
							bMap.compress(Bitmap.CompressFormat.JPEG, 75,
									outStream);
							bMap.recycle();
							
							Utils.rotateThumb(orientation, thumbName);
							
						} catch (OutOfMemoryError e) {
							Log.d("V1", "out of memory - capture thumb");
							e.printStackTrace();
						} catch (Exception e) {
							Log.d("V1", "other exception - capture thumb");
							e.printStackTrace();
						}

						try {
							drawableDownloader.loadDrawable(thumbName,
									holder.icon, null);
						} catch (OutOfMemoryError e) {
						}
					} else if(swingType == 4 || swingType == 10){
						
						ImageLoader.getInstance().displayImage(
								"https://secure.clubvideos.example/SwingStore/"
										+ movieFileName, holder.icon, options);
						
					}
					else {
						ImageLoader
								.getInstance()
								.displayImage(
										"https://secure.clubvideos.example/android/thumb_swingid3.asp?AcademyID="
												+ academyID + "&SwingID="
												+ swingID + "&Status=0",
										holder.icon, options);
					}

				}

				// Separators are never shown in this list, and any earlier failure skips these
				// text updates, leaving the recycled row's old text.
				holder.separator.setVisibility(View.GONE);
				holder.text.setText(description);
				holder.text2.setText(dateDesc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			// Not attached to the parent here; the list attaches the returned view itself.
			final View view = mInflater.inflate(R.layout.locker_item_old,
					parent, false);

			// view holder object
			ViewHolder holder = new ViewHolder();
			holder.separator = (TextView) view.findViewById(R.id.separator);
			holder.icon = (ImageView) view.findViewById(R.id.icon2);
			holder.text = (TextView) view.findViewById(R.id.firstLine);
			holder.text2 = (TextView) view.findViewById(R.id.secondLine);
			view.setTag(holder);

			bindView(view, context, cursor);

			return view;
		}

	}

	/**
	 * Deletes the checked swings off the UI thread. onPreExecute turns checked positions into item
	 * ids while the adapter's cursor still matches the list; doInBackground deletes each row
	 * through deleteVideo; and onPostExecute closes the dialog and action mode, then closes the
	 * activity or reloads.
	 */
	private class MultipleDelete extends
			AsyncTask<SparseBooleanArray, Void, Integer> {
		private final ProgressDialog myProgressDialog;
		private long[] mItemIds;

		private MultipleDelete() {
			// Built in the constructor because the dialog needs the activity; the task is
			// constructed from the confirmation click on the UI thread.
			myProgressDialog = new ProgressDialog(getActivity());
		}

		@Override
		protected void onPreExecute() {
			// resolve the checked positions to item ids while the adapter cursor is stable
			SparseBooleanArray checked = getListView().getCheckedItemPositions();
			if (checked != null) {
				mItemIds = new long[checked.size()];
				for (int i = 0; i < checked.size(); i++) {
					// A SparseBooleanArray can keep entries for rows that were unchecked; those
					// get -1 and are skipped in doInBackground.
					mItemIds[i] = checked.valueAt(i) ? getListAdapter().getItemId(checked.keyAt(i)) : -1;
				}
			}
			myProgressDialog.setMessage(getString(R.string.deleting_videos));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(false);
			try {
				myProgressDialog.show();
			} catch (Exception e) {
			}
		}

		@Override
		protected Integer doInBackground(SparseBooleanArray... point) {

			if (mItemIds != null) {
				for (int i = 0; i < mItemIds.length; i++) {
					if (mItemIds[i] == -1)
						continue;

					Uri swingURI = Uri.parse("content://"
							+ getActivity().getPackageName()
							+ ".library.db/fetch_swing/"
							+ mItemIds[i]);
					// Each id is queried again, and rows that no longer exist are skipped, so a
					// row deleted elsewhere in the meantime is passed over.
					Cursor mCursor = getActivity().getContentResolver().query(
							swingURI, null, null, null, null);
					if (mCursor.getCount() > 0)
						deleteVideo(mCursor);
					mCursor.close();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer response) {

			if ((myProgressDialog != null) && myProgressDialog.isShowing()) {
				try {
					myProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			// The action mode is finished in both branches below, whether the activity closes or
			// the list reloads.
			myActionMode.finish();
			Fragment fragment = (Fragment) getFragmentManager()
					.findFragmentById(R.id.preview_fragment);
			if (fragment != null)
				if (fragment.isInLayout()) {
					getActivity().finish();
					return;
				}
			getLoaderManager().restartLoader(0, null, StoredDetailFragment.this);
			if (mDualPane)
				fragmentChangedListener.onFragmentChanged();
		}

	}

	/**
	 * Sends a remote request for one swing: args[0] containing "Models" selects the remove
	 * address, anything else the delete address, with args[1] as AcademyID and args[2] as SwingID.
	 * The response stream is opened and closed without being read; failures are swallowed and the
	 * result is always "".
	 */
	private class DeleteVideo extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... args) {

			InputStream is = null;

			try {
				URL sony;
				if (args[0].contains("Models"))
					sony = new URL(
							"https://secure.clubvideos.example/android/_myremove.asp?AcademyID="
									+ args[1] + "&SwingID=" + args[2]);
				else
					sony = new URL(
							"https://secure.clubvideos.example/android/_mydelete.asp?AcademyID="
									+ args[1] + "&SwingID=" + args[2]);

				URLConnection yc = sony.openConnection();
				is = yc.getInputStream();
				is.close();

			} catch (Exception e) {

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

		}

	}

	/**
	 * The host must implement both interfaces; if it does not, attaching fails with a
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			videoSelectedListener = (OnVideoSelectedListener) activity;
			fragmentChangedListener = (OnChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnVideoSelectedListener");
		}
	}

	/**
	 * preview uses the four-argument form when stored_activity_fragment is not in the layout, and
	 * the five-argument form with organizedID otherwise.
	 */
	public interface OnVideoSelectedListener {
		public void onVideoSelected(Integer org, String id,
				String academyId, Integer position, int swingType);
		public void onVideoSelected(String id, String academyId, Integer position, int swingType);
	}

	/**
	 * Called after single or multi-select deletes in dual pane, when the preview pane is not in
	 * the layout.
	 */
	public interface OnChangedListener {
		public void onFragmentChanged();
	}

}
