package com.v1.v1golf2.library;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

// The instructor's students, by last name; a tap shows the student's bio, videos and lessons.
public class StudentsFragment_List extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	SimpleCursorAdapter mAdapter;

	// Container Activity must implement this interface
	public interface OnStudentSelectedListener {
		public void onStudentSelected(String name, String email, String phone, int position, String studentID);
	}
	private OnStudentSelectedListener studentSelectedListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText("No Students");
		mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.simple_list_item_1, null,
				new String[] { "LastName", "FirstName" }, new int[] { R.id.textLabel, R.id.textCount }, 0);
		setListAdapter(mAdapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getLoaderManager().initLoader(0, null, this);
	}

	public void refreshLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = mAdapter.getCursor();
		c.moveToPosition(position);
		studentSelectedListener.onStudentSelected(
				c.getString(c.getColumnIndexOrThrow("FirstName")) + " " + c.getString(c.getColumnIndexOrThrow("LastName")),
				c.getString(c.getColumnIndexOrThrow("Email")), c.getString(c.getColumnIndexOrThrow("PhoneNumber")),
				position, c.getString(c.getColumnIndexOrThrow("_id")));
		getListView().setItemChecked(position, true);
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_students"), null, null, null, null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mAdapter.swapCursor(data);
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			studentSelectedListener = (OnStudentSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnStudentSelectedListener");
		}
	}
}
