/*
 * Shows a full-screen popup for picking a drawing tool or a color, and hands the choice back to
 * the launching activity as a result code. onCreate reads the current tool and color from the
 * intent extras and fills a six-entry list. It then binds three grids to AppsAdapter instances:
 * tool icons, tool labels and color swatches. Tapping any cell sets a result code and finishes;
 * back, cancel, the container and taps outside the window also close it. A banner ad is added for
 * unpaid installs, and the adView field is paused, resumed and destroyed with the activity.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Tools_PopUp extends Activity {
    
    GridView mGrid;
    GridView mGrid2;
    GridView mGrid3;
    /**
     * Filled by loadApps with six names; its size is the cell count for every grid, so each grid
     * shows six cells matching the switch cases 0 to 5 in getView.
     */
    private List<String> mApps = new ArrayList<>();
    V1GolfLib application;
    /**
     * Index 0 to 5 of the tool in use, read from the "selected" extra; its icon is highlighted and
     * back returns it as toolSelected+1.
     */
    int toolSelected=0;
    /**
     * Index of the current color from the "color_selected" extra; only the swatch grid highlights
     * it.
     */
    int colorSelected=0;
    int paramSize=0;
    RelativeLayout top;
    RelativeLayout container;
    Display display;
    RelativeLayout banner;

