/*
 * Shows one help page as a local HTML asset in a WebView that fills the screen. The page comes
 * from the "index" extra sent by Help, looked up in one of three index-to-file tables. The pro app
 * is tested first, then NOOK (non-market code 2), and the default table covers the rest. Non-pro
 * builds look for pages in a folder named after the device's two-letter language. They fall back
 * to the asset root for English, or when that folder has no faq.html. On leaving, finish removes
 * the window's views and onDetachedFromWindow destroys the WebView.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.InputStream;
import java.util.Locale;

public class Help_Item extends BaseActivity_Plain 
{
	/**
	 * Created in onCreate, and set to null once destroyed in onDetachedFromWindow.
	 */
	WebView webview;
	private V1GolfLib application;
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
    	/* pre-Honeycomb devices keep their default theme */
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			/* apps with a custom theme get it from styles. */
			if (!Consts.appsWithCutomTheme.contains(getPackageName())) 
			{
				// Set before super.onCreate so the theme applies to everything built afterwards.
				setTheme(android.R.style.Theme_Holo);
			}
		}
    	
    	super.onCreate(savedInstanceState);
    	
    	FlurryAgent.onPageView();
    	
    	application = (V1GolfLib) getApplication();		/* obtain app level properties. */
    	// The WebView is built in code and becomes the whole content view; no layout resource is
    	// used.
    	webview = new WebView(this);
    	
    	/* enable following options to active zoom controls in webview. */
    	WebSettings ws = webview.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setJavaScriptEnabled(true);
        // Built-in zoom controls plus the MEDIUM default zoom let users enlarge the pages.
        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        
    	setContentView(webview);
    	Bundle extras = getIntent().getExtras();
    	// getExtras returns null when the intent carries no extras, so this screen expects to be
    	// started by Help with the index extra.
    	int index = extras.getInt("index");
    	Log.d("V1", "index=" + index);
    	// Keeps the first two letters of the language code in lower case, for example "fr" for
    	// French.
    	String locale = Locale.getDefault().getLanguage().substring(0, 2)
        		.toLowerCase();
    	
    	/*
		 * localized pages live in asset folders named after the language;
		 * English pages are in the asset root. if faq.html is missing in the
		 * language folder, fall back to the asset root.
		 */
    	if (Utils.isProApp(this)) 
    	{
    		locale = "";     /* pro app pages are always loaded from the asset root. */
    	}
    	else {
    		try {
            	if (locale.equals("en")) 
            	{
            		// English pages sit in the asset root, so no folder prefix is added.
            		locale = "";
            	}
            	else {
            		// A folder prefix is built, so "es" becomes "es/" and the probe below opens
            		// "es/faq.html".
            		locale += "/";
            	}
            	AssetManager locManager = getResources().getAssets();
            	// The file is opened only to test that it exists, and the stream is closed at
            	// once. A missing asset makes open throw, which is caught below.
            	InputStream open = locManager.open(locale + "faq.html");
            	open.close();
            } 
            catch (Exception e) {
            	// Any failure sends the lookup back to the asset root. Only faq.html is probed, so
            	// the other pages are assumed to exist in the same folder.
            	locale = "";
            	e.printStackTrace();
            }
    	}
    	
    	Log.d("V1", "locale=" + locale);
    	
    	/**
    	 * pro app, regular app and NOOK build each have their own list of help
    	 * pages, in the same order as the topics shown by "Help".
    	 */
    	if (Utils.isProApp(this)) {
    		// Pro table with ten pages at indexes 0 to 9. An index outside that range loads
    		// nothing and leaves the WebView blank.
    		switch (index) {
    		case 0:
    			webview.loadUrl("file:///android_asset/" + locale + "start.html");
    			break;
    		case 1:
    			webview.loadUrl("file:///android_asset/" + locale + "students.html");
    			break;
    		case 2:
    			webview.loadUrl("file:///android_asset/" + locale + "inbox.html");
    			break;
    		case 3:
    			webview.loadUrl("file:///android_asset/" + locale + "analysis.html");
    			break;
    		case 4:
    			webview.loadUrl("file:///android_asset/" + locale + "draw.html");
    			break;
    		case 5:
    			webview.loadUrl("file:///android_asset/" + locale + "lessons.html");
    			break;
    		case 6:
    			webview.loadUrl("file:///android_asset/" + locale + "wrapup.html");
    			break;
    		case 7:
    			webview.loadUrl("file:///android_asset/" + locale + "capture.html");
    			break;
    		case 8:
    			webview.loadUrl("file:///android_asset/" + locale + "library.html");
    			break;
    		case 9:
    			webview.loadUrl("file:///android_asset/" + locale + "sony.html");
    			break;
    		default: break;
    		}
    	}
    	else if (application.getNonMarketCode() != 2) 
    	{
    		switch (index) {
    		case 0:
    			webview.loadUrl("file:///android_asset/" + locale + "faq.html");
    			break;
    		case 1:
    			webview.loadUrl("file:///android_asset/" + locale + "locker.html");
    			break;
    		case 2:
    			webview.loadUrl("file:///android_asset/" + locale + "library.html");
    			break;
    		case 3:
    			webview.loadUrl("file:///android_asset/" + locale + "capture.html");
    			break;
    		case 4:
    			webview.loadUrl("file:///android_asset/" + locale + "import.html");
    			break;
    		case 5:
    			webview.loadUrl("file:///android_asset/" + locale + "trim.html");
    			break;
    		case 6:
    			webview.loadUrl("file:///android_asset/" + locale + "stored.html");
    			break;
    		case 7:
    			webview.loadUrl("file:///android_asset/" + locale + "upload.html");
    			break;
    		case 8:
    			webview.loadUrl("file:///android_asset/" + locale + "analysis.html");
    			break;
    		case 9:
    			webview.loadUrl("file:///android_asset/" + locale + "draw.html");
    			break;
    		case 10:
    			webview.loadUrl("file:///android_asset/" + locale + "compare.html");
    			break;
    		case 11:
    			webview.loadUrl("file:///android_asset/" + locale + "settings.html");
    			break;
    		case 12:
    			webview.loadUrl("file:///android_asset/" + locale + "notify.html");
    			break;
    		case 13:
    			webview.loadUrl("file:///android_asset/" + locale + "facebook.html");
    			break;
    		case 14:
    			webview.loadUrl("file:///android_asset/" + locale + "sony.html");
    			break;
    		case 15:
    			webview.loadUrl("file:///android_asset/" + locale + "live_folder.html");
    			break;
    		default: break;
    		}
    	}
    	else {
    		// NOOK table with thirteen pages. It has no capture, settings or sony entry, so later
    		// indexes sit lower than in the default table. Its first page is faq_nook.html, while
    		// the language probe above checks faq.html.
    		switch (index) {
    		case 0:
    			webview.loadUrl("file:///android_asset/" + locale + "faq_nook.html");
    			break;
    		case 1:
    			webview.loadUrl("file:///android_asset/" + locale + "locker.html");
    			break;
    		case 2:
    			webview.loadUrl("file:///android_asset/" + locale + "library.html");
    			break;
    		case 3:
    			webview.loadUrl("file:///android_asset/" + locale + "import.html");
    			break;
    		case 4:
    			webview.loadUrl("file:///android_asset/" + locale + "trim.html");
    			break;
    		case 5:
    			webview.loadUrl("file:///android_asset/" + locale + "stored.html");
    			break;
    		case 6:
    			webview.loadUrl("file:///android_asset/" + locale + "upload.html");
    			break;
    		case 7:
    			webview.loadUrl("file:///android_asset/" + locale + "analysis.html");
    			break;
    		case 8:
    			webview.loadUrl("file:///android_asset/" + locale + "draw.html");
    			break;
    		case 9:
    			webview.loadUrl("file:///android_asset/" + locale + "compare.html");
    			break;
    		case 10:
    			webview.loadUrl("file:///android_asset/" + locale + "notify.html");
    			break;
    		case 11:
    			webview.loadUrl("file:///android_asset/" + locale + "facebook.html");
    			break;
    		case 12:
    			webview.loadUrl("file:///android_asset/" + locale + "live_folder.html");
    			break;
    		default: break;
    		}
    	}
    	
    	/* actionbar code start */
	    if( Build.VERSION.SDK_INT >= 11) 
        {
	    	ActionBar actionBar = getActionBar();
	    	if( null != actionBar) {
	    		actionBar.setDisplayUseLogoEnabled(true);
	    		actionBar.setDisplayHomeAsUpEnabled(true);
	    		// The title is the same on every help page, whatever topic was loaded.
	    		actionBar.setTitle(getString(R.string.help));
	    	}
        }
    }
    
    @Override
	public void onStart() 
    {
		super.onStart();
		// Same Flurry pairing as in Help: the session opens here and closes in onStop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}
    
	@Override
	public void onStop() 
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/* code to reclaim memory of WebView. */
	@Override
	public void finish() 
	{
	    // Removing every view from the decor view detaches the WebView before the activity
	    // finishes.
	    ViewGroup view = (ViewGroup) getWindow().getDecorView();
	    view.removeAllViews();
	    super.finish();
	}
	
	@Override
	public void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
	    setVisible(false);	/* hide the window before the WebView is destroyed */
	    if (webview != null) 
	    {
	    	// destroy frees the WebView's resources. Clearing the field stops a second call from
	    	// destroying it twice.
	    	webview.destroy();
	    	webview = null; 
	    }
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
	    // Only delegates to the superclass, so the loaded page stays as it is.
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Returning false stops the search key from opening a search UI over the help page.
	 */
	@Override
	public boolean onSearchRequested() 
	{ return false; }
}
