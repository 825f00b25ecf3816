/*
 * Hosts the add-video screen of a lesson review. onCreate picks the theme and title by platform
 * level and by whether a search intent started it, then hands a student name, which may be null,
 * to loader. The list-based onAdded packs four string lists into the activity result. onStart and
 * onStop bracket a Flurry session. Every method marks JaCoCo probe slots in the shared array from
 * $jacocoInit.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class ReviewLessonActivity_AddVideo extends BaseFragmentActivity
implements ReviewLessonFragment_AddVideo.OnAddedListener {

	/**
	 * Holds the search text from a search intent, or the "-78" marker for any other launch;
	 * onCreate branches on which of the two it holds.
	 */
	String query;

    private static transient boolean[] $jacocoData;

	public ReviewLessonActivity_AddVideo(){
		super();
        boolean[] probes = ReviewLessonActivity_AddVideo.$jacocoInit();
        probes[0] = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
        // Stays null unless the saved state, the launch extras or the search branch supplies a
        // value; loader receives whatever remains.
        String studentName = null;
        boolean[] probes = ReviewLessonActivity_AddVideo.$jacocoInit();
		super.onCreate(savedInstanceState);
        // Below API 11 no theme or action bar change is made. From 11 up, the Holo theme is set
        // before setContentView so the inflated views use it, and the action bar is hidden if one
        // exists.
        if (Build.VERSION.SDK_INT < 11) {
            probes[1] = true;
        } else {
            probes[2] = true;
            this.setTheme(android.R.style.Theme_Holo);
            probes[3] = true;
            ActionBar ab = this.getActionBar();
            if (ab == null) {
                probes[4] = true;
            } else {
                probes[5] = true;
                ab.hide();
                probes[6] = true;
            }
        }
		this.setContentView(R.layout.reviewlesson_activity_addvideo);
        probes[7] = true;
		Intent intent = this.getIntent();
        probes[8] = true;
		// A search launch takes its query from the "query" extra; any other launch uses the marker
		// so the non-search branch below runs.
		if ("android.intent.action.SEARCH".equals(intent.getAction())) {
            probes[9] = true;
			this.query = intent.getStringExtra("query");
            probes[10] = true;
		} else {
			this.query = "-78";
            probes[11] = true;
		}
        probes[12] = true;
		// On the non-search path the name is read first from the saved state under "StatusIDName",
		// so it survives recreation. Otherwise it comes from the launch extras under the same key.
		if (this.query.equals("-78")) {
            String string;
            if (savedInstanceState == null) {
                probes[13] = true;
                string = null;
            } else {
                probes[14] = true;
                string = (String)savedInstanceState.getSerializable("StatusIDName");
                probes[15] = true;
            }
            if (string != null) {
                probes[16] = true;
                studentName = string;
            } else {
                probes[17] = true;
                Bundle bundle = this.getIntent().getExtras();
                probes[18] = true;
                if (bundle != null) {
                    studentName = bundle.getString("StatusIDName");
                    probes[19] = true;
                } else {
                    probes[20] = true;
                }
                probes[21] = true;
            }
			TextView textViewLists2 = (TextView)this.findViewById(R.id.title_text);
            // From API 11 the top menu is hidden and the action bar title is turned off, so the
            // name is not shown in a title. Below 11 the name is appended to the existing title
            // text after the space_dash string.
            if (Build.VERSION.SDK_INT >= 11) {
                probes[22] = true;
				this.findViewById(R.id.top_menu).setVisibility(8);
                probes[23] = true;
				ActionBar actionBar = this.getActionBar();
                if (actionBar == null) {
                    probes[24] = true;
                } else {
                    probes[25] = true;
					actionBar.setDisplayShowTitleEnabled(false);
                    probes[26] = true;
				}
                probes[27] = true;
			} else {
				String oldText = textViewLists2.getText().toString();
				textViewLists2.setText(oldText + this.getString(R.string.space_dash) + studentName);
                probes[28] = true;
			}
            probes[29] = true;
		} else {
			// On the search path, studentName becomes the search label only on API 11+ with an
			// action bar present; otherwise it stays null. Below 11 the label is appended to the
			// title text instead.
			TextView textViewLists3 = (TextView)this.findViewById(R.id.title_text);
            if (Build.VERSION.SDK_INT >= 11) {
                probes[30] = true;
				this.findViewById(R.id.top_menu).setVisibility(8);
                probes[31] = true;
				ActionBar ab = this.getActionBar();
                if (ab == null) {
                    probes[32] = true;
				} else {
                    probes[33] = true;
					studentName = this.getString(R.string.search);
                    probes[34] = true;
					ab.setDisplayShowTitleEnabled(false);
                    probes[35] = true;
				}
                probes[36] = true;
			} else {
				String oldText = textViewLists3.getText().toString();
				textViewLists3.setText(oldText + this.getString(R.string.space_dash) + this.getString(R.string.search));
                probes[37] = true;
			}
		}
		// Both paths reach this call only after the title setup is done.
		loader(studentName);
        probes[38] = true;
	}

	public void onStart(){
        boolean[] probes = ReviewLessonActivity_AddVideo.$jacocoInit();
		super.onStart();
        probes[39] = true;
		// The session start here is paired with the end in onStop, so each visible period forms
		// one Flurry session keyed by the flurry_id string.
		FlurryAgent.onStartSession(this, this.getString(R.string.flurry_id));
        probes[40] = true;
	}

	public void onStop(){
        boolean[] probes = ReviewLessonActivity_AddVideo.$jacocoInit();
		super.onStop();
        probes[41] = true;
		FlurryAgent.onEndSession(this);
        probes[42] = true;
	}

	@Override
	public void onBackPressed(){
        boolean[] probes = ReviewLessonActivity_AddVideo.$jacocoInit();
		super.onBackPressed();
        probes[43] = true;
		// This runs after super.onBackPressed, so the closing transition uses these slide
		// animations.
		this.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        probes[44] = true;
	}

	/**
	 * The single-video callback does nothing here except record its probe.
	 */
	@Override
	public void onAdded(String title, String videoKey, String videoTumbnailKey, String videoAdded1){
        ReviewLessonActivity_AddVideo.$jacocoInit()[45] = true;
	}

	/**
	 * Sends the chosen videos back to the caller as four lists under "titles", "dates", "urls" and
	 * "thumbs". The "urls" key carries videoNumbers and "thumbs" carries videoSources.
	 */
	public void onAdded(ArrayList<String> videoActivitiesAdded, ArrayList<String> dateTimes, ArrayList<String> videoNumbers, ArrayList<String> videoSources){
        boolean[] probes = ReviewLessonActivity_AddVideo.$jacocoInit();
		Intent parentIntent = new Intent();
        probes[46] = true;
		parentIntent.putStringArrayListExtra("titles", videoActivitiesAdded);
        probes[47] = true;
		parentIntent.putStringArrayListExtra("dates", dateTimes);
        probes[48] = true;
		parentIntent.putStringArrayListExtra("urls", videoNumbers);
        probes[49] = true;
		parentIntent.putStringArrayListExtra("thumbs", videoSources);
        probes[50] = true;
		// Result code 0 equals Activity.RESULT_CANCELED. The activity is not finished here, so the
		// caller gets this intent only when the activity closes.
		this.setResult(0, parentIntent);
        probes[51] = true;
	}

    /**
     * Fetches the 52-slot probe array from JaCoCo's Offline runtime on first use and caches it in
     * $jacocoData, so every method shares one array. Slots 0 to 51 match the indexes set above.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes;
        boolean[] cachedProbes = $jacocoData;
        if (cachedProbes != null) {
            return cachedProbes;
        }
        probes = Offline.getProbes(-5760453936626498115L, "com/v1/v1golf2/library/ReviewLessonActivity_AddVideo", 52);
        $jacocoData = probes;
        return probes;
    }
}
