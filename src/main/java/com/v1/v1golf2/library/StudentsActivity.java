/*
 * Runs a student screen made of a student list, a three-page swipeable pager (bio, video history,
 * lesson history) and a preview pane. Picking a student fills the bio page and reloads both
 * history pages with that student's ID. Picking a video fills and shows the preview and hides the
 * pager. The current student ID survives recreation through the saved-instance bundle. Camera
 * results (request 0) shrink a headshot file in place, and contact-picker results (request 1)
 * prefill the bio page. The back key unwinds these states one at a time before leaving the
 * activity.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class StudentsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		StudentsFragment_List.OnStudentSelectedListener, StudentsFragment_HistoryLessons.OnVideoSelectedListener,
		StudentsFragment_HistoryVideos.OnVideoSelectedListener {

	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;

	/**
	 * Static, so the last value read from "LoggedInUser" in onCreate is shared by every instance;
	 * it stays "0" when the key is absent.
	 */
	static String Login_String = "0";
	static String Login_String2 = "0";
	
	/**
	 * Taken from the "PaidFlag" preference, and true when the key has never been written.
	 */
	Boolean paidFlag;
	
	private SwipeyTabsPagerAdapter adapter;

	CustomViewPager mViewPager;
	SwipeyTabs mTabs;
	
	boolean mDualPane;

	FragmentManager fm;
	/**
	 * The position in this list is the pager position: 0 is the bio page, 1 the video history and
	 * 2 the lesson history. Every cast below depends on that order, which setUpFragments sets when
	 * it replaces this list.
	 */
	List<Fragment> fragments = new Vector<Fragment>();

	private V1GolfLib application;
	
	String currentSwingID = "";
	String currentStatusID = "";
	
	String fromWhere;
	
	/**
	 * Set by takePicture before the camera starts and read back in onActivityResult for request 0,
	 * so the camera result overwrites the same file.
	 */
	File pictureFile;
	
	/**
	 * Null until a student is selected or an ID is restored from a saved bundle.
	 */
	String currentStudentID = null;

	String getStudentID() {
		return currentStudentID;
	}

	/**
	 * The order matters: the bio page saves the student it is showing before popuplateFields
	 * overwrites it. After that, both history pages reload with the new ID and the pager returns
	 * to the bio page.
	 */
	@Override
	public void onStudentSelected(String name, final String email,
			String phone, int position, final String studentID) {

		
		Log.d("V1", "onStudentSelected is Bio Visible=" + fragments.get(0).isVisible() + " / StudentID=" + studentID + " / Name=" + name);
		
		TextView holder = (TextView) findViewById(R.id.holder);
		if (holder == null) {
			// do nothing
		} else {
			holder.setVisibility(View.GONE);
		}
		
		// The list collapses only when the layout carries a tag. Without a tag it stays visible
		// beside the pager.
		final LinearLayout list_layout = (LinearLayout) findViewById(R.id.list_layout);
		if (list_layout.getTag() == null) {
			// do nothing
		} else {
			if (list_layout.getVisibility() == View.VISIBLE) {
				list_layout.setVisibility(View.GONE);

			}
		}
		
		// Turns paging and tabs back on after setBio has locked them.
		mViewPager.setPagingEnabled(true);
		mTabs.setUsable(true);
		
		currentStudentID = studentID;
		final StudentsFragment_Bio bioFrag = (StudentsFragment_Bio) fragments
				.get(0);

		// Saves only while the bio page is on screen, so nothing is saved when no student has been
		// shown yet.
		if (fragments.get(0).isVisible()) {
			bioFrag.saveCurrent();
		}
		
		Log.d("V1", "populate C");

		bioFrag.popuplateFields(name, email, phone, position, studentID);

		final StudentsFragment_HistoryVideos vidFrag = (StudentsFragment_HistoryVideos) fragments
				.get(1);
		vidFrag.updateCursor(studentID);

		final StudentsFragment_HistoryLessons lessonFrag = (StudentsFragment_HistoryLessons) fragments
				.get(2);
		lessonFrag.updateCursor(studentID);
		
		final StudentsFragment_List listFrag = (StudentsFragment_List) getSupportFragmentManager()
				.findFragmentById(R.id.students_list_fragment);
		listFrag.refreshLoader();
		
		mViewPager.setCurrentItem(0);
		setPagerPage(0, adapter.getItem(0));

	}

	/**
	 * Lets other classes save the bio page without knowing the fragment order.
	 */
	void saveCurrent() {

		final StudentsFragment_Bio bioFrag = (StudentsFragment_Bio) fragments
				.get(0);
		bioFrag.saveCurrent();

	}

	/**
	 * Hides the preview without adding a back-stack entry and brings the pager back. Nothing
	 * happens when the layout has no preview fragment.
	 */
	void hidePreview() {
		Log.d("V1", "hide preview");
		final Fragment previewFrag = getSupportFragmentManager()
				.findFragmentById(R.id.students_preview_fragment);
		if (previewFrag == null) {
			// do nothing
		} else {
			final FragmentManager fm = getSupportFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();
			ft.hide(previewFrag);
			ft.commit();
			final LinearLayout swipey_layout = (LinearLayout) findViewById(R.id.swipey_layout);
			swipey_layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * With a null ID the name comes from the current student. For example, ID "42" gives
	 * "42_headshot.jpg", which StorageManager turns into a full path.
	 */
	private File createImageFile(final String studentID) throws IOException {

		if (studentID == null) {
			return new File(StorageManager.getProperFilePath(currentStudentID
					+ "_headshot.jpg"));
		}
		return new File(StorageManager.getProperFilePath(studentID
				+ "_headshot.jpg"));
	}

	void takePicture(final String studentID) {
		Log.d("V1", "touching hedshot");
		// create Intent to take a picture and return control to the calling
		// application
		try {
			
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			
			// Remembers the target file so onActivityResult can find what the camera wrote.
			pictureFile = createImageFile(studentID);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile)); 
			// Request code 0 is the value onActivityResult uses to tell camera results from
			// contact-picker results.
			startActivityForResult(intent, 0); // the image comes back in onActivityResult

		} catch (final IOException e) {
			// Error occurred while creating the File
			e.printStackTrace();
		}

	}

	/**
	 * Before setUpFragments has filled all three pages there is nothing to clear. After that, both
	 * history pages are pointed at ID "0".
	 */
	void clearHistory() {
		if (fragments.size() < 3) {
			return;
		}
		final StudentsFragment_HistoryVideos vidFrag = (StudentsFragment_HistoryVideos) fragments
				.get(1);
		vidFrag.updateCursor("0");

		final StudentsFragment_HistoryLessons lessonFrag = (StudentsFragment_HistoryLessons) fragments
				.get(2);
		lessonFrag.updateCursor("0");
	}

	/**
	 * Sets up the preview before showing it. The transaction is added to the back stack only while
	 * the student list is visible, so with a hidden list the show is not recorded there.
	 */
	@Override
	public void onVideoSelected(String videoID, String description,
			Integer dualFlag) {

		final PreviewFragment previewFrag = (PreviewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.students_preview_fragment);
		final Fragment studentListFrag = getSupportFragmentManager()
				.findFragmentById(R.id.students_list_fragment);

		previewFrag.setUpView(videoID, description, dualFlag, 0);

		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		ft.show(previewFrag);

		if (studentListFrag.isHidden()) {
			// do nothing
		} else {
			ft.addToBackStack(null);
		}

		ft.commit();

		final LinearLayout swipey_layout = (LinearLayout) findViewById(R.id.swipey_layout);
		final LinearLayout preview_layout = (LinearLayout) findViewById(R.id.preview_layout);
		swipey_layout.setVisibility(View.GONE);
		// Some layouts have no preview container, so a missing one is skipped.
		if (preview_layout == null) {
			// do nothing
		} else {
			preview_layout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Apps listed in Consts.appsWithCutomTheme keep their own theme. The theme is set before
		// setContentView so it applies to the inflated views.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// stuff for 3.0+ devices
			if (Consts.appsWithCutomTheme.contains(getPackageName())) {
				// do nothing
			} else {
				setTheme(android.R.style.Theme_Holo);
			}

		}

		Log.d("V1", "students activity create");

		if (savedInstanceState == null) {

		} else {

			Log.d("V1", "save instance not null");
			// A student ID restored here lets the pages come back to the same student after
			// recreation.
			final String bundleStudentID = savedInstanceState
					.getString("currentStudentID");

			if (bundleStudentID == null) {
				// do nothing;

			} else {
				Log.d("V1", "bundleStudentID not null");
				currentStudentID = bundleStudentID;
				Log.d("V1", "bundleStudentID is " + currentStudentID);
			}

		}

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			// do nothing

		} else {
			fromWhere = extras.getString("fromWhere");
		}

		application = (V1GolfLib) getApplication();

		// Must run before setUpFragments, which looks up the pager and tabs in this layout.
		setContentView(R.layout.students_activity_fragment);

		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = app_preferences.edit();
		StudentsActivity.Login_String = app_preferences.getString(
				"LoggedInUser", "0");
		StudentsActivity.Login_String2 = app_preferences.getString(
				"LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		
		loader(getString(R.string.v1pro_students));
		
		setUpFragments();

	}

	/**
	 * Returns the pager position, 0 to 2, matching the order of the fragments list.
	 */
	public int getActiveTab() {
		final int indicatorPos = mViewPager.getCurrentItem();

		return indicatorPos;

	}

	public void refreshList() {
		final StudentsFragment_List listFrag = (StudentsFragment_List) getSupportFragmentManager()
				.findFragmentById(R.id.students_list_fragment);
		listFrag.refreshLoader();
	}

	public void deselect() {
		final StudentsFragment_List listFrag = (StudentsFragment_List) getSupportFragmentManager()
				.findFragmentById(R.id.students_list_fragment);
		// Asks the list to check position -1, which lies outside the row range.
		listFrag.getListView().setItemChecked(-1, true);

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {

		super.onSaveInstanceState(outState);

		Log.d("V1", "students activity on save instance");

		// Writes the ID even when it is null. onCreate and onRestoreInstanceState both read this
		// same key.
		outState.putString("currentStudentID", currentStudentID);
		Log.d("V1", "onSaveInstanceState saving id as " + currentStudentID);

	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		Log.d("V1", "students activity on restore instance");

		// Runs after onCreate and overwrites the value restored there with the same key.
		currentStudentID = savedInstanceState.getString("currentStudentID");

		Log.d("V1", "onRestoreInstanceState restoring id as "
				+ currentStudentID);

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("V1", "students activity on resume");

		bannerLayoutUpdate();

		// The preview is hidden again on every resume. Any failure in the transaction is logged so
		// resume can continue.
		try {
			final Fragment previewFrag = getSupportFragmentManager()
					.findFragmentById(R.id.students_preview_fragment);
			final FragmentManager fm = getSupportFragmentManager();
			final FragmentTransaction ft = fm.beginTransaction();
			if (previewFrag == null) {
				// do nothing
			} else {
				ft.hide(previewFrag);
			}
			ft.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

	
			// Starts an analytics session here and ends it in onStop, so each start is matched by
			// an end.
			FlurryAgent.onStartSession(this, getString(R.string.flurry_id));

	}

	@Override
	public void onStop() {
		super.onStop();


			FlurryAgent.onEndSession(this);
		

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Check which request we're responding to: 0 is the camera
		if (requestCode == 0) {
			// Make sure the request was successful
			if (resultCode == RESULT_CANCELED) {
				return;

			}

			if (resultCode == RESULT_OK) {
				// Without a remembered file there is nothing to read the camera image from.
				if(pictureFile == null) {
					return;
				}
				
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				Bitmap bm = BitmapFactory.decodeFile(pictureFile.toString(),
						options);
				if (bm == null) {
					return;
				}
				// Scales to exactly 320 by 240 whatever the original aspect ratio, then overwrites
				// the same file as JPEG at quality 50.
				bm = Bitmap.createScaledBitmap(bm, 320, 240, true);

				try {
					final FileOutputStream out = new FileOutputStream(pictureFile);
					bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
					// ok, appears our image got saved b/c we have no exceptions...
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}

		} else if (requestCode == 1) {
			// 1 is the contact picker

			Log.d("V1", "in here");

			// Any result other than a cancel is treated as a chosen contact. The method returns at
			// the end of this block, so the history refresh below runs only for a cancel.
			if (resultCode != RESULT_CANCELED) {

				Cursor emailCur = null;
				Cursor nameCur = null;
				Cursor photoCur = null;
				String DISPLAY_NAME = "";
				String email = "";
				String phone = "";
				Bitmap bitmap = null;

				try {

					final Uri contactData = data.getData();

					final String dispText = "Got a result: "
							+ contactData.toString();
					Log.d("V1", dispText);

					// The last path segment of the contact URI is used as the contact ID in all
					// three queries that follow.
					final String id = contactData.getLastPathSegment();

					// Takes the first email of the contact. The email stays "" when the contact
					// has none.
					emailCur = getContentResolver().query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ "=?", new String[] { id }, null);
					final int emailIdx = emailCur
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					if (emailCur.moveToFirst()) {

						email = emailCur.getString(emailIdx);
						Log.v("V1", "Got email: " + email);
					} else {
						Log.w("V1", "No results");
					}

					// Reads the display name from the first data row of the contact.
					nameCur = getContentResolver()
							.query(ContactsContract.Data.CONTENT_URI, null,
									ContactsContract.Data.CONTACT_ID + "=?",
									new String[] { id }, null);

					final int nameIdx = nameCur
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					if (nameCur.moveToFirst()) {

						DISPLAY_NAME = nameCur.getString(nameIdx);
						Log.v("V1", "Got name: " + DISPLAY_NAME);
					} else {
						Log.w("V1", "No results");

					}

					photoCur = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] {
									ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									ContactsContract.CommonDataKinds.Phone.PHOTO_ID },
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ "=?", new String[] { id }, null);

					// Phone number and photo row ID come from the first phone row. A contact with
					// no phone keeps phone "" and gets no headshot.
					if ((photoCur == null) || !photoCur.moveToFirst()) {
						// do nothing
					} else {
						// Fills the name from the phone row only when the data row gave back a
						// null name.
						if (DISPLAY_NAME == null) {
							DISPLAY_NAME = photoCur.getString(0);
						}

						phone = photoCur.getString(1);

						final Integer thumbnail = photoCur.getInt(2);

						// The photo ID from the phone row is used as the row _ID of the photo
						// data.
						bitmap = queryContactImage(thumbnail);

						if (bitmap != null) {

							Log.d("V1", "height=" + bitmap.getHeight());
							Log.d("V1", "width=" + bitmap.getWidth());

							try {
								// The headshot is named after the display name, not a student ID,
								// because a student picked from contacts has no ID yet.
								final File file = new File(
										StorageManager
												.getProperFilePath(DISPLAY_NAME
														+ "_headshot.jpg"));

								final FileOutputStream out = new FileOutputStream(
										file);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
										out);

							} catch (final Exception e) {

								e.printStackTrace();
							}

						}
					}

				} finally {

					// Each cursor is closed on its own null check, because a failed query can
					// leave later cursors unassigned.
					if (photoCur != null) {
						photoCur.close();
					}

					if (nameCur != null) {
						nameCur.close();

					}

					if (emailCur != null) {
						emailCur.close();
					}

					// populate fields
					final TextView holder = (TextView) findViewById(R.id.holder);
					if (holder == null) {
						// do nothing
					} else {
						holder.setVisibility(View.GONE);
					}

					final LinearLayout list_layout = (LinearLayout) findViewById(R.id.list_layout);
					if (list_layout.getTag() == null) {
						// do nothing
					} else {
						if (list_layout.getVisibility() == View.VISIBLE) {
							list_layout.setVisibility(View.GONE);

						}
					}

					// This runs inside finally, so the bio page is filled with whatever was
					// gathered even if a query threw. Position 0 and ID "-1" are passed for a
					// student that is not yet stored.
					final StudentsFragment_Bio bioFrag = (StudentsFragment_Bio) fragments
							.get(0);
					bioFrag.popuplateFields(DISPLAY_NAME, email, phone, 0, "-1");

				}

				return;

			}

			// cancelled: refresh the history lists of the current student
			final StudentsFragment_HistoryVideos vidFrag = (StudentsFragment_HistoryVideos) fragments
					.get(1);
			// A cancelled picker reloads both history pages for the current student.
			vidFrag.updateCursor(currentStudentID);

			final StudentsFragment_HistoryLessons lessonFrag = (StudentsFragment_HistoryLessons) fragments
					.get(2);
			lessonFrag.updateCursor(currentStudentID);
		}

	}

	/** Obtain the contact portrait image Bitmap. */
	private Bitmap queryContactImage(final int imageDataRow) {
		byte[] imageBytes = null;

		// Returns null when no photo row matches or the row has no blob. Otherwise the stored
		// bytes are decoded into a Bitmap.
		final Cursor c = getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
				ContactsContract.CommonDataKinds.Photo._ID + "=?",
				new String[] { Integer.toString(imageDataRow) }, null);

		if (c != null) {
			if (c.moveToFirst()) {
				imageBytes = c.getBlob(0);
			}
			c.close();
		}

		if (imageBytes != null) {
			return BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		}

		return null;
	}

	void setUpFragments() {
		// Initilize the Pager

		mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
		mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
		
		Log.d("V1", "fragments set up enter");

		// Add Fragments to adapter one by one
		fragments = new Vector<Fragment>();
		// Each page is found by its pager tag first, so after recreation the fragment manager's
		// existing instances are reused and no second copy is created.
		fragments.add(findPagerFragment(0,
				StudentsFragment_Bio.class.getName()));
		fragments.add(findPagerFragment(1,
				StudentsFragment_HistoryVideos.class.getName()));
		fragments.add(findPagerFragment(2,
				StudentsFragment_HistoryLessons.class.getName()));

		// The adapter keeps this same list object, so adapter.getItem and the fragments field
		// always return the same instances.
		this.adapter = new SwipeyTabsPagerAdapter(this, getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(this.adapter);
		mTabs.setAdapter(this.adapter);
		mViewPager.setOnPageChangeListener(this);
		// With three pages, a limit of 2 keeps the pages on both sides of any page alive. Their
		// fragments stay attached while the user moves between tabs.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0);
		setPagerPage(0, adapter.getItem(0));

		Log.d("V1", "fragments set up exit");

	}

	/**
	 * Builds the tag FragmentPagerAdapter gives its pages by default. Position 1, for example,
	 * gives "android:switcher:" plus the pager's view ID plus ":1". When nothing has that tag, a
	 * new fragment is created from the class name.
	 */
	private Fragment findPagerFragment(final int position, final String className) {
		final Fragment existing = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.viewpager + ":" + position);
		if (existing != null) {
			return existing;
		}
		return Fragment.instantiate(this, className);
	}

	/**
	 * Adds the fragment to the preview container under tabType and records it on the back stack. A
	 * null fragment is ignored.
	 */
	public void switchContent(final Fragment newFrag, final String tabType) {
		
		if(newFrag == null) {
			return;
		}
		
		Log.d("V1", "switch content is going");
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		transaction.add(R.id.students_preview_fragment, newFrag, tabType);
		transaction.addToBackStack(null);

		transaction.commit();
		
	}

	/**
	 * Back is handled in steps, each step ending the method. First a visible audio fragment is
	 * removed. Then a visible preview is hidden. Then the bio page is saved. Last, a collapsed
	 * list is shown again. Only when the list is already visible does the default back action run.
	 */
	@Override
	public void onBackPressed() {

		final Fragment previewFrag = getSupportFragmentManager()
				.findFragmentById(R.id.students_preview_fragment);
		final FragmentManager fm = getSupportFragmentManager();
		// This transaction is committed only in the two branches that return. Otherwise it is left
		// unused.
		final FragmentTransaction ft = fm.beginTransaction();

		// just destroy the audio fragment
		if(previewFrag == null) {
			// do nothing
		} else {
			// An audio fragment is removed rather than hidden, and paging is turned back on so the
			// pager is usable again.
			if (previewFrag instanceof CaptureAudioFragment) {
			if (previewFrag.isVisible()) {
				

				mViewPager.setPagingEnabled(true);
				mTabs.setUsable(true);
				
				ft.remove(previewFrag);
				ft.commit();

				return;

			}
			}
		}

	

		if(previewFrag == null) {
			// do nothing
		} else {
			if (previewFrag.isVisible()) {
				
				ft.hide(previewFrag);
				ft.commit();
				final LinearLayout swipey_layout = (LinearLayout) findViewById(R.id.swipey_layout);
				// Once the preview closes, both history lists reload and the list selection is
				// cleared.
				swipey_layout.setVisibility(View.VISIBLE);
				((StudentsFragment_HistoryVideos) fragments.get(1))
						.refreshLoader();
				((StudentsFragment_HistoryLessons) fragments.get(2))
						.refreshLoader();
				deselect();

				return;

			}
		}

		
		StudentsFragment_Bio bioFrag = (StudentsFragment_Bio)fragments.get(0);
		// The save is skipped while the bio page is still in its create-student state, judged by
		// the label of selectStudent.
		if(bioFrag.selectStudent == null) {
			// do nothing
		} else {
			if(bioFrag.selectStudent.getText().equals(getString(R.string.create_student))) {
				// do nothing
			} else {
				bioFrag.saveCurrent();
			}
		}
		


		final LinearLayout linear = (LinearLayout) findViewById(R.id.list_layout);
		// A collapsed list is restored instead of leaving the activity, and the selection is
		// cleared.
		if (linear.getVisibility() == LinearLayout.GONE) {
			linear.setVisibility(View.VISIBLE);
			deselect();
		} else {
			super.onBackPressed();

		}
	}

	/**
	 * Shows the placeholder and the list together. The placeholder is optional in the layout.
	 */
	public void showBlank() {
		TextView holder = (TextView) findViewById(R.id.holder);
		if (holder == null) {
			// do nothing
		} else {
			holder.setVisibility(View.VISIBLE);
		}
		final LinearLayout list_layout = (LinearLayout) findViewById(R.id.list_layout);
		list_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Locks the screen on the bio page. onPageSelected ignores changes while tabs are unusable, so
	 * setPagerPage is called here directly.
	 */
	public void setBio() {
		
		mViewPager.setPagingEnabled(false);
		mViewPager.setCurrentItem(0);
		
		setPagerPage(0, adapter.getItem(0));
		
		mTabs.setUsable(false); 
		Log.d("V1", "tabs are not clickable");
	}

	/**
	 * Connects the shared fragments list to both the pager and the tab strip, so both show the
	 * same three pages.
	 */
	private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {

		private final Context mContext;
		private List<Fragment> mFragments;

		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);

			mContext = context;
			mFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment item = mFragments.get(position);

			return item;
		}

		@Override
		public int getCount() {

			return mFragments.size();
		}

		
		
		@Override
		public TextView getTab(final int position, SwipeyTabs root) {
		    // There are exactly three titles, in pager order, so a position above 2 would fall
		    // outside this array.
		    String[] titles = new String[] { getString(R.string.bio).toUpperCase(), getString(R.string.videos).toUpperCase(), getString(R.string.lessons).toUpperCase() };

		    TextView tab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.swipey_tab_indicator, root, false);
		    tab.setText(titles[position]);
		    tab.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// A tap on a tab does nothing while tabs are locked by setBio.
		        	if(mTabs.getUsable()) {
						// do nothing
					} else {
						return;    
					}
		    		setPagerPage(position, adapter.getItem(position));
		        	mViewPager.setCurrentItem(position);
		        }
		    });
		    return tab;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// Passes scroll events on so the tab strip follows the pager.
		mTabs.onPageScrollStateChanged(state);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		 mTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);

	}

	@Override
	public void onPageSelected(int position) {
		
		// While tabs are locked, a page change neither updates the active page nor moves the tab
		// indicator.
		if(mTabs.getUsable()) {
			// do nothing
		} else {
			return;    
		}
		
		setPagerPage(position, adapter.getItem(position));
		
		mTabs.onPageSelected(position);
		
	}

}
