/*
 * Shows a bundled HTML help page in a scrolling web view with a Close button centered beneath it,
 * and both the button and the back key end the activity.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

public class Tools_Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout myLayout = new RelativeLayout(this);
		WebView webview = new WebView(this);
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.loadUrl("file:///android_asset/tools_help.html");
		// The button's BELOW rule reads this id, so the web view must keep id 1 for the button to
		// sit under it.
		webview.setId(1);
		Button close = new Button(this);
		close.setText("Close");
		close.setId(2);
		close.setOnClickListener(new Button.OnClickListener() { public void onClick(View v) { finish(); } });
	
		// The web view spans the full width but is held to 200 pixels high, which leaves room for
		// the button beneath it.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 200);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	
		params2.addRule(RelativeLayout.BELOW, webview.getId());
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		myLayout.addView(webview, params3);
		myLayout.addView(close, params2);
		
		setContentView(myLayout);		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false without reaching the superclass. For back, finish()
		// runs first, and the value returned is the superclass's own answer for the key.
		boolean myReturn = false;
		
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            myReturn=true;
	            finish();
	            myReturn = super.onKeyDown(keyCode, event);
	            break;
	    }
	    return myReturn;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
}
