/*
 * Full-screen popup activity that lets the user close it or move on to an upgrade screen, with an
 * optional banner ad. onCreate builds everything: the layout, a tap-to-close container, the ad
 * when no skip condition holds, and the two buttons. It ends by finishing with a result code: 0
 * from Cancel, Back or a finger lift outside the window, 2 after starting the upgrade screen.
 * adView stays null when no ad is made, and the pause, resume and destroy callbacks check it
 * before passing the lifecycle on to the ad. onStart and onStop open and close a Flurry analytics
 * session.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class Compare_PopUp extends Activity implements GestureDetector.OnGestureListener {
    private static transient boolean[] $jacocoData;
    /**
     * Container the ad view is added to; it is hidden when an ad fails to load.
     */
    RelativeLayout banner;
    RelativeLayout container;
    Display display;
    V1GolfLib application;
	int toolSelected = 0;
	int colorSelected = 0;
	int paramSize = 0;
	/**
	 * Stays null unless the ad branch in onCreate runs; onPause, onResume and onDestroy rely on
	 * that null check.
	 */
	AdView adView = null;
	RelativeLayout top;

    public Compare_PopUp() {
        $jacocoInit()[0] = true;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
		super.onCreate(savedInstanceState);
        $jacocoInit[1] = true;
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, given as both value and mask, so
        // only that flag changes and the status bar is hidden.
        getWindow().setFlags(1024, 1024);
        $jacocoInit[2] = true;
        application = (V1GolfLib)getApplication();
        $jacocoInit[3] = true;
        FlurryAgent.onPageView();
        $jacocoInit[4] = true;

        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		$jacocoInit[5] = true;
  		// Read here for the PaidFlag test that decides whether an ad is shown.
  		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
        $jacocoInit[6] = true;

        setContentView(R.layout.compare_popup);
        $jacocoInit[7] = true;

        banner = (RelativeLayout) findViewById(R.id.banner_layout);
        $jacocoInit[8] = true;
        container = (RelativeLayout) findViewById(R.id.container); 
        $jacocoInit[9] = true;
        // Tapping the container closes the popup without calling setResult, so the caller gets the
        // activity's default result.
        container.setOnClickListener(new View.OnClickListener() {                 
            private static transient boolean[] $jacocoData;

            {
                $jacocoInit()[0] = true;
            }

            @Override
            public void onClick(View v) {
                finish();

                $jacocoInit()[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] data = $jacocoData;
                if (data != null) {
                    return data;
                }
                boolean[] probes = Offline.getProbes(-4411897145811951399L, "com/v1/v1golf2/library/Compare_PopUp$1", 2);
                $jacocoData = probes;
                return probes;
            }
        });
        $jacocoInit[10] = true;
        // Ads are skipped on API level 8 or lower, when the PaidFlag preference is true, or when
        // getNonMarketCode returns 2. The first test that holds wins, and in each of those cases
        // adView stays null.
        if (Build.VERSION.SDK_INT <= 8) {
            $jacocoInit[11] = true;
        }
        else if (SP.getBoolean("PaidFlag", false)) {
            $jacocoInit[12] = true;
        }
        else if (application.getNonMarketCode() == 2) {
            $jacocoInit[13] = true;
        }
        else {
            $jacocoInit[14] = true;
            this.adView = new AdView(this);
            $jacocoInit[15] = true;
            this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            $jacocoInit[16] = true;
            // On a Kindle Fire the size is chosen by screen width in density-independent pixels.
            // For example, a 1024-pixel display at density 2.0 gives 512, which is at least 468
            // but under 728, so FULL_BANNER is used. Under 468 gives LARGE_BANNER, and 728 or more
            // gives LEADERBOARD. Other devices use SMART_BANNER, which fits itself to the screen
            // width.
            if (V1GolfLib.isKindleFire()) {
                $jacocoInit[17] = true;
                DisplayMetrics outMetrics = getResources().getDisplayMetrics();
                $jacocoInit[18] = true;
                int widthPixels = (int) (((float) getWindowManager().getDefaultDisplay().getWidth()) / outMetrics.density);
                if (widthPixels < 468) {
                    $jacocoInit[19] = true;
                    this.adView.setAdSize(AdSize.LARGE_BANNER);
                    $jacocoInit[20] = true;
                }
                else if (widthPixels < 728) {
                    $jacocoInit[21] = true;
                    this.adView.setAdSize(AdSize.FULL_BANNER);
                    $jacocoInit[22] = true;
                }
                else {
                    this.adView.setAdSize(AdSize.LEADERBOARD);
                    $jacocoInit[23] = true;
                }
                $jacocoInit[24] = true;
            }
            else {
                this.adView.setAdSize(AdSize.SMART_BANNER);
                $jacocoInit[25] = true;
            }
            // -16777216 is 0xFF000000, opaque black, shown behind the ad.
            this.adView.setBackgroundColor(-16777216);
            $jacocoInit[26] = true;
            this.banner.addView(this.adView);
            $jacocoInit[27] = true;
            AdRequest.Builder builder = new AdRequest.Builder();
            $jacocoInit[28] = true;
            AdRequest adRequest2 = builder.build();
            $jacocoInit[29] = true;
            // The listener is attached before loadAd, so the load outcome reaches it.
            this.adView.setAdListener(new AdListener() {
                private static transient boolean[] $jacocoData;

                {
                    $jacocoInit()[0] = true;
                }

                @Override
                public void onAdLoaded() {
                    banner = (RelativeLayout) findViewById(R.id.banner_layout);
                    $jacocoInit()[1] = true;
                    if (banner.getVisibility() != 8) {
                        $jacocoInit()[2] = true;
                    }
                    else if (application.getNonMarketCode() == 2) {
                        $jacocoInit()[3] = true;
                    }
                    else {
                        $jacocoInit()[4] = true;
                    }
                    $jacocoInit()[5] = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load hides the banner container entirely (8 is View.GONE), so it
                    // takes up no space in the layout.
                    RelativeLayout banner = (RelativeLayout) Compare_PopUp.this.findViewById(R.id.banner_layout);
                    $jacocoInit()[6] = true;
                    banner.setVisibility(8);
                    $jacocoInit()[7] = true;
                }

                private static boolean[] $jacocoInit() {
                    boolean[] data = $jacocoData;
                    if (data != null) {
                        return data;
                    }
                    boolean[] probes = Offline.getProbes(4585211012502263575L, "com/v1/v1golf2/library/Compare_PopUp$2", 8);
                    $jacocoData = probes;
                    return probes;
                }
            });
            $jacocoInit[30] = true;
            this.adView.loadAd(adRequest2);
            $jacocoInit[31] = true;
        }
		// Cancel returns 0, the value of Activity.RESULT_CANCELED, to the caller before closing.
		Button Cancel = (Button) findViewById(R.id.cancelButton);
        $jacocoInit[32] = true;
		Cancel.setOnClickListener(
				new Button.OnClickListener(){					
					private static transient boolean[] $jacocoData;

					{
						$jacocoInit()[0] = true;
					}

					public void onClick(View v) {
						setResult(0);
                        $jacocoInit()[1] = true;
						finish();
                        $jacocoInit()[2] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] data = $jacocoData;
						if (data != null) {
							return data;
						}
						boolean[] probes = Offline.getProbes(-3389901504035909073L, "com/v1/v1golf2/library/Compare_PopUp$3", 3);
						$jacocoData = probes;
						return probes;
					}
				}
				);
        $jacocoInit[33] = true;

		Button HelpButton = (Button) findViewById(R.id.helpButton);
        $jacocoInit[34] = true;
		HelpButton.setOnClickListener(
				new Button.OnClickListener(){					
					private static transient boolean[] $jacocoData;

					{
						$jacocoInit()[0] = true;
					}

					// Logs the upgrade choice and the package name to Flurry, then opens the
					// upgrade screen: MyPayPal for the one package name tested below, V1GP_PopUp
					// for any other. The new screen is started before this popup sets result 2 and
					// finishes.
					public void onClick(View v) {
                        boolean[] $jacocoInit = $jacocoInit();
                        HashMap<String, String> articleParams = new HashMap<>();
                        $jacocoInit[1] = true;
                        articleParams.put("Choice", "Upgrade");
                        $jacocoInit[2] = true;
                        articleParams.put("package", Compare_PopUp.this.getPackageName());
                        $jacocoInit[3] = true;
                        FlurryAgent.onEvent("Upgrade Dialog - Compare With Banner", articleParams);
                        $jacocoInit[4] = true;
                        Intent paidView;
                        if (Compare_PopUp.this.getPackageName().equals("com.v1.v1sports")) {
                            $jacocoInit[5] = true;
                            paidView = new Intent(Compare_PopUp.this, MyPayPal.class);
                            $jacocoInit[6] = true;
                        }
                        else {
                            paidView = new Intent(Compare_PopUp.this, V1GP_PopUp.class);
                            $jacocoInit[7] = true;
                        }
                        Compare_PopUp.this.startActivity(paidView);
                        $jacocoInit[8] = true;
                        Compare_PopUp.this.setResult(2);
                        $jacocoInit[9] = true;
                        Compare_PopUp.this.finish();
                        $jacocoInit[10] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] data = $jacocoData;
						if (data != null) {
							return data;
						}
						boolean[] probes = Offline.getProbes(-5698264559611294189L, "com/v1/v1golf2/library/Compare_PopUp$4", 11);
						$jacocoData = probes;
						return probes;
					}
				}
				);

        $jacocoInit[35] = true;
 	}

    @Override
    public void onStart() {
        super.onStart();
        $jacocoInit()[36] = true;
        // Starts a Flurry session keyed by the flurry_id string; onStop ends it, so the two calls
        // must stay paired.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
        $jacocoInit()[37] = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        $jacocoInit()[38] = true;
        FlurryAgent.onEndSession(this);
        $jacocoInit()[39] = true;
    }

	 /**
	  * 4 is KeyEvent.KEYCODE_BACK, so Back cancels with result 0 and finishes. The method returns
	  * false for every key, so each key event still goes on to default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            $jacocoInit()[40] = true;
        }
        else {
            $jacocoInit()[41] = true;
            setResult(0);
            $jacocoInit()[42] = true;
            finish();
            $jacocoInit()[43] = true;
        }
        $jacocoInit()[44] = true;
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        $jacocoInit()[45] = true;
    }

	@Override
	public boolean onTouchEvent (MotionEvent event){

        // 1 is MotionEvent.ACTION_UP, so only a finger lift is tested for position.
        if (event.getAction() != 1) {
            $jacocoInit()[46] = true;
        }
        else {
            $jacocoInit()[47] = true;
            Rect dialogBounds = new Rect(0, 0, 0, 0);
            $jacocoInit()[48] = true;
            // A lift outside the decor view's bounds counts as a tap outside the popup. It cancels
            // with result 0, finishes and consumes the event. Lifts inside the bounds, and all
            // other actions, go to the default handling.
            getWindow().getDecorView().getHitRect(dialogBounds);
            $jacocoInit()[49] = true;
            if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
                $jacocoInit()[51] = true;
                setResult(0);
                $jacocoInit()[52] = true;
                finish();
                $jacocoInit()[53] = true;
                return true;
            }
            $jacocoInit()[50] = true;
        }
        boolean onTouchEvent = super.onTouchEvent(event);
        $jacocoInit()[54] = true;
        return onTouchEvent;
    }

	/**
	 * GestureDetector.OnGestureListener callbacks: none of them acts, and those with a return
	 * value return false, so no gesture is consumed here.
	 */
	public boolean onDown(MotionEvent e) {
		$jacocoInit()[55] = true;
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		$jacocoInit()[56] = true;
		return false;
	}

	public void onLongPress(MotionEvent e) { $jacocoInit()[57] = true; }

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		$jacocoInit()[58] = true;
		return false;
	}

	public void onShowPress(MotionEvent e) { $jacocoInit()[59] = true; }

	public boolean onSingleTapUp(MotionEvent e) {
        $jacocoInit()[60] = true;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is null when ads were skipped in onCreate; otherwise the ad is destroyed along
        // with the activity.
        if (this.adView == null) {
            $jacocoInit()[61] = true;
        }
        else {
            $jacocoInit()[62] = true;
            this.adView.destroy();
            $jacocoInit()[63] = true;
        }
        $jacocoInit()[64] = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ad when the activity returns to the foreground, the counterpart of the pause
        // in onPause.
        if (this.adView == null) {
            $jacocoInit()[65] = true;
        }
        else {
            $jacocoInit()[66] = true;
            this.adView.resume();
            $jacocoInit()[67] = true;
        }
        $jacocoInit()[68] = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.adView == null) {
            $jacocoInit()[69] = true;
        }
        else {
            $jacocoInit()[70] = true;
            this.adView.pause();
            $jacocoInit()[71] = true;
        }
        $jacocoInit()[72] = true;
    }

    /**
     * Lazily fetches this activity's probe array from the JaCoCo runtime and caches it in
     * $jacocoData for later calls.
     */
    static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-5272774558458037473L, "com/v1/v1golf2/library/Compare_PopUp", 74);
        $jacocoData = probes;
        return probes;
    }

 }