/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        Bundle extras = getIntent().getExtras();
        application = (V1GolfLib)getApplication();
        FlurryAgent.onPageView();
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();   
        
        // getExtras() is used without a null check, so the launching intent must carry both of
        // these extras.
        toolSelected=extras.getInt("selected");
        colorSelected=extras.getInt("color_selected");
        // Runs before the grids get their adapters, so getCount already sees six entries when the
        // grids first ask.
        loadApps();
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.grid_1);
        banner = (RelativeLayout) findViewById(R.id.banner_layout);
        container = (RelativeLayout) findViewById(R.id.container);
        // A click on the container background closes the popup without calling setResult, so the
        // caller receives RESULT_CANCELED.
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                finish();
            }
        });
        // No ad is created on API level 8 or lower, when the PaidFlag preference is true, or when
        // getNonMarketCode() returns 2; in those cases adView stays null.
        if(android.os.Build.VERSION.SDK_INT<=8) {
            
        } else {
            if(prefs.getBoolean("PaidFlag", false))
                {}
            else
            if(application.getNonMarketCode()==2){}
            else {
            // Create the adView
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            if(V1GolfLib.isKindleFire())
            {
                DisplayMetrics metrics = getResources().getDisplayMetrics();

                // Converts the display width from pixels to dp to choose the largest fixed banner
                // that fits; for example 1024 px at density 2.0 gives 512 dp, which is at least
                // 468 but under 728, so FULL_BANNER is used.
                int widthDp = (int)(getWindowManager().getDefaultDisplay().getWidth()/metrics.density);

                if(widthDp<468)
                    adView.setAdSize(AdSize.LARGE_BANNER);
                else if(widthDp<728)
                    adView.setAdSize(AdSize.FULL_BANNER);
                else
                    adView.setAdSize(AdSize.LEADERBOARD);
            }
            else
                adView.setAdSize(AdSize.SMART_BANNER);
            adView.setBackgroundColor(Color.BLACK);

            // Add the adView to it
            banner.addView(adView);

            // Initiate a generic request to load it with an ad
            AdRequest.Builder builder=new AdRequest.Builder();
            AdRequest adRequest=builder.build();

            adView.setAdListener(new AdListener()
            {
                public void onAdLoaded()
                {
                    banner = (RelativeLayout) findViewById(R.id.banner_layout);
                    // The banner is made visible only if it is currently GONE and the non-market
                    // code is not 2; a banner that is already visible or invisible is left
                    // unchanged.
                    if(banner.getVisibility()!=View.GONE){}
                    else
                    if(application.getNonMarketCode()==2){}
                    else
                        banner.setVisibility(View.VISIBLE);
                }
                public void onAdFailedToLoad(int error)
                {
                    RelativeLayout layout=(RelativeLayout)findViewById(R.id.banner_layout);
                    // Setting GONE removes the banner from layout, so a failed request leaves no
                    // empty strip above the grids.
                    layout.setVisibility(View.GONE);
                }
            });

            adView.loadAd(adRequest);
        }
        }
        // Each grid has its own adapter, so a recycled view handed to getView comes from the same
        // grid and has the type that adapter's branch creates.
        mGrid = (GridView) findViewById(R.id.myGrid);
        mGrid.setAdapter(new AppsAdapter(0));
        mGrid2 = (GridView) findViewById(R.id.myGrid2);
        mGrid2.setAdapter(new AppsAdapter(1));
        mGrid3 = (GridView) findViewById(R.id.myGrid3);
        mGrid3.setAdapter(new AppsAdapter(2));
        
        
        Button cancel = (Button)findViewById(R.id.cancelButton);
    		cancel.setOnClickListener(new OnClickListener()
    		{
    			public void onClick(View v) {
    				finish();
    		}});
        Button help = (Button)findViewById(R.id.helpButton);
    		help.setOnClickListener(new OnClickListener()
    		{
    			public void onClick(View v) {
    				// Opens the help screen on top of the popup without finishing it, so the popup
    				// is still there when help closes.
    				Intent prefset = new Intent(Tools_PopUp.this, Tools_Help.class);
    				startActivity(prefset);
    		}});
        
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		
    		// Back re-reports the current tool instead of cancelling; for example, tool 3 gives
    		// result 4, the same code as tapping that tool.
    		setResult(toolSelected+1);
            finish();
    		break;
    	}
    	return false;
    }
    
    private void loadApps() {
        mApps.add("Line");
        mApps.add("Circle");
        mApps.add("Square");
        mApps.add("Pan/Zoom");
        mApps.add("Move");
        mApps.add("Flip");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);       
    }
    /**
     * chooser selects the cell type: 0 builds tool icons, 1 builds tool labels, and any other
     * value builds color swatches, all counted from mApps.
     */
    public class AppsAdapter extends BaseAdapter {
    	int chooser;
    	public AppsAdapter(int c)
    	{
    		super();
    		chooser=c;
    	}
        public View getView(final int position, View v, ViewGroup parent) {
        	
        	if(chooser==0) {	
	        	ImageView imageView;
	            if (v == null) {
	                imageView = new ImageView(Tools_PopUp.this);
	            } else
	                imageView = (ImageView)v;
	
	            switch(position) {
	            case 0: imageView.setImageResource(R.drawable.line); break;
	            case 1: imageView.setImageResource(R.drawable.circle); break;
	            case 2: imageView.setImageResource(R.drawable.box); break;
	            case 3: imageView.setImageResource(R.drawable.hand); break;
	            case 4: imageView.setImageResource(R.drawable.arrow); break;
	            case 5: imageView.setImageResource(R.drawable.flip); break;
	            }
	            imageView.setPadding(5, 5, 5, 5);
	            // An orange background marks the tool that was passed in.
	            if(toolSelected==position)
	            	imageView.setBackgroundColor(Color.rgb(255, 176, 0));
	            imageView.setOnClickListener(new OnClickListener()
	            {
	                public void onClick(View v) {
	                	// Tool results run from 1 to 6: position 0 (line) gives 1 and position 5
	                	// (flip) gives 6.
	                	setResult(position+1);
	                    finish();
	                }
	            });
	            
	            return imageView;
        	} else if(chooser==1) {	
  	        	TextView appView;
  	            if (v == null) {
  	            	appView = new TextView(Tools_PopUp.this);
  	            	appView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
  	            } else
  	            	appView = (TextView) v;
  	            // On devices whose Build.PRODUCT contains this marker, the label text is set to
  	            // white.
  	            if(android.os.Build.PRODUCT.contains("NOOK")) {
  	            	appView.setTextColor(Color.WHITE);
  	            }
  	            appView.setClickable(false);
  	            switch(position) {
  	            case 0: appView.setText(getString(R.string.line)); break;
  	            case 1: appView.setText(getString(R.string.circle)); break;
  	            case 2: appView.setText(getString(R.string.box)); break;
  	            case 3: appView.setText(getString(R.string.zoom)); break;
  	            case 4: appView.setText(getString(R.string.move)); break;
  	            case 5: appView.setText(getString(R.string.flip)); break;
  	            }
  	            appView.setPadding(5, 5, 5, 5);
  	            appView.setOnClickListener(new OnClickListener()
  	            {
  	                public void onClick(View v) {
  	                	// Labels return the same codes as the icons in the first grid, so tapping
  	                	// a name or its icon picks the same tool.
  	                	setResult(position+1);
  	                    finish();
  	                }
  	            }); 
  	            return appView;
        	} else {
	        	ImageView imageView;
	            if (v == null) {
	                imageView = new ImageView(Tools_PopUp.this);
	            } else
	                imageView = (ImageView)v;
	
	            switch(position) {
	            case 0: imageView.setImageResource(R.drawable.white); break;
	            case 1: imageView.setImageResource(R.drawable.red); break;
	            case 2: imageView.setImageResource(R.drawable.blue); break;
	            case 3: imageView.setImageResource(R.drawable.yellow); break;
	            case 4: imageView.setImageResource(R.drawable.green); break;
	            case 5: imageView.setImageResource(R.drawable.black); break;
	            }
	            imageView.setPadding(5, 5, 5, 5);
	            // The active color gets the same orange highlight as the active tool.
	            if(colorSelected==position)
	            	imageView.setBackgroundColor(Color.rgb(255, 176, 0));
	          imageView.setOnClickListener(new OnClickListener()
	            {
	                public void onClick(View v) {
	                	// Color results start at 7 so they stay apart from tool codes 1 to 6:
	                	// white at position 0 gives 7 and black at position 5 gives 12.
	                	setResult(position+7);
	                    finish();
	                }
	            });
	            
	            return imageView;
        	} 
        }
        public final int getCount() {
            return mApps.size();
        }

        public final Object getItem(int position) {
            return mApps.get(position);
        }

        /**
         * The position is used as the item id; positions are not mapped to other ids.
         */
        public final long getItemId(int position) {
            return position;
        }
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // A release outside the window bounds closes the popup
        final int action = event.getAction();
        // Only a finger lift is checked. The decor view's hit rectangle is compared with the event
        // coordinates, and a lift outside it finishes with no result set and consumes the event.
        if(action == MotionEvent.ACTION_UP){
            final Rect dialogBounds = new Rect(0, 0, 0, 0);
            getWindow().getDecorView().getHitRect(dialogBounds);
            final int touchX = (int)event.getX();
            final int touchY = (int)event.getY();
            if (!dialogBounds.contains(touchX, touchY)) {
                finish();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Stays null unless onCreate built an ad, so the lifecycle methods below check it before
     * passing on destroy, resume and pause.
     */
    AdView adView=null;
    @Override
    protected void onDestroy() {
        // Releases the ad view after the activity's own teardown; with no ad this does nothing.
        super.onDestroy();
        if(adView==null){}
        else
          adView.destroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resumes the ad view only when one was created, matching the pause in onPause.
        if(adView==null){}
        else
          adView.resume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(adView==null){}
        else
            adView.pause();
    }
}
