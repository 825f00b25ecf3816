/*
 * Plays one recorded lesson video on a SurfaceView and lets the user build a lesson wrap-up list
 * through a controls fragment and a wrap-up fragment. onCreate reads the intent extras and
 * preferences, sets the title, wires the play button, seek bar and touch toggling, registers the
 * surface callback and sets up the fragments. surfaceCreated then builds and prepares the
 * MediaPlayer and sizes the view, and a background PlaybackThread copies the play position into
 * the seek bar every 100 ms. The two fragments sit either side by side in the layout (dual pane)
 * or as two ViewPager pages, and the add and lookup helpers send calls to whichever instance
 * exists.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for the player, the video surface, the seek bar and the wrap-up fragment's
 * add callbacks, so every playback and list event passes through this one activity.
 */
public class ReviewLessonActivity extends BaseFragmentActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnVideoSizeChangedListener,SurfaceHolder.Callback,SeekBar.OnSeekBarChangeListener, ReviewLessonFragment_Wrapup.OnAddedListener{
    private SurfaceView myVideo;
    /**
     * Set true only by a start from the beginning in startVideoPlayback, and cleared by
     * stopVideoPlayback and doCleanUp.
     */
    private boolean mIsPlaying = false;

    /**
     * Tracks whether the seek bar and play button are shown, so a tap on the video knows whether
     * to hide or show them.
     */
    private boolean mPlaybackControlsVisible = true;
    private Handler mHidePlaybackControlsHandler;
	private Runnable mHidePlaybackControlsRunnable;
    /**
     * Delay in milliseconds before the controls fade out after playback is started from the play
     * button.
     */
    private static final int HIDE_PLAYBACK_CONTROLS_TIMEOUT = 2000;  // 2 seconds
    

    private MediaPlayer mMediaPlayer;
    /**
     * The single position-polling thread; startThread creates one only while this is null, and the
     * thread sets it back to null when its loop ends.
     */
    private PlaybackThread runner;
    
	private SurfaceHolder holder;

    private ImageButton myPlayButton;
    private SeekBar mySeekbar;

    /**
     * Local path of the video; surfaceCreated may replace it with a matching "_playback.mp4" file,
     * and it is also used to derive the thumbnail path.
     */
    private String Encoded_Path;
    boolean distanceFlag = false;

    private Animation fadeOutAnimation;

    /**
     * Description, formatted date and path of the current lesson, used as the entry that stands
     * for this video in the wrap-up list.
     */
    public String desc,date,url;
    
	private V1GolfLib application;
	
	FragmentManager fm;
	
	/**
	 * Wrap-up list field; the shown code reads the list from the fragments instead of this field.
	 */
	public ArrayList<SearchResults> lessonWrapup;
	
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	
	/**
	 * Fragment list field; the pager adapter builds its own fragments instead of using this list.
	 */
	private List<Fragment> fragments = new Vector<Fragment>();
	ScreenSlidePagerAdapter mPagerAdapter;
	ViewPager mPager;
	
	/**
	 * True when the wrap-up fragment is declared in the layout itself, in which case no ViewPager
	 * is set up.
	 */
	boolean mDualPane;
	
	/**
	 * Logged-in user values read from preferences in onCreate; "0" is both the starting value and
	 * the default when no key is stored.
	 */
	static String Login_String = "0";
	static String Login_String2 = "0";
	
