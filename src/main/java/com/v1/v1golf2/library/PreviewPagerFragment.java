/*
 * Pages through a list of swings one preview at a time. newInstance copies the caller's list
 * settings into fields, and onCreateView sets up the pager with an empty adapter.
 * onActivityCreated then starts a cursor loader whose query onCreateLoader picks from those
 * settings. When the cursor arrives, onLoadFinished hides the progress bar, hands the cursor to
 * the adapter and moves back to the saved position. The adapter builds each page by fetching that
 * row's swing details and creating a PreviewFragment for them.
 */
package com.v1.v1golf2.library;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class PreviewPagerFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> 
{
	/**
	 * Keeps one page on each side of the current one alive, so neighbouring previews are built
	 * before a swipe reaches them.
	 */
	private static final int OFF_SCREEN_PAGE_LIMIT = 1;
	ProgressBar mProgressBar;
	View myContent;
	private PreviewViewPager previewPager;
	private PreviewFragmentAdapter mAdapter;
	String SwingID = null;
	String Academy = null;
	String FromWhere = null;
	Integer ViewFeeder = null;
		/**
		 * Position to show once the cursor loads; onLoadFinished only fills the adapter when this
		 * is non-null.
		 */
		Integer parentSelectedPosition = null;
	String parentOrganizeKeyName = null;
		/**
		 * Static, so it is shared by all instances and the latest newInstance call sets it for
		 * each of them.
		 */
		static Integer parentOrganizedID = null;
		Integer parentStoredSort = null;
		Integer parentLockerSort = null;
		String parentKeyStatus = null;
		String parentKeyStatusName = null;
		/**
		 * The literal "-78" selects the status-based locker query in onCreateLoader; any other
		 * value is placed in the locker URI.
		 */
		String parentLockerQuery = null;

	public PreviewPagerFragment()
	{
	}
	
	public static PreviewPagerFragment newInstance(
			String swingid, String academy,
			String fromWhere, Integer viewFeeder,
			Integer selectedPosition, String organizedKeyName,
			Integer OrganizedID, Integer StoredSort, Integer LockerSort, String KeyStatus, String KeyStatusName,
			String LockerQuery)
	{					
		PreviewPagerFragment f = new PreviewPagerFragment();
		f.SwingID = swingid;
		f.Academy = academy;
		f.FromWhere = fromWhere;
		f.ViewFeeder = viewFeeder;
		f.parentSelectedPosition = selectedPosition;
		f.parentOrganizeKeyName = organizedKeyName;
		parentOrganizedID = OrganizedID;
		f.parentStoredSort = StoredSort;
		f.parentLockerSort = LockerSort;
		f.parentKeyStatus = KeyStatus;
		f.parentKeyStatusName = KeyStatusName;
		f.parentLockerQuery = LockerQuery;
		return f;
	}
 
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		myContent = (View) inflater.inflate(R.layout.fragment_preview_pager, null);
	    mProgressBar = (ProgressBar)myContent.findViewById(R.id.preview_frag_progressbar);

	    previewPager = (PreviewViewPager)myContent.findViewById(R.id.preview_viewpager);
		previewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
		// Child fragment manager, because the pages are fragments nested inside this one.
		mAdapter = new PreviewFragmentAdapter(getChildFragmentManager());
		previewPager.setAdapter(mAdapter);
		return myContent;		
	}

	/**
	 * Null until onCreateView has created the pager.
	 */
	public Integer getCurrentPosition()
	{
		Integer position;
		if (previewPager != null) {
			position = previewPager.getCurrentItem();
		} else { position = null; }
		return position;
	}

	public void setCurrentPosition(int position)
	{
		// Also stored so onLoadFinished can apply it again if the pager or its data is not ready
		// yet.
		parentSelectedPosition = position;
		if (previewPager != null) {
			previewPager.setCurrentItem(position);
		} else { Log.v("test", "previewPager is null"); }
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Loader id 0 on the activity's loader manager; onCreateLoader builds the query and
		// onLoadFinished receives the cursor.
		getActivity().getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// Stored lists: sorts 0 and 1 use the descending URIs and any other sort uses the
		// ascending one. An organized id of null, 0 or 1 lists labeled swings, and any other id
		// filters by that id. Example: organized id 7 with sort 2 gives
		// fetch_swings_organizedid/7/2.
		if (FromWhere == null) { }
		else if (FromWhere.equals("Stored")) {
			if (parentOrganizedID == null) {
				if (parentStoredSort == 0){
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings_desc/" + parentStoredSort), null, null, null, null);
				} else if (parentStoredSort == 1 ) {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings_desc/" + parentStoredSort), null, null, null, null);
				} else {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings/" + parentStoredSort), null, null, null, null);
				}
			} else if (parentOrganizedID == 0) {
				if (parentStoredSort == 0){
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings_desc/" + parentStoredSort), null, null, null, null);
				} else if (parentStoredSort == 1 ) {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings_desc/" + parentStoredSort), null, null, null, null);
				} else {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings/" + parentStoredSort), null, null, null, null);
				}
			} else if (parentOrganizedID == 1) {
				if (parentStoredSort == 0){
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings_desc/" + parentStoredSort), null, null, null, null);
				} else if (parentStoredSort == 1 ) {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings_desc/" + parentStoredSort), null, null, null, null);
				} else {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_labeled_swings/" + parentStoredSort), null, null, null, null);
				}
			} else {
				if (parentStoredSort == 0){
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_swings_organizedid_desc/" + parentOrganizedID + "/" +
									parentStoredSort), null, null, null, null);
				} else if (parentStoredSort == 1 ) {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_swings_organizedid_desc/" + parentOrganizedID + "/" +
									parentStoredSort), null, null, null, null);
				} else {
					return new CursorLoader(getActivity(),
							Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_swings_organizedid/" + parentOrganizedID + "/" +
									parentStoredSort), null, null, null, null);
				}
			}
		}

		// Locker lists query by the two login strings held on the hosting activity, which is cast
		// to BaseFragmentActivity here.
		if (FromWhere.equals("Locker")) {
			String term = ((BaseFragmentActivity) getActivity()).Login_String;
			String term2 = ((BaseFragmentActivity) getActivity()).Login_String2;

			// When no key status is set yet, it is looked up synchronously from fetch_statusids2
			// and kept in parentKeyStatus for the status URI, taken from the StatusID column when
			// that query returns rows.
			if (parentLockerQuery.equals("-78")) {
				if (parentKeyStatus == null) {
					Cursor res = new CursorLoader(getActivity(),
							Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_statusids2/" +
									term + "/" + term2), null, null, null, null).loadInBackground();
					if (res.getCount() > 0)
						parentKeyStatus = res.getString(res.getColumnIndexOrThrow("StatusID"));
					res.close();
				}
				Log.d("V1", "content://"+ getActivity().getPackageName()+".library.db/fetch_swing_statusid/" + term + "/" + term2 + "/" +
						parentKeyStatus + "/" + parentLockerSort);
				return new CursorLoader(getActivity(),
						Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_swing_statusid/" + term + "/" + term2 + "/" +
								parentKeyStatus + "/" + parentLockerSort), null, null, null, null);
			} else {
				// Any other query value goes straight into the fetch_swing_desc URI together with
				// the locker sort.
				return new CursorLoader(getActivity(),
						Uri.parse("content://"+ getActivity().getPackageName()+".library.db/fetch_swing_desc/" + term + "/" + term2 + "/" + parentLockerQuery + "/" +
								parentLockerSort), null, null, null, null);
			}
		}

		// Reached when FromWhere is neither Stored nor Locker, since every Stored branch returns
		// earlier.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data){

		// The bar is hidden on every load, even when the adapter is left without content.
		mProgressBar.setVisibility(View.GONE);

		if (mAdapter != null && parentSelectedPosition != null) {
			mAdapter.setContent(data);
			mAdapter.notifyDataSetChanged();

			// Restores the position only when it is in range. Example: with 5 rows, a saved
			// position of 3 moves to page 3, while a saved position of 5 leaves the pager where it
			// is.
			if (mAdapter.getCount() > parentSelectedPosition) {
				previewPager.setCurrentItem(parentSelectedPosition);
			}
		}
	}

	@Override
	public void onLoaderReset (Loader loader){
	}


	/**
	 * Turns the loaded list cursor into pages; getCount is 0 until setContent supplies a cursor.
	 */
	class PreviewFragmentAdapter extends FragmentPagerAdapter
	{
		private Cursor mCursor;
		
		public PreviewFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment;
			if (mCursor != null) {
				mCursor.moveToPosition(position);
				// Each page runs its own synchronous query for the full swing row, keyed by the
				// list row's _id.
				Cursor cursor = new CursorLoader(getActivity(),
						Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_swing/" +
								mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"))), null, null, null, null).loadInBackground();

				fragment = new PreviewFragment();
				String swing = cursor.getString(cursor.getColumnIndexOrThrow("SwingID"));
				String academy = cursor.getString(cursor.getColumnIndexOrThrow("AcademyID"));
				Integer res = 1;
				Integer type = cursor.getInt(cursor.getColumnIndexOrThrow("SwingType"));
				// Passes the swing id, academy id, the constant 1 and the swing type to the
				// preview.
				return PreviewFragment.newInstance(swing, academy, res, type);
			}

			// Without a cursor, a PreviewFragment with no arguments is returned.
			fragment = new PreviewFragment();
			return fragment;
		}
		

		 @Override
		    public int getCount() {
			 if (mCursor != null) {
				 return mCursor.getCount();
			 } return 0;
		
		}

		public void setContent(Cursor cursor)
		{
			// The pager only picks up the new count after notifyDataSetChanged, which
			// onLoadFinished calls right after this.
			mCursor = cursor;
		}
}

}
