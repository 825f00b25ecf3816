/*
 * Shows the stored videos for one organize label and hands video selections from
 * StoredDetailFragment to a preview. On creation it recovers the label name, the selected position
 * and the label ID from saved state or the launch extras, then passes a prefixed title to loader.
 * A selection either opens PreviewActivity, carrying this screen's context, or fills the preview
 * pane in the same layout. Back navigation goes to CaptureVideo3 when the screen was launched from
 * the Sony camera app, and otherwise to StoredActivity.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

public class StoredDetailActivity extends BaseFragmentActivity implements StoredDetailFragment.OnVideoSelectedListener,StoredDetailFragment.OnChangedListener {

	String myText = null;
	Integer selectedPosition;
	public Integer selectedRow;
	public int stored_sort;
	public boolean sonyCamApp = false;
	Integer organizedID = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= 11){
			if (Consts.appsWithCutomTheme.contains(getPackageName())){
				// custom theme apps keep their own theme
			}else{
				this.setTheme(android.R.style.Theme_Holo);
			}
		}
		setContentView(R.layout.stored_detail_fragment);

		// Saved state wins over the launch extras. Each value falls back to the intent only when
		// the bundle is absent or lacks the key.
		myText = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("OrganizeName");
		if (myText == null){
			Bundle extras = getIntent().getExtras();
			myText = extras != null ? extras.getString("OrganizeName") : null;
		}
		selectedPosition = (savedInstanceState == null) ? null : (Integer) savedInstanceState.getSerializable("selectedPosition");
		if (selectedPosition == null){
			Bundle extras = getIntent().getExtras();
			// If the extras exist but lack the key, getInt yields 0. The value stays null only
			// when there are no extras at all.
			selectedPosition = extras != null ? extras.getInt("selectedPosition") : null;
		}
		organizedID = (savedInstanceState == null) ? null : (Integer) savedInstanceState.getSerializable("Organize");
		if (organizedID == null){
			Bundle extras = getIntent().getExtras();
			organizedID = extras != null ? extras.getInt("Organize") : null;
		}
		Bundle extras = getIntent().getExtras();
		// The Sony flag is read from the intent on every creation and is not restored from saved
		// state.
		sonyCamApp = extras != null && extras.getBoolean("fromSonyCamApp", false);
		
		TextView titleText = (TextView)findViewById(R.id.title_text);
		// The layout title is changed only below API 11. There it gets the library or stored
		// string appended after the space_dash separator.
		if (android.os.Build.VERSION.SDK_INT >= 11){
		}else{
			if (Utils.isProApp(this)){
				titleText.setText(titleText.getText() + getString(R.string.space_dash) + getString(R.string.library));
			}else{
				titleText.setText(titleText.getText() + getString(R.string.space_dash) + getString(R.string.stored));
			}
		}
		// Pro apps prefix the label name with the library string, and other apps with the stored
		// string.
		if (Utils.isProApp(this)){
			loader(getString(R.string.library) + getString(R.string.space_dash) + myText);
		}else{
			loader(getString(R.string.stored) + getString(R.string.space_dash) + myText);
		}
		
		bannerLayoutUpdate();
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
	
	public void refreshLoader(){
		// This assumes the detail fragment is declared in the current layout.
		StoredDetailFragment storedDetailFragment = (StoredDetailFragment) getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);
		storedDetailFragment.refreshLoader();
	}
	
    
	@Override
    public void onVideoSelected(String SwingID, String AcademyID, Integer viewFeeder, int index) {
		 PreviewFragment previewFragment = (PreviewFragment) getSupportFragmentManager().findFragmentById(R.id.preview_fragment);
		 // Without an in-layout preview pane, the selection opens a separate PreviewActivity.
		 if (previewFragment == null || !previewFragment.isInLayout()) {
	        	Intent nextScreen = new Intent(getApplicationContext(), PreviewActivity.class);
	        	nextScreen.putExtra("SwingID", SwingID);
	        	nextScreen.putExtra("AcademyID", AcademyID);
	        	nextScreen.putExtra("ViewFeeder", viewFeeder);
	        	nextScreen.putExtra("From", "Stored");
	        	
	        	// The parent extras carry this screen's row, label name, label ID and sort into
	        	// the preview screen.
	        	nextScreen.putExtra("parentSelectedPosition", selectedRow);
	        	nextScreen.putExtra("parentOrganizedKeyName", myText);
	        	nextScreen.putExtra("parentOrganizedID", organizedID);
	        	nextScreen.putExtra("parentStoredSort", stored_sort);
	        	
	            // Request code 0 is the case handled in onActivityResult.
	            startActivityForResult(nextScreen, 0);
	            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	            return;
	        }

	        // Otherwise show the video in the preview pane of this layout:
		 	previewFragment.setUpView(SwingID, AcademyID, viewFeeder, index);
	        // In dual-pane mode the preview is set up first, and then the list is reloaded.
	        StoredDetailFragment storedDetailFragment = (StoredDetailFragment) getSupportFragmentManager().findFragmentById(R.id.stored_detail_fragment);

	        if (previewFragment == null) {
	        	return;
	        }
	        if (previewFragment.isInLayout()) 
	        	storedDetailFragment.refreshLoader();
	        return;
	}
	
	/**
	 * The overload that takes a numeric swing ID is not used by this screen and does nothing.
	 */
	@Override
    public void onVideoSelected(Integer SwingID, String SwingUID, String AcademyID, Integer viewFeeder, int index) {

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch(requestCode) {
	        case (0) : {
	            // Only RESULT_OK from the preview closes this screen as well. Any other result
	            // leaves it open.
	            if (resultCode == RESULT_OK) {
	            	finish();
	            }
	            break;
	        }
	    } 
	}

	/**
	 * Adds the fragment over the preview pane under the given tag, rather than replacing it, and
	 * records the transaction on the back stack. A null fragment is ignored.
	 */
	public void switchContent(Fragment newContent, String tag) {
        if (newContent == null) {
        	return;
        }
        Log.d("V1", "in here 3");
        FragmentManager fragmentManager = getSupportFragmentManager();        
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.preview_fragment, newContent, tag);
        transaction.addToBackStack(null);
        transaction.commit();        
    }

	@Override
	public void onFragmentChanged() {
	}

	public void doSony(){
		if (sonyCamApp){
			Intent intent = new Intent(this, CaptureVideo3.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing CaptureVideo3 in the task and drops the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("fromSonyCamApp", true);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Unlike doSony, this path does not pass the fromSonyCamApp extra to CaptureVideo3.
		if (sonyCamApp){
			Intent intent = new Intent(this, CaptureVideo3.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}else{
			Fragment captureAudioFragment = getSupportFragmentManager().findFragmentById(R.id.preview_fragment);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
	
			// a visible audio capture fragment is closed first
			if ((captureAudioFragment != null) && (captureAudioFragment instanceof CaptureAudioFragment) && captureAudioFragment.isVisible()){
					transaction.remove(captureAudioFragment);
					transaction.commit();
	        } else {
	        	// With no visible audio capture fragment, Back returns to StoredActivity with the
	        	// same clearing flags.
	        	Intent nextScreen = new Intent(getApplicationContext(), StoredActivity.class);
	        	nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            startActivity(nextScreen);
	            finish();  
	            // The reverse slide animation is applied after finish, so it covers the return
	            // transition.
	            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	        }
		}
	}

}