	/**
	 * Defaults to true when the "PaidFlag" preference is missing.
	 */
	Boolean paidFlag;
	String currentSwingID = "", currentStatusID = ""; 
	public String student_name;
	/**
	 * Real sizes come straight from the player; screen sizes are the preview container's measured
	 * size and feed the non-fullscreen layout.
	 */
	int realWidth;
	int realHeight;
	int screenWidth;
	int screenHeight;
	int videoWidth;
	int videoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Below Honeycomb the default theme and window are kept; from Honeycomb on the Holo theme
		// is applied unless the package is in the custom-theme set, and the action bar is hidden.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){ 
		} else{
			if (!Consts.appsWithCutomTheme.contains(this.getPackageName()))
				this.setTheme(android.R.style.Theme_Holo);
			
			ActionBar action_bar = getActionBar(); //hide actionbar on create
			if (action_bar != null)
				action_bar.hide();
		}	
		
		// Full screen with the screen kept on, so playback is not interrupted by the display
		// sleeping.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		application = (V1GolfLib)getApplication();
		
		setContentView(R.layout.reviewlesson_activity_fragment);
        
		/*=============================================================================================
		 * Create preferences so as to pass remembered wrapups around
		 * =============================================================================================*/
		app_preferences = 	PreferenceManager.getDefaultSharedPreferences(this);
		// The editor is kept as a field so wrap-up choices can be written back to the same default
		// preferences.
		editor = app_preferences.edit();
		
		Login_String = app_preferences.getString("LoggedInUser", "0");
		Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
		paidFlag = app_preferences.getBoolean("PaidFlag", true);
		
		// The extras must be present; "date" has to be a whole number of seconds in string form,
		// or the parse below throws.
		Bundle extras = getIntent().getExtras();
		Encoded_Path = extras.getString("Encoded_Path"); 
		desc = extras.getString("desc");
		date = extras.getString("date");
		url = extras.getString("Path");
		currentSwingID = extras.getString("swing_id");
		distanceFlag = extras.getBoolean("distance");
		student_name = extras.getString("student_name");
		
		// The stored path is passed through the storage helper before any file check or player
		// use.
		Encoded_Path = StorageManager.getProperFilePath(Encoded_Path);
		
		//Convert seconds to date time format
		String dateFormat = "MM/dd/yyy hh:mm:ss a";

		// Seconds are turned into milliseconds for DateFormat, e.g. "60" becomes 60000 ms before
		// formatting with the pattern above.
		date = (String) DateFormat.format(dateFormat, TimeUnit.MILLISECONDS.convert(Integer.parseInt(date), TimeUnit.SECONDS));
		
		// A passed-in student name wins; otherwise the name is looked up from the database by
		// swing id.
		if(student_name != null){
			TextView title = (TextView)findViewById(R.id.wrapup_title);
			title.setText(getString(R.string.review_lesson_title) + student_name);
		}
		else{
			// The content URI is built from the package name, so the provider authority follows
			// whichever app package hosts this library.
			Uri desired_student_uri = Uri.parse("content://" + getPackageName() + ".library.db/fetch_student_swingid/" + currentSwingID );
			CursorLoader cursorLoader = new CursorLoader(this,
					desired_student_uri, null, null, null, null);
			// Calling loadInBackground directly runs the query on the calling thread, here the UI
			// thread, rather than through a LoaderManager.
			Cursor c = cursorLoader.loadInBackground(); //get access to the database
			
			
			// A null or empty cursor leaves the layout's default title in place.
			if (c != null && c.getCount() > 0){
				TextView title = (TextView)findViewById(R.id.wrapup_title);
				title.setText(getString(R.string.review_lesson_title) + c.getString(c.getColumnIndexOrThrow("FirstName")) + " " + c.getString(c.getColumnIndexOrThrow("LastName")));
			}
		}

		// The hide runnable fades the controls out; any exception it hits is ignored, so a late
		// run after teardown does not crash.
		mHidePlaybackControlsHandler = new Handler();
        mHidePlaybackControlsRunnable =  new Runnable() {
            @Override
            public void run() {
                try {
                    hidePlaybackControls(true);
                } catch (Exception e) {}
            }
        };	
		
		myVideo = (SurfaceView) findViewById(R.id.video_view);
		myVideo.setAnimation(null);
		
        mySeekbar = (SeekBar)findViewById(R.id.seeker);
        mySeekbar.setOnSeekBarChangeListener(this);
        
        myPlayButton = (ImageButton)findViewById(R.id.PlayButton);
        // The play button toggles between two modes: playing full screen with controls that
        // auto-hide, and paused in the normal layout.
        myPlayButton.setOnClickListener(new View.OnClickListener() 
		  {
		    public void onClick(View arg0)
		    {    	
		    	// While playing, the normal layout is restored before pausing, so the panels come
		    	// back as the video stops.
		    	if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
			    	scaleVideo();
		    		stopVideoPlayback();
		    	}
		    	else {
			    	// Layout goes full screen first, then playback starts, the controls are shown
			    	// and a fade-out is scheduled HIDE_PLAYBACK_CONTROLS_TIMEOUT ms later.
			    	fullscreenVideo();
		    		startVideoPlayback();
		    		showPlaybackControls();
		            mHidePlaybackControlsHandler.postDelayed(mHidePlaybackControlsRunnable, HIDE_PLAYBACK_CONTROLS_TIMEOUT);
		    	}
		    }
		  });
        
        // A tap on the video toggles the controls; a tap on visible controls hides them at once
        // without the fade.
        myVideo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				if (mPlaybackControlsVisible)
					hidePlaybackControls(false);
					
				else 
					showPlaybackControls();
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
        
		// The surface callback drives player creation: nothing plays until surfaceCreated has run.
		holder  =  myVideo.getHolder();
		holder.addCallback(this);
	    // Push-buffer type is set for older platforms, where a surface fed by MediaPlayer needs
	    // it.
	    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  	
	    

	    // Fragment setup comes after setContentView because it looks fragments up by layout id and
	    // needs the pager view.
	    setUpFragments();
	    loader(null);
	    
	}
	
	/**
	 * Removes every pending callback on the handler first, so a scheduled hide cannot fire again
	 * after this call.
	 */
	private void hidePlaybackControls(boolean isAnimated) {
		mPlaybackControlsVisible = false;
		mySeekbar.clearAnimation();
        myPlayButton.clearAnimation();
        mHidePlaybackControlsHandler.removeCallbacksAndMessages(null);
        
		// With animation, visibility changes only when the fade ends; the same animation object is
		// started on both views.
		if (isAnimated) {
			fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
	
				@Override
				public void onAnimationEnd(Animation animation) {
					mySeekbar.setVisibility(View.INVISIBLE);
					myPlayButton.setVisibility(View.INVISIBLE);
				}
	
				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
			
			// Both views run the one shared fade instance, so they fade together and the end
			// listener hides both.
			mySeekbar.startAnimation(fadeOutAnimation);
			myPlayButton.startAnimation(fadeOutAnimation);
		}
		
		else {
			mySeekbar.setVisibility(View.INVISIBLE);
			myPlayButton.setVisibility(View.INVISIBLE);
		}	
	}
	
	/**
	 * Clears any running fade and any pending auto-hide, so controls shown here stay until
	 * something hides them again.
	 */
	private void showPlaybackControls() {
		mPlaybackControlsVisible = true;
		mySeekbar.clearAnimation();
        myPlayButton.clearAnimation();
        mHidePlaybackControlsHandler.removeCallbacksAndMessages(null);
        
		mySeekbar.setVisibility(View.VISIBLE);
		myPlayButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Player release and thread stop happen after super.onDestroy, once the activity is already
	 * being torn down.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();	
		releaseMediaPlayer();
		doCleanUp();
	}
	/**
	 * Safe to call more than once: the player is released only if it still exists, and the field
	 * is nulled so later checks see no player.
	 */
	private void releaseMediaPlayer(){
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		
		if (mySeekbar != null)
			mySeekbar = null;
		
	}
    /**
     * stopThread only asks the thread to end; the thread finishes on its next check, up to about
     * 100 ms later.
     */
    private void doCleanUp(){
		stopThread();
		mIsPlaying = false;
	}
	/**
	 * Cancels fades and pending hides left over from before the pause, so controls do not vanish
	 * right after returning.
	 */
	@Override
	protected void onResume() {
		mySeekbar.clearAnimation();
        myPlayButton.clearAnimation();
        mHidePlaybackControlsHandler.removeCallbacksAndMessages(null);

		super.onResume();
	}

	/** Code Added for setting up all the different lessons**/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		
		// Only a cancelled result that carries data is used; any other result code returns here.
		if (resultCode != RESULT_CANCELED)
			return;

		// Each list is read from its own extra, and the four are passed on index-aligned.
		if (imageReturnedIntent == null)
			return;

		/*=============================================================================================
			retrieve all incoming information
		============================================================================================= */
		ArrayList<String> titles = imageReturnedIntent.getStringArrayListExtra("titles");
		ArrayList<String> dates = imageReturnedIntent.getStringArrayListExtra("dates");
		ArrayList<String> urls  =  imageReturnedIntent.getStringArrayListExtra("urls");
		ArrayList<String> thumbs =  imageReturnedIntent.getStringArrayListExtra("thumbs");
		
		/*=============================================================================================
			Add it all to the adapter and exchange new list
		============================================================================================= */
		onAdded(titles, dates, urls, thumbs);
	}


	/**
	 * Playback is paused when the activity leaves the foreground; the player itself is kept for
	 * when it resumes.
	 */
	@Override
	protected void onPause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
			stopVideoPlayback();
		}
		super.onPause();
	}
	
	
    /**
     * Sets the play icon and pauses; if the player is null the pause throws, and the catch below
     * absorbs it, so the thread is not stopped on that path.
     */
    public void stopVideoPlayback(){
    	Log.d("V1", "stopVideoPlayback");
    	myPlayButton.setImageResource(R.drawable.ic_media_play);
    	mIsPlaying = false;
    	try{
    	mMediaPlayer.pause();
    	stopThread();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
   
    }
    /**
     * Returns at once with no player, and after setting the pause icon returns again if the player
     * is already playing.
     */
    public void startVideoPlayback(){
    	if (mMediaPlayer == null)
    		return;
    	myPlayButton.setImageResource(R.drawable.ic_media_pause);		
    	if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
   		 return;
    	}
    	// A bar at its maximum means the last run ended (onCompletion pins it there), so the bar
    	// is reset to 0 before starting.
    	if (mySeekbar.getProgress() == mySeekbar.getMax()){ //If playback is finished and we hit play
    		mySeekbar.setProgress(0);
    		mMediaPlayer.start();
    		startThread();
    		return;
    	}
    	// A bar part way through means a paused run, so playback resumes from the player's current
    	// position.
    	if (mySeekbar.getProgress()  > 0){
    		mMediaPlayer.start();
    		startThread();
    		return;
    	}
    	else {
    		// From zero the bar's maximum is set to the duration in ms, so progress values match
    		// player positions one for one.
    		mMediaPlayer.start();
    		mySeekbar.setProgress(0);
    		mySeekbar.setMax(mMediaPlayer.getDuration());
    		startThread();
    		mIsPlaying = true;
    	}
    }

	/**
	 * Analytics session begins and ends with the activity's visible lifetime.
	 */
	@Override
    public void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }
    @Override
    public void onStop()
    { 
        super.onStop();
        FlurryAgent.onEndSession(this); 
    }
    
    
    /*==================================================================================================
		Helper functions to handle fragment transactions
    ================================================================================================== */
    private void setUpFragments(){
    	// Dual pane is detected by the wrap-up fragment existing and being inflated from the
    	// layout; only the single-pane layout gets the pager.
    	mDualPane = (getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment) != null && getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment).isInLayout());
    	
    	if (mDualPane)		
    		return;
    	
        // In single pane both fragments are created by the pager adapter and later found by their
        // pager tags.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The options menu is rebuilt on each page change so it can reflect the visible page.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) 
            {
                invalidateOptionsMenu();
            }
        });  		
    }
    /**
     * Runs only when getWrapup returns a non-null empty list; a null result or any non-empty list
     * stops here.
     */
    public void tryToAdd(){    	
    	if (getWrapup() == null || getWrapup().size() != 0)
    		return;
    	
    	// A saved list, if any, is copied with entries that refer to a lesson video replaced by
    	// the current video's details.
    	ArrayList<SearchResults> incomingList = loadWrapup(); //load incoming list
    	    	
		/*=============================================================================================
		 if there is an incomingList	
		============================================================================================= */
		if (incomingList != null){
			
			ArrayList<String> titles = new ArrayList<String>();
			ArrayList<String> dates = new ArrayList<String>();
			ArrayList<String> urls  =  new ArrayList<String>();
			ArrayList<String> thumbs =  new ArrayList<String>();
			
			// go through each of items
			for (int i = 0; i < incomingList.size(); ++i){
				// Any saved item whose URL contains "_lesson" is swapped for this video's desc,
				// date, url and thumbnail; others are copied as stored.
				SearchResults selected_item = (SearchResults) incomingList.get(i);
				
				//If it's from this video, then add it to the list
				if (selected_item.getURL().contains("_lesson")){
					titles.add(desc);
					dates.add(date);
					urls.add(url);
					// The thumbnail path drops the first character and the "mp4" ending, e.g.
					// "/v/a.mp4" becomes "v/a." and then "v/a.jpg".
					thumbs.add(Encoded_Path.substring(1, Encoded_Path.length() - 3) + "jpg");
				}
				
				else{
					titles.add(selected_item.getName());
					dates.add(selected_item.getDate());
					urls.add(selected_item.getURL());
					thumbs.add(selected_item.getThumb());
				}
			}
				
			/*=============================================================================================
				after found all items add them in a mutiple way
			============================================================================================= */
			onAdded(titles, dates, urls, thumbs);
		}
		
		/*=============================================================================================
			Else just plug in the current result
		============================================================================================= */
		else {
			// With no saved list, the wrap-up starts with the current video alone, using the same
			// thumbnail rule as above.
			onAdded(desc, date, url, Encoded_Path.substring(1, Encoded_Path.length() - 3) + "jpg");
		}
    	
    }
    /**
     * Returns the wrap-up saved as JSON under "savedWrapup", or null when the key is missing or
     * empty or the parse fails.
     */
    public ArrayList<SearchResults> loadWrapup(){
    	
    	try {
    		Gson gson= new Gson();

    		//Load saved wrapup to be used in latest list
    		String listofwrapups = app_preferences.getString("savedWrapup", "");
    		
    		//If an incoming list exists then go through it
    		if (!listofwrapups.equals("")){
	    		// A TypeToken keeps the generic element type, so Gson builds SearchResults objects
	    		// instead of plain maps.
	    		TypeToken<ArrayList<SearchResults>> token = new TypeToken<ArrayList<SearchResults>>() {};
	    		Type listType = token.getType();
	    		
	    		// Malformed JSON throws here and is caught below, so callers just get null.
	    		ArrayList<SearchResults> incomingList = gson.fromJson(listofwrapups, listType);
	    		
	    		// go through each of items
	    		for (int i = 0; i < incomingList.size(); ++i){
	    			
	    			SearchResults selected_item = (SearchResults) incomingList.get(i);
	    			
	    		}
	    		return incomingList;
    		}
    		else return null;

		
    	}catch(Exception e){}

		return null;
	
	}

    /**
     * Serves the two pager pages; FragmentPagerAdapter keeps created fragments in the fragment
     * manager under tags built from the pager id and position.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) 
        {
            // Position 0 is the controls page; every other position is the wrap-up page.
            if(position == 0)
            {
                return new ReviewLessonFragment_Controls();
            }
            else
            {
                return new ReviewLessonFragment_Wrapup();
            }
        }
        @Override
        public int getCount() 
        {
            // Fixed at two pages, matching the two cases in getItem.
            return 2;
        }
        
        /**
         * Returns null until the pager has created the page at that position.
         */
        public Fragment getFragment(int position) {
            return getSupportFragmentManager().findFragmentByTag( makeFragmentName(R.id.pager, position));
        }
    }
    
    /**
     * Builds the same tag FragmentPagerAdapter gives its fragments, so pages can be found with
     * findFragmentByTag, e.g. pager id 5 at position 1 gives "android:switcher:5:1".
     */
    private String makeFragmentName(int viewId, int position)
    {
        return "android:switcher:" + viewId + ":" + position;
    }	
    /*==================================================================================================
		 Helper functions for video playback
    ================================================================================================== */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) { }

	/**
	 * Leaves mMediaPlayer null after a failed setup, so startVideoPlayback, the seek handlers and
	 * onPause all skip playback.
	 */
	private void abandonMediaPlayer(){
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	/**
	 * Builds a new player each time the surface appears, releasing any earlier one first so only
	 * one player holds the file.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {  
    	
    	if (mMediaPlayer != null)
    		mMediaPlayer.release();
    	mMediaPlayer = new MediaPlayer();

    	try {
        	// A sibling file with "_playback.mp4" in place of the last four characters wins if
        	// present, e.g. "/v/a.mp4" becomes "/v/a_playback.mp4".
        	String holder_path = new String(Encoded_Path.substring(0, Encoded_Path.length()-4) + "_playback.mp4");
        	File mFileCheck = new File(holder_path);
        	
        	if (mFileCheck.exists()){
        		Encoded_Path = holder_path;
        	}
        	
    		// The chosen path is kept in Encoded_Path, so later thumbnail paths derive from the
    		// playback file when it is used.
    		mMediaPlayer.setDataSource(Encoded_Path);
    		

		} catch (IllegalArgumentException e) {

			e.printStackTrace();
			abandonMediaPlayer();
			return;
		} catch (SecurityException e) {

			e.printStackTrace();
			abandonMediaPlayer();
			return;
		} catch (IllegalStateException e) {

			e.printStackTrace();
			abandonMediaPlayer();
			return;
		} catch (IOException e) {

			e.printStackTrace();
			abandonMediaPlayer();
			return;
		}
    	// The display is attached before prepare, so the first frame renders onto this surface.
    	mMediaPlayer.setDisplay(holder);
    			
    	try {
			// prepare is synchronous, so the video size and duration are known when it returns.
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {

			e.printStackTrace();
			abandonMediaPlayer();
			return;
		} catch (IOException e) {

			e.printStackTrace();
			abandonMediaPlayer();
			return;
		}

    	// attach listeners
       	mMediaPlayer.setOnCompletionListener(this);
    	// Listeners are attached after prepare has returned.
    	mMediaPlayer.setOnErrorListener(this);
    	mMediaPlayer.setOnPreparedListener(this);
    	mMediaPlayer.setOnVideoSizeChangedListener(this);
    	mMediaPlayer.setOnSeekCompleteListener(this);
    	mMediaPlayer.setOnInfoListener(this);

    	// Real sizes give the aspect ratio used by customVideoLayoutParams.
    	realWidth = mMediaPlayer.getVideoWidth();
    	realHeight = mMediaPlayer.getVideoHeight();
    	
    	LinearLayout mPreviewContainer = (LinearLayout) findViewById(R.id.preview_video_container_layout);
    	
    	// The videos have the height and width flipped
    	videoWidth = mMediaPlayer.getVideoHeight();
    	videoHeight = mMediaPlayer.getVideoWidth();

    	// Container size is read here; if layout has not run yet these are 0.
    	screenHeight = mPreviewContainer.getHeight();
    	screenWidth = mPreviewContainer.getWidth();
  	
    	// Set size to be screen height & width
    	myVideo.setLayoutParams(customVideoLayoutParams(false));
  
    }
    /**
     * Fits the video inside the target area keeping its aspect ratio, using the whole display when
     * full screen and the preview container otherwise.
     */
    private ViewGroup.LayoutParams customVideoLayoutParams(boolean isFullscreen)
    {
        // A zero real height gives an infinite or NaN ratio, which the branch below then works
        // with.
        float realVideoAspectRatio = realWidth / (float) realHeight;
        int previewWidth;
        int previewHeight;
        
        // Set custom size
        if(isFullscreen) previewWidth = getWindowManager().getDefaultDisplay().getWidth();
        else previewWidth = screenWidth;
        if(isFullscreen) previewHeight = getWindowManager().getDefaultDisplay().getHeight();
        else previewHeight = screenHeight;
        
        // Example: video 640x480 gives 1.333, a 1080x1920 area gives 0.5625, so the video is wider
        // than the area.
        float screenVideoAspectRatio = previewWidth / (float) previewHeight;
        
        ViewGroup.LayoutParams lp = myVideo.getLayoutParams();
        
        // Wider video fills the width: in the example, width 1080 and height 1080/1.333, about
        // 810; otherwise height is filled and width scaled.
        if(realVideoAspectRatio > screenVideoAspectRatio) {
        	lp.width = previewWidth;
            lp.height = (int) (previewWidth/realVideoAspectRatio);
        } else {
        	lp.width = (int) (previewHeight*realVideoAspectRatio);
            lp.height = previewHeight;
        }
        
        return lp;
    }

    /**
     * Hides the title, controls and wrap-up panels so the video can take the whole display; the
     * wrap-up container is missing in some layouts, hence the null check.
     */
    public void fullscreenVideo(){
    	LinearLayout controlLayout = (LinearLayout) findViewById(R.id.preview_controls_container_layout);
    	LinearLayout mailLayout =  (LinearLayout) findViewById(R.id.preview_wrapup_container_layout);
    	LinearLayout itemLayout = (LinearLayout) findViewById(R.id.title_layout);
    	itemLayout.setVisibility(View.GONE);
    	controlLayout.setVisibility(View.GONE);
    	// Only present in layouts that show the wrap-up beside the video.
    	if(mailLayout!=null)
    		mailLayout.setVisibility(View.GONE);
    	// Set custom size
    	myVideo.setLayoutParams(customVideoLayoutParams(true));
    }
    
    /**
     * Reverses fullscreenVideo: panels become visible again and the video is fitted back into the
     * preview container.
     */
    public void scaleVideo(){
    	LinearLayout controlLayout = (LinearLayout) findViewById(R.id.preview_controls_container_layout);
    	LinearLayout mailLayout =  (LinearLayout) findViewById(R.id.preview_wrapup_container_layout);
    	LinearLayout itemLayout = (LinearLayout) findViewById(R.id.title_layout);
    	itemLayout.setVisibility(View.VISIBLE);
    	controlLayout.setVisibility(View.VISIBLE);
    	if(mailLayout!=null)
    		mailLayout.setVisibility(View.VISIBLE);
    	// Set custom size
    	myVideo.setLayoutParams(customVideoLayoutParams(false));
    }
    /*==================================================================================================
		Helper functions for video playback
   	================================================================================================== */
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

		
	}

	/**
	 * Size changes are not acted on; sizing is done once in surfaceCreated.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Declaring this handler lets configuration changes reach the activity; nothing extra is
		// done here.
		super.onConfigurationChanged(newConfig);

	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer arg0) {
		// Start then stop runs the from-zero branch of startVideoPlayback, which sets the bar's
		// maximum to the duration, then pauses and rewinds to the start.
		startVideoPlayback();
		stopVideoPlayback();
		mMediaPlayer.seekTo(0);

	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
	 */
	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		// Returning false means the error is not handled here.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnInfoListener#onInfo(android.media.MediaPlayer, int, int)
	 */
	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		// Info events are ignored; returning false marks them unhandled.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnSeekCompleteListener#onSeekComplete(android.media.MediaPlayer)
	 */
	@Override
	public void onSeekComplete(MediaPlayer arg0) {
	}

	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Pinning the bar to its maximum makes the next play press take the restart branch in
		// startVideoPlayback.
		mySeekbar.setProgress(mySeekbar.getMax());
		stopVideoPlayback();
        scaleVideo();
        showPlaybackControls();
	}

    /**
     * Synchronized with stopThread so checks and writes of runner from different callers do not
     * interleave.
     */
    public synchronized void startThread() {
		if (runner != null)
			return;

		runner = new PlaybackThread();
		runner.start();
    }

    /**
     * Only sets the stop flag; runner stays non-null until the thread leaves its loop, so a
     * startThread in that window starts nothing.
     */
    public synchronized void stopThread() {
		if (runner == null)
			return;

		runner.requestStop();
    }
	
	/**
	 * Polls the player position every 100 ms and copies it into the seek bar until stopped, the
	 * player is gone, the position passes the duration, or an exception occurs.
	 */
	class PlaybackThread extends Thread{

		/**
		 * Volatile so the flag set from the UI thread is seen by the polling loop without locking.
		 */
		private volatile boolean stop = false;
		@Override
		public void run() {
			
			// Duration is read once at start; a null player here throws before the loop.
			int max_length = mMediaPlayer.getDuration();
			int curr_length = 0;
			
			while(!stop){
				if (mMediaPlayer == null)
					break;
				
				// Ends the loop once the last read position is beyond the duration read at start.
				if (curr_length > max_length)
					break;
				
				try {
					// Any exception, including a player released mid-poll, ends the thread at once
					// by returning, without clearing runner.
					PlaybackThread.sleep(100); //Wait 1/10 of a second and check our location
					curr_length = mMediaPlayer.getCurrentPosition();
				} catch (InterruptedException e) {
					return;
				}catch (Exception e){
					return;
				}
				
				// A bar already at its maximum is left alone, so the finished state set by
				// onCompletion is not overwritten.
				if (mySeekbar.getProgress() >= mySeekbar.getMax())
					continue;
				mySeekbar.setProgress(curr_length);
			}
			
			// Cleared only when the loop exits normally, which lets startThread create a new
			// thread next time.
			runner = null;
		    
		}
		/**
		 * Setting the flag does not interrupt the sleep; the thread notices it on its next loop
		 * check.
		 */
		public synchronized void requestStop() {
			stop = true;
		}
		
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress_value, boolean isTouched) {
		// Only user drags seek the player; progress set by the polling thread arrives with
		// isTouched false and is ignored here.
		if(!isTouched || mMediaPlayer == null){
			return;
		}
		// Bar progress is in ms, matching the maximum set from getDuration, so it maps straight to
		// a player position.
		mMediaPlayer.seekTo(progress_value);
		seekbar.setProgress(progress_value);
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		// A drag pauses active playback so the polling thread does not fight the user's seek.
		if (mMediaPlayer == null)
			return;
		
		if (mMediaPlayer.isPlaying()){
			stopVideoPlayback();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		
		
	}
	/**
	 * When mDualPane is true the fragment is looked up by its pager tag, otherwise by its layout
	 * id; a missing fragment gives null.
	 */
	public ReviewLessonFragment_Wrapup.MyCustomBaseAdapter getOtherAdapter(){
		if (mDualPane){
			ReviewLessonFragment_Wrapup temp = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 1));
			if (temp == null)
				return null;
			ReviewLessonFragment_Wrapup.MyCustomBaseAdapter ret = temp.adapter;
			return ret;
		}
		else {
			ReviewLessonFragment_Wrapup temp = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment);
			if (temp == null)
				return null;
			ReviewLessonFragment_Wrapup.MyCustomBaseAdapter ret = temp.adapter;

			return ret;
		}
	}
	/**
	 * Wrap-up list from the pager's page 1 fragment, or null when that page has not been created.
	 */
	public ArrayList<SearchResults> retrieveSwipeWrapup(){
		
    	ReviewLessonFragment_Wrapup temp = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 1));
    	if (temp == null)
    		return null;
    	ArrayList<SearchResults> ret = temp.getWrapup();
    	return ret;
    }
	/**
	 * Wrap-up list from the fragment declared in the layout, or null when the layout has none.
	 */
	public ArrayList<SearchResults> retrieveDualPaneWrapup(){
		
    	ReviewLessonFragment_Wrapup temp = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment);
    	if (temp == null)
    		return null;
    	ArrayList<SearchResults> ret = temp.getWrapup();
    	return ret;
    }
	/**
	 * Same lookup split as getOtherAdapter, for the description box of the controls fragment at
	 * pager position 0.
	 */
	public EditText getOtherDesc(){
		if (mDualPane){
			ReviewLessonFragment_Controls temp = (ReviewLessonFragment_Controls)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 0));
			if (temp == null)
				return null;
			EditText ret = temp.descBox;
			return ret;
		}
		else {
			ReviewLessonFragment_Controls temp = (ReviewLessonFragment_Controls)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_controls_fragment);
			if (temp == null)
				return null;
			return temp.descBox;
		}
	}
	/**
	 * Same lookup split as getOtherAdapter, for the wrap-up fragment's "remember" checkbox.
	 */
	public CheckBox getOtherCheckbox(){
		if (mDualPane){
			ReviewLessonFragment_Wrapup temp = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 1));
			if (temp == null)
				return null;
			CheckBox ret = temp.remember;
			return ret;
		}
		else {
			ReviewLessonFragment_Wrapup temp = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment);
			if (temp == null)
				return null;
			return temp.remember;
		}
	}
	/**
	 * Picks the pager fragment in single pane and the layout fragment in dual pane, then saves the
	 * wrap-up with the checkbox state as the flag.
	 */
	public void handleCheckbox(){
		ReviewLessonFragment_Wrapup wrapup = null;
		if (!mDualPane)
			wrapup = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 1));
		else
			wrapup = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment);
		if (wrapup == null)
			return;
		if (wrapup.getCheckbox().isChecked())
			wrapup.saveWrapup(true);
		else
			wrapup.saveWrapup(false);
	}
	/**
	 * Combines both places a wrap-up fragment can live; the pager's list wins whenever it exists.
	 */
	public ArrayList<SearchResults> getWrapup(){
		ArrayList<SearchResults> wrapup1 = retrieveSwipeWrapup();
		ArrayList<SearchResults> wrapup2 = retrieveDualPaneWrapup();
		// Both missing gives null, and both present but empty also gives null.
		if (wrapup1 == null && wrapup2 == null)
			return null;
		else if (wrapup1 != null && wrapup1.size() == 0){
			if (wrapup2 != null && wrapup2.size() == 0)
				return null;
		}
		
		// An empty pager list is still returned when the layout list is missing or non-empty.
		if (wrapup1 != null)
			return wrapup1;
		else
			return wrapup2;
	}
	/**
	 * Adds one entry to each wrap-up fragment that exists, pager page and layout fragment alike,
	 * so whichever is on screen shows it.
	 */
	@Override
	public void onAdded(String title, String date, String url, String thumb) {
		ReviewLessonFragment_Wrapup wrapup1 = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 1));
		if (wrapup1 != null)
			wrapup1.addItem(title, date, url, thumb);
		ReviewLessonFragment_Wrapup wrapup2 = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment);
		if (wrapup2 != null)
			wrapup2.addItem(title, date, url, thumb);
	}
	/**
	 * Bulk form of onAdded; the four lists must be index-aligned, one entry per position.
	 */
	@Override
	public void onAdded(ArrayList<String> titles, ArrayList<String> names,
			ArrayList<String> urls, ArrayList<String> thumbs) {
		ReviewLessonFragment_Wrapup wrapup1 = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.pager, 1));
		if (wrapup1 != null)
			wrapup1.addMultiple(titles, names, urls, thumbs);
		ReviewLessonFragment_Wrapup wrapup2 = (ReviewLessonFragment_Wrapup)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_wrapup_fragment);
		if (wrapup2 != null)
			wrapup2.addMultiple(titles, names, urls, thumbs);
	}
	@Override
	public void onBackPressed() {
		// Back first triggers the discard button of a visible controls fragment from the layout,
		// which then decides what happens.
		ReviewLessonFragment_Controls frag1 = (ReviewLessonFragment_Controls)getSupportFragmentManager().findFragmentById(R.id.reviewlesson_controls_fragment);
		if (frag1 != null && frag1.isVisible()){
			frag1.discardButton.performClick();
			return;
		}
		
		// Single pane: the controls page's discard button handles back when that page is visible;
		// otherwise default back behavior runs.
		ReviewLessonFragment_Controls frag2 = (ReviewLessonFragment_Controls)mPagerAdapter.getFragment(0);

		if (frag2 == null)
			super.onBackPressed();
		else if (frag2.isVisible()){
			// The wrap-up page is fetched here but not used before the discard click.
			ReviewLessonFragment_Wrapup frag3 = (ReviewLessonFragment_Wrapup)mPagerAdapter.getFragment(1);
			// performClick runs the discard button's own click handling in place of the default
			// back action.
			frag2.discardButton.performClick();
		}
		else
			super.onBackPressed();
	}
}
