/*
 * Shows the videos for one locker status, or search results when started with ACTION_SEARCH.
 * onCreate works out the query, selected position, status name and status ID, taking each from
 * saved state first and then from intent extras. These values set the title and the loader label.
 * Picking a video either loads an embedded PreviewFragment and refreshes the detail list, or
 * starts PreviewActivity for a result with this screen's state attached; RESULT_OK from it
 * finishes this activity. Back removes a visible CaptureAudioFragment first, and otherwise returns
 * to LockerActivity.
 */
package com.v1.v1golf2.library;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;

public class LockerDetailActivity extends BaseFragmentActivity implements LockerDetailFragment.OnVideoSelectedListener,
        LockerDetailFragment.OnChangedListener {

    String myText = null;
    String statusID = null;
    /**
     * Sent to PreviewActivity as parentSelectedPosition; it starts at 0.
     */
    public Integer selectedRow = 0;
    /**
     * Sent to PreviewActivity as parentLockerSort; as an int field it starts at 0.
     */
    public int locker_sort;

    Integer selectedPosition;
    String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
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

        setContentView(R.layout.locker_detail_fragment);


        // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
        } else {
            // "-78" marks a launch that is not a search; the title logic below compares against
            // it.
            query = "-78";
        }
        // Restore state
        selectedPosition = savedInstanceState == null ? null : (Integer) savedInstanceState.getSerializable("selectedPosition");
        if (selectedPosition != null) {
            ;
        } else {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 when the key is missing. So selectedPosition is 0 when extras exist
            // without "selectedPosition", and null only when the intent has no extras at all.
            selectedPosition = extras != null ? extras.getInt("selectedPosition") : null;
        }
        myText = null;
        // Outside search mode the status name comes from saved state or the StatusIDName extra. In
        // search mode myText stays null, and the title shows the search label instead.
        if (query.equals("-78")) {
            myText = savedInstanceState == null ? null
                    : (String) savedInstanceState
                    .getSerializable("StatusIDName");
            if (myText != null) {
                ;
            } else {
                Bundle extras = getIntent().getExtras();
                myText = extras != null ? extras.getString("StatusIDName")
                        : null;
            }
            TextView title = findViewById(R.id.title_text);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // title is shown by the action bar
            } else {
                title.setText(title.getText() + this.getString(R.string.space_dash) + myText);
            }
        } else {
            TextView title = findViewById(R.id.title_text);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // title is shown by the action bar
            } else {
                title.setText(title.getText() + this.getString(R.string.space_dash) + this.getString(R.string.search));
            }
        }

        // Restore state
        statusID = savedInstanceState == null ? null : (String) savedInstanceState.getSerializable("StatusID");
        if (statusID != null) {
            ;
        } else {
            Bundle extras = getIntent().getExtras();

            // getString returns null when StatusID is absent, so statusID can be null here.
            statusID = extras != null ? extras.getString("StatusID") : null;
        }

        loader(this.getString(R.string.locker) + this.getString(R.string.space_dash) + myText);

        bannerLayoutUpdate();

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
    public void onVideoSelected(String swingId, String academyID, Integer selectedPosition) {

        // Capture the previewFragment from the activity layout if two layouts are the same
        PreviewFragment previewFrag = (PreviewFragment)
                getSupportFragmentManager().findFragmentById(R.id.preview_fragment);

        // With no preview pane, PreviewActivity is started with request code 0. It receives the
        // swing, the academy, the position as ViewFeeder and "Locker" as From, plus this screen's
        // row, status, name, query and sort so that it can rebuild it.
        if (previewFrag == null) {


            Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
            intent.putExtra("SwingID", swingId);
            intent.putExtra("AcademyID", academyID);
            intent.putExtra("ViewFeeder", selectedPosition);
            intent.putExtra("From", "Locker");
            intent.putExtra("parentSelectedPosition", this.selectedRow);
            intent.putExtra("parentKeyStatus", this.statusID);
            intent.putExtra("parentKeyStatusName", this.myText);
            intent.putExtra("parentLockerQuery", this.query);
            intent.putExtra("parentLockerSort", this.locker_sort);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (previewFrag.isInLayout()) {

            // With a preview pane declared in the layout, the swing loads in place (last argument
            // 0) and the detail list is refreshed to match.
            previewFrag.setUpView(swingId, academyID, selectedPosition, 0);

            // Capture the lockerFragment from the activity layout if two layouts are the same
            LockerDetailFragment lockerDetailFrag = (LockerDetailFragment)
                    getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);


            if (lockerDetailFrag == null) {
                // do nothing
            } else if (lockerDetailFrag.isInLayout()) {
                lockerDetailFrag.refreshLoader();

            } else {
                //do nothing
            }


        } else {

            // A preview fragment that exists but was not declared in the layout is handled the
            // same way as a missing one.
            Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
            intent.putExtra("SwingID", swingId);
            intent.putExtra("AcademyID", academyID);
            intent.putExtra("ViewFeeder", selectedPosition);
            intent.putExtra("From", "Locker");
            intent.putExtra("parentSelectedPosition", this.selectedRow);
            intent.putExtra("parentKeyStatus", this.statusID);
            intent.putExtra("parentKeyStatusName", this.myText);
            intent.putExtra("parentLockerQuery", this.query);
            intent.putExtra("parentLockerSort", this.locker_sort);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the startActivityForResult calls above. Only RESULT_OK also
        // closes this screen; any other result leaves it open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Adds the fragment over the preview container with a back-stack entry, using add rather than
     * replace so the earlier fragment stays underneath. A null fragment is ignored.
     */
    public void switchContent(Fragment frag, String tag) {

        if (frag != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.preview_fragment, frag, tag);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.preview_fragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // Only a visible CaptureAudioFragment is removed, and that back press ends there. In every
        // other case the transaction begun above is never committed.
        if (frag != null && frag instanceof CaptureAudioFragment) {
            if (frag.isVisible()) {
                ft.remove(frag);
                ft.commit();
                return;
            }
        }

        // CLEAR_TOP with SINGLE_TOP brings back an existing LockerActivity in the task instead of
        // stacking a new one. The slide animation runs after finish.
        Intent intent = new Intent(getApplicationContext(), LockerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Requires a LockerDetailFragment with id locker_detail_fragment in the current layout,
     * because the lookup result is used without a null check.
     */
    public void refreshLoader() {


        // Capture the lockerFragment from the activity layout if two layouts are the same
        LockerDetailFragment lockerDetailFrag = (LockerDetailFragment)
                getSupportFragmentManager().findFragmentById(R.id.locker_detail_fragment);

        lockerDetailFrag.refreshLoader();


    }

    /**
     * The four-argument callback and onFragmentChanged are implemented with empty bodies, so this
     * activity ignores both.
     */
    @Override
    public void onVideoSelected(String statusID, String swingId, String academyID, Integer selectedPosition) {
    }

    @Override
    public void onFragmentChanged() {
    }
}
