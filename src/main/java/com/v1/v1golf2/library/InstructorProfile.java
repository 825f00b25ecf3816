/*
 * Shows an instructor's profile downloaded over HTTPS and lets the user accept or decline,
 * reporting the answer as the activity result. onCreate reads three IDs from the intent extras and
 * starts BuildProfile. BuildProfile first shows a progress dialog, then downloads the page in the
 * background, reading a VCC value before the profile HTML. It then swaps in the layout, loads the
 * HTML into a WebView and wires yes and no buttons. VCCcheck is written on the background thread
 * and read later by the yes handler; back and "no" both return result 1.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class InstructorProfile extends Activity 
{
	private BuildProfile BuildProfile;
	private String proID;
	private String accountID;
	private String academyID;
	/**
	 * -1 means no VCC line has been read yet; any parsed value, including -1 itself, moves reading
	 * on to the HTML.
	 */
	private int VCCcheck = -1;
	ProgressDialog	dialog;
	
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        FlurryAgent.onPageView();	//by Flurry
       
        Bundle bundle = getIntent().getExtras();
        // Without extras the three IDs stay null, so params[2].equals throws in doInBackground and
        // the task returns null.
        if(bundle == null){/*do nothing*/}
        else
        {
        	proID = bundle.getString("InstructorID");
        	accountID = bundle.getString("AccountID");
        	academyID = bundle.getString("AcademyID");
        } 
    	
		BuildProfile = new BuildProfile();
		try 
		{
			// The thread-pool executor lets this task run alongside other AsyncTasks instead of
			// queuing behind them on the serial default; if starting it throws, only a toast is
			// shown and the screen keeps no content.
			BuildProfile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, proID, accountID, academyID);
		} 
		catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
        	return;
		}
    }
    
    @Override
    public void onStart()
    {
      super.onStart();
      FlurryAgent.onStartSession(this, getString(R.string.flurry_id));	//by Flurry
    }
    
    @Override
    public void onStop()
    {
       super.onStop();
       FlurryAgent.onEndSession(this);	//by Flurry
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	// Result 1 matches the "no" button, so the caller treats back as a decline.
	    	setResult(1);
        	finish();
	        return super.onKeyDown(keyCode, event);
	    }
	    // Other keys are reported as not handled.
	    return false;
	}
	
	public void onConfigurationChanged(Configuration config) 
	{
		super.onConfigurationChanged(config);
	}
    
    private class BuildProfile extends AsyncTask<String, Void, String> 
    {
    	protected void onPreExecute()
  		{
  			super.onPreExecute();

  			dialog = new ProgressDialog(InstructorProfile.this);
  			dialog.setMessage(getString(R.string.loading));
  			dialog.setCancelable(false);
  			try
  			{
  				dialog.show();
  			}
  			catch(Exception e)
  			{
  				e.printStackTrace();
  			}
  		}
    	
		@Override
		protected String doInBackground(String... params) 
		{
			try
			{
				URL nu;
				// Academy "V1GA" gets the plain query; any other academy adds ISA=1.
				if(params[2].equals("V1GA"))
					nu = new URL("https://secure.lessonsite.example/android/instructor_getinfo.asp?ProID="+params[0]+"&AccountID="+params[1]);
				else
					nu = new URL("https://secure.lessonsite.example/android/instructor_getinfo.asp?ISA=1&ProID="+params[0]+"&AccountID="+params[1]);
	            URLConnection nc = nu.openConnection();
	            // A 1 s connect or 30 s read timeout throws, which the catch turns into a null
	            // result.
	            nc.setConnectTimeout(1000);
	            nc.setReadTimeout(30000);
	            InputStream nis = nc.getInputStream();
	            BufferedInputStream bis = new BufferedInputStream(nis);
	            BufferedReader br = new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8192);

	            // Lines before the VCC value are scanned for it; everything after is the profile HTML
	            String line, HTML="";
	            // readLine strips line ends, so HTML lines are joined with no separator; a line
	            // without "=" splits to itself and is skipped, and with no VCC line the result is
	            // "".
	            while ((line = br.readLine()) != null)
	            {
	            	if(VCCcheck == -1)
	            	{
	            		String[] split = line.split("=");
	            		if(split[0].equals("VCC"))
	            			VCCcheck = Integer.parseInt(split[1]);
	            	}
	            	else
	            		HTML = HTML + line;
	            }
	            br.close();
	            bis.close();
	            nis.close();
	            return HTML;
			}
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        	return null;
	        }
		}

		@Override
		protected void onPostExecute(final String PROFILE) 
		{
			// The dialog may not be showing if show() threw in onPreExecute.
			if(dialog != null && dialog.isShowing()) dialog.dismiss();
			setContentView(R.layout.instructor_profile);
            WebView Content_Web_View = (WebView)findViewById(R.id.webview);
            Content_Web_View.setVerticalScrollBarEnabled(true);
            Content_Web_View.setHorizontalScrollBarEnabled(true);
            if(Build.VERSION.SDK_INT < 11)
	        	Content_Web_View.loadDataWithBaseURL(null,PROFILE,"text/html","UTF-8",null);
	        else
	        	Content_Web_View.loadDataWithBaseURL(null,PROFILE,"text/html","UTF-8",null);
            Content_Web_View.setId(1);
    		Button helpButton = (Button) findViewById(R.id.helpButton);
    		helpButton.setText(getString(R.string.yes));
    		helpButton.setOnClickListener(new View.OnClickListener() 
    		{
    			public void onClick(View _view) 
    			{
    				// VCC 0 returns result 0; otherwise the instructor ID is the result, e.g.
    				// proID "57" gives 57, and a non-numeric ID makes parseInt throw.
    				if(VCCcheck==0)
    					setResult(0);
    				else
    					setResult(Integer.parseInt(proID));
    				finish();
    			}
    		});
            Button secondButton = (Button)findViewById(R.id.secondButton);
    		secondButton.setVisibility(View.VISIBLE);
    		secondButton.setText(getString(R.string.no));
    		secondButton.setOnClickListener(new View.OnClickListener() 
    		{
    			public void onClick(View _view) 
    			{
    				setResult(1);
    				finish();
    			}
    		});
		}
    }
}
