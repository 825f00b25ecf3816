/*
 * Lets the user type or pick an academy name for a swing, register it remotely, and then return to
 * Upload with the same SwingID. BuildAcademyCursor downloads the academy names in the background
 * into academy_name, the list the autocomplete adapter wraps. The text field stays disabled until
 * that download ends. Save runs AddAcademy, which sends the typed name with the account id and
 * stores the returned id and name in preferences. Both Save and Cancel open Upload and finish this
 * activity.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class AcademySearch extends Activity {
 
	List<String> academy_name = new ArrayList<String>();
	
	AutoCompleteTextView textView;
	
	String Login_String2="";
	String swing_id;
	
	SharedPreferences.Editor editor;
	SharedPreferences app_preferences=null;
	
	InputMethodManager imm;
	
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.autocomplete_4);
	        
	        SharedPreferences app_preferences=PreferenceManager.getDefaultSharedPreferences(this);
	        editor=app_preferences.edit();        
	      
	        Bundle extras=getIntent().getExtras();
	        // The launching intent must carry extras. swing_id is handed back to Upload on every
	        // exit.
	        swing_id=extras.getString("swing_id"); 
	        
	        // Falls back to "0" when no ISA login is stored. This value is sent as the AccountID.
	        Login_String2=app_preferences.getString("LoggedInUser_ISA","0");    
	        
	       
	        // The download starts before the adapter exists. The adapter is built over the same
	        // list object the task fills.
	        new BuildAcademyCursor().execute();
			
			 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, academy_name);
				        
			textView = (AutoCompleteTextView) findViewById(R.id.edit);
			// Re-enabled in BuildAcademyCursor.onPostExecute, whether loading succeeds or fails.
			textView.setEnabled(false);
			
			textView.setAdapter(adapter);
			DisplayMetrics dm=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm); 
			// Caps the dropdown at a third of the screen height, for example 800 px gives 266 px.
			textView.setDropDownHeight(dm.heightPixels/3);
			
			imm=(InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open. The Cancel handler hides it again.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

			Button cancel=(Button)findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
							
				public void onClick(View v) {
					
					imm.hideSoftInputFromWindow(textView.getWindowToken(), 0); 
									
					Intent next_activity=new Intent(AcademySearch.this,Upload.class);
					next_activity.putExtra("SwingID", swing_id);
					startActivity(next_activity);
					finish();
				}
			});
			
			Button save=(Button)findViewById(R.id.save);
			save.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Concatenating with "" turns the Editable into a String for the task.
					new AddAcademy().execute(""+textView.getText());
				}
			});
			
					        
	}	 

private class AddAcademy extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... names) {
		String academyID="";
		try{
			// Encodes the name as UTF-8 so that spaces and symbols survive in the query string.
			String academy = URLEncoder.encode(names[0],"UTF-8");
			URL scriptURL= new URL("http://www.swingsite.example/android/academies_add.asp?AccountID="+Login_String2+"&AcademyName="+academy);
			URLConnection ucon=scriptURL.openConnection();
			InputStream is = ucon.getInputStream();
		        BufferedInputStream bis = new BufferedInputStream(is,1024*64);
		        ByteArrayBuffer baf = new ByteArrayBuffer(1024*64);
		        int current = 0;
		        // Reads the reply byte by byte into a buffer that starts at 64 KB. The whole body
		        // becomes the id string, decoded with the platform default charset.
		        while((current = bis.read()) != -1){
		                baf.append((byte)current);
		        }
		        
		        academyID=new String(baf.toByteArray());
		        
		        is.close();
		        bis.close();
		
		}catch(Exception e){
		}
		// Any exception leaves the id empty, so onPostExecute stores nothing.
		return academyID;
	}

	@Override
	protected void onPostExecute(String academyID) {
		Intent next_activity=new Intent(AcademySearch.this,Upload.class);
		next_activity.putExtra("SwingID", swing_id);
		
		// Only a non-empty reply other than "XXX" is saved. Upload is opened either way.
		if(!academyID.equals("XXX") && academyID.length()>0){
			editor.putString("new_academyid", academyID);					
			// The name is read from the text field when the task completes, not when Save was
			// pressed.
			editor.putString("new_academyname", ""+textView.getText());
			editor.commit();
		}
		startActivity(next_activity);
		
		finish();
	}
}

public class BuildAcademyCursor extends AsyncTask<URL, Integer, Long> {
	ProgressDialog instdialog2;
	
	@Override
	protected void onPreExecute()
	{ 
		// The dialog is shown on the UI thread before the fetch begins. Once it is not cancelable,
		// Back cannot dismiss it.
		instdialog2= new ProgressDialog(AcademySearch.this);			
		instdialog2.setMessage("Loading academies...");
		instdialog2.show();
		instdialog2.setCancelable(false);
	}
		
    protected Long doInBackground(URL... urls) {
		try{
	
			URL scriptURL= new URL("http://www.swingsite.example/android/academies.asp?AccountID=-1");
			URLConnection ucon=scriptURL.openConnection();			
			
			InputStream is=ucon.getInputStream();
			BufferedInputStream bis=new BufferedInputStream(is);
			
			BufferedReader in = new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8192);
			
			String inputLine = "";
			
			// each line is "key=name"; keep the name
			while ((inputLine = in.readLine()) != null){
			   // Each line is split on "=", and the second field is kept. For example, "12=Pine
			   // Academy" keeps "Pine Academy", and "a=b=c" keeps "b". A line with no "=" throws,
			   // which ends loading with only the names read so far.
			   String[] results = inputLine.split("=");
			   
			   academy_name.add(results[1]);
				
			}
			 //close the streams
			in.close();
			bis.close();
			is.close();    
			// The result is always null and onPostExecute ignores it.
			return null;
		}
		catch(Exception e){
		       	return null;
		}
	
	}
	protected void onPostExecute(Long result) {   
		// Dismisses the dialog only if it is still showing, then enables typing whatever the
		// outcome of the load.
		if(instdialog2.isShowing()) instdialog2.dismiss();
		textView.setEnabled(true);
	}
}

}
