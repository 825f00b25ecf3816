/*
 * A dialog-style popup that reports the user's choice to the calling activity through its result
 * code. The cancel button, the back key and a tap released outside the window all give 0, the fan
 * button gives 1, and the help button gives 2. The help button also logs an analytics event with
 * the package name and opens the MyPayPal screen. The gesture listener callbacks all do nothing
 * and report events as unhandled. Analytics sessions follow onStart and onStop.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class Facebook_PopUp extends Activity
	implements GestureDetector.OnGestureListener
{

	RelativeLayout top;
	RelativeLayout banner;
	Display display;

	int toolSelected = 0;
	int colorSelected = 0;
	int paramSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/////////FLURRY ANALYTICS//////////////
		FlurryAgent.onPageView();
		
		setContentView(R.layout.facebook_popup);

		// One Button variable is reused for all three buttons; each listener sets its result code
		// before finishing, so the caller tells them apart by resultCode alone.
		Button Button1= (Button) findViewById(R.id.cancelButton);
        Button1.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view)
			{
				  setResult(0);
				  finish();
			} // onClick
         }  ); //Button1
        
        Button1= (Button) findViewById(R.id.fanButton);
        Button1.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view)
			{
				  setResult(1);
				  finish();
			} // onClick
         }  ); //Button1
        
        Button1= (Button) findViewById(R.id.helpButton);
        Button1.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view)
			{
				HashMap<String, String> localParams = new HashMap<String, String>();
				localParams.put("package", getPackageName());
				localParams.put("Choice", "Upgrade");
				FlurryAgent.onEvent("Facebook Fan Dialog - With Upgrade", localParams);

				// The PayPal screen is started before this popup finishes, so it opens on top of
				// the caller, which also gets result 2.
				Intent Intent2 = new Intent(Facebook_PopUp.this, MyPayPal.class);
				startActivity(Intent2);
				setResult(2);
				finish();
			} // onClick
         }  ); //Button1	
	} // onCreate

	@Override
	public void onStart()
	{
		super.onStart();
		// Flurry----------------------------------------------------------------
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Flurry----------------------------------------------------------------
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	} // onConfigurationChanged

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back acts as cancel with result 0 and still returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(0);
			finish();
			return false;
		} else
			return false;
	}

	/**
	 * All gesture callbacks return false or do nothing, so no gesture is treated as handled.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me)
	{

		// A tap released outside the dialog closes it
		if (me.getAction() == MotionEvent.ACTION_UP) {
			// getHitRect fills the rectangle with the decor view's bounds. With bounds of
			// (0,0)-(480,800), a release at (500,900) is not contained, so the popup cancels with
			// result 0 and returns true to consume the event.
			Rect dialog = new Rect(0, 0, 0, 0);
			getWindow().getDecorView().getHitRect(dialog);
			if (!dialog.contains((int) me.getX(), (int) me.getY())) {
				setResult(0);
				finish();
				return true;
			} // if
		} // if

		// Releases inside the window and all other actions fall through to the default handling.
		return super.onTouchEvent(me);
	} // onTouchEvent
} // Activity CLASS
