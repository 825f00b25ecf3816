/*
 * Hosts the video-picking fragment for a lesson recording screen and sends the chosen file back to
 * the activity that started it. onCreate tells a search launch from a normal one, builds a title
 * to match and passes it to loader. When the fragment reports a pick through onAdded, the path is
 * returned as the result and the screen closes with the same slide animation used for Back.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class RecordLessonActivity_AddVideo extends BaseFragmentActivity implements RecordLessonFragment_AddVideo.OnAddedListener {

	/**
	 * Holds the search text from an ACTION_SEARCH intent; any other launch stores the sentinel
	 * "-78", which the next check compares against to take the non-search branch.
	 */
	String query;
	
	@Override protected void onCreate (Bundle savedInstanceState) {
  		
  		super.onCreate(savedInstanceState);
	    
	    // On Honeycomb and later the Holo theme is applied and the action bar hidden before
	    // setContentView inflates the layout.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
	    	setTheme(android.R.style.Theme_Holo);
	    	ActionBar actionBar = getActionBar();
	    	if (actionBar != null) {
	    		actionBar.hide();
	    	}
	    }
	    
  		setContentView(R.layout.recordlesson_activity_addvideo);
  		
  		Intent intent = getIntent();
  		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
  			query = intent.getStringExtra(SearchManager.QUERY);
		} else {
			query = "-78";
		}
 		
 		String title = null;
 		if (query.equals("-78")) {
      		String StatusIDName;
      		// Saved instance state wins over the launching intent, so a recreated activity keeps
      		// the title it had; with neither source, title stays null.
      		if (savedInstanceState == null ) {
      			StatusIDName = null;
      		} else {
      			StatusIDName = (String) savedInstanceState.getSerializable("StatusIDName");
      		}
      		
      		if (StatusIDName != null) {
      			title = StatusIDName;
      			
      		} else {
      			Bundle extras = getIntent().getExtras(); 
      			title = extras != null ? extras.getString("StatusIDName") : null;
      		}
      		
      		TextView suptitle = (TextView) findViewById(R.id.title_text);
      		// Newer platforms hide the in-layout top menu and the action bar title; older ones
      		// keep the menu and append the space_dash string and the title to its existing text.
      		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
      			findViewById(R.id.top_menu).setVisibility(View.GONE);
      	    	ActionBar actionBar = getActionBar();
      	    	if (actionBar != null) {
      	    		actionBar.setDisplayShowTitleEnabled(false);
      	    	}

          	} else {
          		suptitle.setText(suptitle.getText() + getString(R.string.space_dash) + title);

          	}
      		
      	} else {
      		TextView suptitle = (TextView) findViewById(R.id.title_text);
      		// In search mode title becomes the search string only when an action bar exists;
      		// otherwise it is still null when passed to loader.
      		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
      			findViewById(R.id.top_menu).setVisibility(View.GONE);
      	    	ActionBar actionBar = getActionBar();
      	    	if (actionBar != null) {
      	    		title = getString(R.string.search);
      	    		actionBar.setDisplayShowTitleEnabled(false);
      	    	}

          	} else {
      		suptitle.setText(suptitle.getText() + getString(R.string.space_dash) + getString(R.string.search));
      		}
      	}


	    

	 
		loader(title);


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
		public void onBackPressed() {
			super.onBackPressed();
		    overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);		    
		}
  
  	/**
  	 * Called by the fragment when a row is tapped; the row's Path value goes back as the
  	 * "compareFile" extra with RESULT_OK.
  	 */
  	@Override
  	public void onAdded(String compareFile) {
  		Intent intent = new Intent();
  		intent.putExtra("compareFile", compareFile);
		setResult(RESULT_OK, intent);
	    finish();
	    overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
  	}

  	
  	
  	
  	
}
