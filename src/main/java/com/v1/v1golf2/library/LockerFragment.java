package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.v1.v1golf2.library.tasks.RefreshLockerTask;

public class LockerFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	// The SimpleCursorAdapter that will display the locker folders (one per status).
	SimpleCursorAdapter mAdapter;
	SharedPreferences app_preferences;
	String Login_String = "0";
	String Login_String2 = "0";

	// Container Activity must implement this interface
	public interface OnLockerSelectedListener {
		public void onLockerSelected(String statusID, String statusName);
	}
	private OnLockerSelectedListener lockerSelectedListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		setEmptyText("No Videos");
		mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.simple_list_item_1, null,
				new String[] { "StatusIDName", "Count" }, new int[] { R.id.textLabel, R.id.textCount }, 0);
		setListAdapter(mAdapter);
		setListShown(false);
		getLoaderManager().initLoader(0, null, this);
	}

	public void refreshLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	// Fetches the locker from the server again, then shows it
	public void refreshMe() {
		new RefreshLockerTask(getActivity()) {
			@Override
			protected void onPostExecute(String unused) {
				super.onPostExecute(unused);
				if (isAdded()) refreshLoader();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = mAdapter.getCursor();
		c.moveToPosition(position);
		lockerSelectedListener.onLockerSelected(c.getString(c.getColumnIndexOrThrow("StatusID")),
				c.getString(c.getColumnIndexOrThrow("StatusIDName")));
		getListView().setItemChecked(position, true);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName()
				+ ".library.db/fetch_statusids2/" + Login_String + "/" + Login_String2), null, null, null, null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			lockerSelectedListener = (OnLockerSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnLockerSelectedListener");
		}
	}
}
