/*
 * Hosts the locker screen. It loads login and paid flags from default shared preferences and
 * reacts to callbacks from the locker list and detail fragments. When a status is picked, it
 * either updates a detail fragment declared in the same layout or starts LockerDetailActivity with
 * the status ID and name as extras. onResume sends the user to the Dashboard and finishes when
 * neither login preference holds a user. A READ_CONTACTS request with code 104 leads to
 * onRequestPermissionsResult, which may show a rationale and then ask again or leave. Analytics
 * sessions open in onStart and close in onStop.
 */
package com.v1.v1golf2.library;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;

public class LockerActivity extends BaseFragmentActivity implements LockerDetailFragment.OnChangedListener,
        LockerFragment.OnLockerSelectedListener, LockerDetailFragment.OnVideoSelectedListener {
    /**
     * Both are static, so the values last read from preferences are shared by every instance and
     * by other classes in the package; "0" means no user.
     */
    static String Login_String = "0";
    static String Login_String2 = "0";
    Boolean paidFlag;
    Boolean locker_changed;
    private V1GolfLib application;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Below Honeycomb the theme is left alone. From Honeycomb on, Holo is applied unless the
        // package name is listed in Consts.appsWithCutomTheme. This must run before setContentView
        // so the layout inflates with the chosen theme.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {

        } else {
            // Set the theme for devices running HC+, unless the app uses its own theme
            if (Consts.appsWithCutomTheme.contains(getPackageName())) {
                // keep the app's custom theme
            } else {
                // Keep system theme
                setTheme(android.R.style.Theme_Holo);
            }
        }

        // The cast requires the Application object to be a V1GolfLib; any other type throws
        // ClassCastException here.
        application = (V1GolfLib) getApplication();
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = app_preferences.edit();
        setContentView(R.layout.locker_activity_fragment);

        // update values from preferences
        Login_String = app_preferences.getString("LoggedInUser", "0");
        // "0" is the fallback when a key is missing, which matches the logged-out test in
        // onResume.
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
        // Both flags default to true when their keys are absent.
        paidFlag = app_preferences.getBoolean("PaidFlag", true);
        locker_changed = app_preferences.getBoolean("lockerChanged", true);


        TextView title = findViewById(R.id.title_text);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // title is shown by the action bar
        } else { // append the section name to the title below API 3.0

            // Only on pre-Honeycomb devices, which have no action bar, the space_dash string and
            // the locker label are appended to the existing title text.
            title.setText(title.getText() + this.getString(R.string.space_dash) + this.getString(R.string.locker));
        }
        // The locker label goes to the inherited loader, and then the banner area is refreshed.
        loader(getString(R.string.locker));

        bannerLayoutUpdate();

    }

    /**
     * Checks for the contacts permission
     */
    public boolean checkAccountPermission() {
        // Returns true at once when the permission is already granted. Otherwise it starts an
        // asynchronous request with code 104 and returns false, so the caller has to wait for
        // onRequestPermissionsResult.
        final String permission = Manifest.permission.READ_CONTACTS;
        if (RuntimePermissionUtil.checkPermission(this, permission)) {
            return true;
        } else {
            String[] permissionArray = new String[]{permission};
            RuntimePermissionUtil.requestPermission(this, permissionArray, 104);
            return false;
        }
    }

    /**
     * Proceeds after permission result is received
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 104 is handled. The rationale dialog appears only when
        // shouldShowRequestPermissionRationale is true, which the platform reports after a denial
        // without "don't ask again". After a grant or a permanent denial nothing more happens
        // here.
        switch (requestCode) {
            case (104): {
                final String permission = Manifest.permission.READ_CONTACTS;

                if (shouldShowRequestPermissionRationale(permission)) {
                    RuntimePermissionUtil.showRationaleMessage(
                            this,
                            ("Example Coach needs permission to retrieve your Google Accounts, " +
                                    "in order to associate with your Google Play Store account. " +
                                    "We do not share your information with other third part organizations"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            // The positive button repeats the request with the
                                            // same code 104, so its result comes back through this
                                            // method again.
                                            String[] permissionArray = new String[]{permission};
                                            RuntimePermissionUtil.requestPermission(
                                                    LockerActivity.this,
                                                    permissionArray,
                                                    104);
                                            break;
                                        }
                                        // The negative button leaves through the inherited
                                        // callPreviousActivity.
                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            // Leave this screen
                                            callPreviousActivity();
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // update values from preferences
        Login_String = app_preferences.getString("LoggedInUser", "0");
        Login_String2 = app_preferences.getString("LoggedInUser_ISA", "0");
// launch activity if user not logged in
        if (!Login_String.equals("0")) {
            ;
// do nothing user logged in
        } else if (!Login_String2.equals("0")) {
            ;
        } else {
            // If the Dashboard is not open, it is started with CLEAR_TOP and SINGLE_TOP so an
            // existing instance is reused and screens above it are cleared. A "kill" broadcast of
            // type text/plain is also sent. This activity finishes whether or not the Dashboard
            // was open.
            if (!Dashboard.mainActivityIsOpen()) {
                Intent dashboardIntent = new Intent(this,
                        Dashboard.class);
                dashboardIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(dashboardIntent);
                Intent intent = new Intent("kill");
                intent.setType("text/plain");
                sendBroadcast(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
            finish();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // FLURRY
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }


    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    @Override
    public void onLockerSelected(String statusID, String statusName) {


        // Capture the detail fragment from the activity layout if two layouts are the same
        LockerDetailFragment lockerDetailFrag = (LockerDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);

        Log.d("V1", statusID);
        Log.d("V1", statusName);

        // If the detail fragment is missing, or exists but is not declared in the layout,
        // LockerDetailActivity is started with StatusID and StatusIDName. Only a fragment inflated
        // from this layout is updated in place through updateCursor.
        if (lockerDetailFrag == null) {
            Intent intent = new Intent(getApplicationContext(), LockerDetailActivity.class);
            intent.putExtra("StatusID", statusID);
            intent.putExtra("StatusIDName", statusName);
            startActivity(intent);
            // add transition effect
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (lockerDetailFrag.isInLayout()) {
            lockerDetailFrag.updateCursor(statusID);


        } else {

            Intent intent = new Intent(getApplicationContext(), LockerDetailActivity.class);
            intent.putExtra("StatusID", statusID);
            intent.putExtra("StatusIDName", statusName);
            startActivity(intent);
            // add transition effect
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


        }


    }


    @Override
    public void onVideoSelected(String statusID, String swingId, String academyID, Integer selectedPosition) {
        
       
        // Maps status codes to labels: "0" is new, "1" assigned, "2" accepted and "3" analyzed.
        // Any other code leaves myText null, so the StatusIDName extra is left out.
        String myText = null;
        if(statusID.equals("0")){
        	 
        	 myText = this.getString(R.string.neww);
        }else if(statusID.equals("1")){
        	
        	myText = this.getString(R.string.assigned);
        }else if(statusID.equals("2")){
        	
        	myText = this.getString(R.string.accepted);
        } else if(statusID.equals("3")){
        	
        	myText = this.getString(R.string.analyzed);
        }
        Intent intent = new Intent(getApplicationContext(), LockerDetailActivity.class);
        intent.putExtra("StatusID", statusID);
        if(myText!=null){
        	intent.putExtra("StatusIDName",myText);
        }
        intent.putExtra("SwingID", swingId);
        intent.putExtra("AcademyID", academyID);
        intent.putExtra("selectedPosition", selectedPosition);
        // LockerDetailActivity is started on every call. The embedded-fragment check below only
        // decides whether the slide transition is applied.
        startActivity(intent);

        LockerDetailFragment lockerDetailFrag = (LockerDetailFragment) getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);
        if (lockerDetailFrag == null) {
        } else {
            if (lockerDetailFrag.isInLayout()) {
                // add transition effect
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
            }
        }

    }

    /**
     * This three-argument callback has an empty body, so such selections do nothing here.
     */
    @Override
    public void onVideoSelected(String statusID, String swingId, Integer selectedPosition) {

    }


    /**
     * Refreshes the loader of the locker list and of the detail list, each only when that fragment
     * was declared in this layout. Missing fragments and fragments added any other way are
     * skipped.
     */
    @Override
    public void onFragmentChanged() {
        // Capture the lockerFragment from the activity layout
        LockerFragment lockerFrag = (LockerFragment)
                getSupportFragmentManager().findFragmentById(R.id.locker_activity_fragment);

        if (lockerFrag == null) {
            // do nothing
        } else if (lockerFrag.isInLayout()) {
            lockerFrag.refreshLoader();
        } else {
            //do nothing
        }

        // Capture the lockerDetailFragment from the activity layout if two layouts are the same
        LockerDetailFragment lockerDetailFrag = (LockerDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);
        if (lockerDetailFrag == null) {
        } else if (lockerDetailFrag.isInLayout()) {
            Log.d("V1","refreshing detail list");
            lockerDetailFrag.refreshLoader();
        } else {

        }

    }

}
