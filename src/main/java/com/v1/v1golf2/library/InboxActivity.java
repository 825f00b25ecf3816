/*
 * Runs a three-tab inbox (incoming, outgoing, sent) as list fragments in a ViewPager, with a
 * SwipeyTabs strip; one inner adapter feeds both. Picking a row in any list calls onInboxSelected,
 * which hides the tab area, shows the preview container and loads that item into the
 * PreviewFragment. Back presses and page changes undo this through deselect. The selection lives
 * in three fields that are written to the instance-state Bundle, and onRestoreInstanceState
 * replays onInboxSelected from them. Flurry sessions are opened in onStart and closed in onStop.
 */
package com.v1.v1golf2.library;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;

import java.util.List;
import java.util.Vector;

/**
 * Receives row selections from all three list fragments through their listener interfaces, and
 * page events from the pager.
 */
public class InboxActivity extends BaseFragmentActivity 
implements ViewPager.OnPageChangeListener, 
InboxFragment_In.OnInboxSelectedListener,
InboxFragment_Out.OnInboxSelectedListener,
InboxFragment_Sent.OnInboxSelectedListener {

    /**
     * Static, so every instance shares them; onCreate fills them from default preferences, with
     * "0" when a key is missing.
     */
    static String Login_String = "0";
    static String Login_String2 = "0";

    SwipeyTabs mTabs;
    /**
     * Read in onCreate, with true when the preference is absent.
     */
    Boolean paidFlag ;
    CustomViewPager mViewPager;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    FragmentManager fm;
    String    currentSwingID = "";
    String    currentStatusID = "";
    private LinearLayout swipeyLayout;

    // List of Fragments to be presented with the TabsAdapter
    private List<Fragment> fragments = new Vector<Fragment>();

    /**
     * The current selection, written in onInboxSelected and saved across recreation. An empty
     * string or -1 means nothing is selected, and onRestoreInstanceState treats those values that
     * way.
     */
    private String curSelectedSwingID = "";
    private String curAcademy = "";
    private Integer curViewFeeder = -1;
    private SwipeyTabsPagerAdapter adapter;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String INSTANCE_STATE_SELECTED_SWING_KEY = "selected_swing_id_key";
    private static final String INSTANCE_STATE_ACADEMY_KEY = "selected_academy_key";
    private static final String INSTANCE_STATE_VIEWFEEDER_KEY = "selected_viewfeeder_key";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apps with a custom theme keep their own
        if (Build.VERSION.SDK_INT >= 11 && !Consts.appsWithCutomTheme.contains(getPackageName())) {
            // Applied before setContentView, so the layout below is inflated with this theme.
            setTheme(android.R.style.Theme_Holo);
        }


        Log.d("V1", "inbox activity create");
        setContentView(R.layout.inbox_activity_fragment);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = app_preferences.edit();   



        Login_String =  app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        // Get paidFlag value
        paidFlag = app_preferences.getBoolean("PaidFlag", true) ;

        swipeyLayout = (LinearLayout)findViewById(R.id.swipey_layout);

        final TextView tv = (TextView)findViewById(R.id.title_text);

        // older versions show the section name in the title text
        if( Build.VERSION.SDK_INT < 11 ) {
            tv.setText(tv.getText() + getString(R.string.space_dash)  + getString(R.string.inbox));
        }

        loader(getString(R.string.inbox));
        // Have fragments ready
        this.fragments = new Vector<Fragment>();
        // The order matters. Indices 0, 1 and 2 are cast to In, Out and Sent in deselect and
        // refreshLoaders, and the tab titles follow the same order.
        this.fragments.add(Fragment.instantiate(this, InboxFragment_In.class.getName()));
        this.fragments.add(Fragment.instantiate(this, InboxFragment_Out.class.getName()));
        this.fragments.add(Fragment.instantiate(this, InboxFragment_Sent.class.getName()));

        // The adapter keeps this same list object, so its instantiateItem replacements are also
        // seen by deselect and refreshLoaders.
        this.adapter = new SwipeyTabsPagerAdapter(this, getSupportFragmentManager(), this.fragments);
        mViewPager.setAdapter(adapter);
        mTabs.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps the other two pages alive from any position once
        // they have been created.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setCurrentItem(0);
        // Called directly for page 0, so the first page goes through setPagerPage just as swipes
        // and tab clicks do.
        this.setPagerPage(0, this.adapter.getItem(0));
    }
    
    /**
     * Returns true only when READ_CONTACTS is already granted. Otherwise it starts a request with
     * code 104 and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkAccountPermission(){
		if(RuntimePermissionUtil.checkPermission(this, Manifest.permission.READ_CONTACTS) ){
			return true;
		}
		else{
			// Ask for permission 
			RuntimePermissionUtil.requestPermission(InboxActivity.this, 
					new String[]{Manifest.permission.READ_CONTACTS},104);
			
		}
		return false;
	}



	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch(requestCode){
		// The dialog appears only when Android reports that a rationale should be shown, which
		// happens after a denial without "don't ask again".
		case 104:{
			// We can request again with a rationale
			// as the user may not have selected "don't ask again"
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
				// Show rationale
				RuntimePermissionUtil
						.showRationaleMessage(
								InboxActivity.this,
								"V1 Sports needs permission to retrieve your Google Accounts, in order to associate with your Google Play Store account. We do not share your information with other third part organizations.",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Positive re-requests with the same code 104, so the next
										// answer returns here. Negative hands off to
										// callPreviousActivity.
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											RuntimePermissionUtil
													.requestPermission(
															InboxActivity.this,
															new String[] {  Manifest.permission.READ_CONTACTS },
															104);
											break;
										case DialogInterface.BUTTON_NEGATIVE:
											callPreviousActivity();
											break;
										}
									}
								});
			}
			break;
		}
		}
	}


    @Override
    public void onBackPressed() {
        // Three outcomes, in order: a capture fragment in the preview slot is removed; an open
        // preview is closed back to the list; otherwise the default back behaviour runs. Any
        // exception falls through to the default.
        try {
            Fragment f_preview = getSupportFragmentManager().findFragmentById(R.id.inbox_preview_fragment);
            // instanceof is false for null, so an empty preview slot goes to the else branch.
            if (f_preview instanceof CaptureAudioFragment) {
                // Turns swiping and tab clicks back on before the capture fragment is removed.
                mViewPager.setPagingEnabled(true);
                mTabs.setUsable(true);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(f_preview);
                fragmentTransaction.commit();
            }
            else {

                final LinearLayout additional_layout = (LinearLayout)findViewById(R.id.fragment_layout);

                if(swipeyLayout.getVisibility() == View.GONE){
                    swipeyLayout.setVisibility(View.VISIBLE);
                    additional_layout.setVisibility(View.GONE);

                    // Clears the selection, so a later save stores "" and -1 and the closed
                    // preview is not restored.
                    deselect();
                }
                else{

                    super.onBackPressed();       
                }

            }
        }catch(Exception ex){
            ex.printStackTrace();

            super.onBackPressed();       
        }
    }

    @Override
    protected void onResume() {
        Log.d("V1", "inbox activity resume");
        bannerLayoutUpdate();
        super.onResume();

    }

    /**
     * The index of the visible page: 0, 1 or 2.
     */
    public int getActiveTab() {
        return mViewPager.getCurrentItem(); 
    }
    
    /**
     * False when the layout was never bound (null) or is GONE or INVISIBLE.
     */
    public boolean isListVisible(){
    	if(swipeyLayout == null){
    		Log.d("V1", "swipey is null");
    		return false;
    	}
    	Log.d("V1", "swipey visibility = " + swipeyLayout.getVisibility());
    	if(    swipeyLayout.getVisibility() == View.VISIBLE){
    		return true;
    	}
    	return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }



    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }



    @Override
    public void onPageScrollStateChanged(int state) {
        // The three pager callbacks are forwarded, so the tab strip follows the swipe as it
        // happens.
        this.mTabs.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mTabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.setPagerPage(position, this.adapter.getItem(position));
        this.mTabs.onPageSelected(position);
        // Null when the layout has no fragment in that container; the hide call is then skipped.
        PreviewFragment preview = (PreviewFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_preview_fragment);

        if (preview != null) {
            preview.hidePreview();
        }
        // Leaving a page drops any selection and reloads every attached list.
        deselect();
        refreshLoaders();
    }

    /**
     * Resets the selection fields to their empty markers. It also clears the checked row in each
     * list, since setItemChecked(-1, true) checks a position that has no row.
     */
    public void deselect() {
        // clear member vars
        curSelectedSwingID = "";
        curAcademy = "";
        curViewFeeder = -1;

        //clear list view checked items
        if (fragments.get(0).isAdded()) {
            ((InboxFragment_In)fragments.get(0)).getListView().setItemChecked(-1, true);
        }

        if (fragments.get(1).isAdded()) {
            ((InboxFragment_Out)fragments.get(1)).getListView().setItemChecked(-1, true);
        }

        if (fragments.get(2).isAdded()) {
            ((InboxFragment_Sent)fragments.get(2)).getListView().setItemChecked(-1, true);
        }

    }

    /**
     * Asks each attached list fragment to reload its data. Fragments that are not added are
     * skipped, as in deselect.
     */
    public void refreshLoaders() {
        if (fragments.get(0).isAdded()) {
            ((InboxFragment_In)fragments.get(0)).refreshLoader();
        }

        if (fragments.get(1).isAdded()) {
            ((InboxFragment_Out)fragments.get(1)).refreshLoader();
        }

        if (fragments.get(2).isAdded()) {
            ((InboxFragment_Sent)fragments.get(2)).refreshLoader();
        }
    }

    /**
     * A null fragment is ignored. Otherwise f is added to the preview container, and the
     * transaction goes on the back stack under the same tag, so popping the stack undoes the add.
     */
    public void switchContent(Fragment f, String tag) {
        if (f == null) {
            return;
        }         
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.inbox_preview_fragment, f, tag);
        fragmentTransaction.addToBackStack(tag);         
        fragmentTransaction.commit();
    }

    @Override
    public void onInboxSelected(String swingID, String academy, Integer viewFeeder) {
        // The selection is stored first, so onSaveInstanceState can capture it even while the
        // preview is being set up.
        curSelectedSwingID = swingID;
        curAcademy = academy;
        curViewFeeder = viewFeeder;


        Fragment f_preview = getSupportFragmentManager().findFragmentById(R.id.inbox_preview_fragment);
        if ( f_preview != null) {
            if (f_preview instanceof CaptureAudioFragment) {

                // A visible capture fragment is removed and paging is re-enabled, as in
                // onBackPressed, before the preview is shown.
                if(f_preview.isVisible()){
                    mViewPager.setPagingEnabled(true);
                    mTabs.setUsable(true);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.remove(f_preview);
                    fragmentTransaction.commit();
                }


            }
        }
        PreviewFragment preview = (PreviewFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_preview_fragment);

        final LinearLayout additional_layout = (LinearLayout)findViewById(R.id.fragment_layout);
        swipeyLayout = (LinearLayout)findViewById(R.id.swipey_layout);
        // Swaps the list area for the preview area. If the preview is already showing, only its
        // content changes.
        if(additional_layout.getVisibility() == View.GONE){
            additional_layout.setVisibility(View.VISIBLE);
            swipeyLayout.setVisibility(View.GONE);
        }

        // The first three arguments carry the selection from the list fragment.
        preview.setUpView(swingID, academy, viewFeeder, 0);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The defaults "" and -1 match the markers that deselect writes. For example, saved values
        // ("A12", "X", 3) pass all three checks and reopen that preview. A saved viewFeeder of -1
        // returns early, and no preview is opened.
        String currentInternalSwingID = savedInstanceState.getString(INSTANCE_STATE_SELECTED_SWING_KEY, "");
        String currentInternalAcademy = savedInstanceState.getString(INSTANCE_STATE_ACADEMY_KEY, "");
        Integer currentInternalViewFeeder = savedInstanceState.getInt(INSTANCE_STATE_VIEWFEEDER_KEY, -1);

        if (currentInternalSwingID.equals("")) return;
        if (currentInternalAcademy.equals("")) return;
        if (currentInternalViewFeeder == -1) return;

        Log.v("test", "called");


        onInboxSelected(currentInternalSwingID, currentInternalAcademy, currentInternalViewFeeder);



    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selection fields as they are, including "" and -1 when nothing is selected.
        outState.putString(INSTANCE_STATE_SELECTED_SWING_KEY, curSelectedSwingID);
        outState.putString(INSTANCE_STATE_ACADEMY_KEY, curAcademy);
        outState.putInt(INSTANCE_STATE_VIEWFEEDER_KEY, curViewFeeder);

        super.onSaveInstanceState(outState);
    }

    // Pager adapter that also supplies the tab views for SwipeyTabs.
    private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {
        /** Context is need to inflate our tab layout, we need to keep a reference */
        private final Context mContext;

        /**
         * The same List object as the activity's fragments field, not a copy.
         */
        private List<Fragment> mFragments;

        public SwipeyTabsPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mContext = context;
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * If the FragmentManager already holds a fragment for this position, for example after
         * recreation, super returns that existing instance. Writing it back keeps the list
         * pointing at the fragment that is actually attached.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, f);
            return f;
        }

        @Override
        public TextView getTab(final int position, SwipeyTabs root) {
            // The titles follow the fragment order (in, out, sent), and the position indexes this
            // three-entry array directly.
            String[] tabTitles = {getString(R.string.inbox).toUpperCase(), getString(R.string.outbox).toUpperCase(), getString(R.string.sent).toUpperCase()};
            TextView tab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.swipey_tab_indicator, root, false);
            tab.setText(tabTitles[position]);
            tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks do nothing while the strip is marked unusable; onBackPressed and
                    // onInboxSelected turn it usable again.
                    if (!mTabs.getUsable()) return;

                    // Runs setPagerPage before moving the pager, the same order onCreate uses for
                    // page 0.
                    setPagerPage(position, adapter.getItem(position));
                    mViewPager.setCurrentItem(position);
                }
            });
            return tab;
        }
    }}
