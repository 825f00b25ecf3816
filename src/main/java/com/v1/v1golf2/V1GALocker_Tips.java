/*
 * Lists tips in a ListActivity backed by a cursor from the application's data helper, and refills
 * that store from a remote XML feed when the "tipsChanged" preference is set. onCreate either
 * starts SelectDataTask or binds the stored tips straight away. The task downloads and parses the
 * feed into the data helper off the UI thread, then binds the list itself. Tapping a row opens
 * TipView with that row's TipID.
 */
package com.v1.v1golf2;

import com.v1.v1golf2.library.ApplicationSettings;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class V1GALocker_Tips extends ListActivity {

	private static final int MENU_SETTINGS = Menu.FIRST;
	private static final int MENU_CAPTURE = Menu.FIRST+1;

    /**
     * This is assigned in onCreate or in SelectDataTask.onPostExecute. onListItemClick depends on
     * it pointing at the cursor the visible list is bound to.
     */
    private Cursor mTipsCursor;
	private V1Golf application;
	
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	ProgressDialog myProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The custom title feature has to be requested before any content is set on the window.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setCustomTitle(R.layout.custom_title_1);
        application = (V1Golf) getApplication();
        
        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	editor = app_preferences.edit();
	        
        // The flag defaults to true, so the first launch downloads. It is cleared as soon as the
        // task starts, and onPostExecute sets it again only on failure, so a failed load is
        // retried on the next visit.
        if (app_preferences.getBoolean("tipsChanged", true)) { 
        	new SelectDataTask().execute();
			
			editor.putBoolean("tipsChanged", false);
			editor.commit();
		} else {
        
	        // startManagingCursor ties the cursor's lifecycle to this activity.
	        mTipsCursor = application.getDataHelper().fetchAllTips();
	        startManagingCursor(mTipsCursor);
	  	  
	        // Now create a new list adapter bound to the cursor.
	        EfficientAdapter adapter = new EfficientAdapter(this,mTipsCursor);
	        setListAdapter(adapter);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, TipView.class);
        application.getDataHelper();
		// Row positions equal cursor positions because the adapter is bound to this same cursor.
		mTipsCursor.moveToPosition(position);
		i.putExtra("TipID", mTipsCursor.getString(mTipsCursor.getColumnIndexOrThrow("TipID")));
		startActivity(i);
    }
    
    /**
     * Back finishes this screen directly, yet false is still returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
		}
		return false;
    }
    
    @Override
    
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_SETTINGS, 0, R.string.settings).setIcon(R.drawable.ic_menu_preferences);
        menu.add(0, MENU_CAPTURE, 0, "Capture").setIcon(R.drawable.ic_menu_camera);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        
        switch (item.getItemId()) {
        
            case(MENU_SETTINGS): 
                Intent z1 = new Intent(this, ApplicationSettings.class);
    		    startActivity(z1);
                handled = true;
                break;
                
    		case MENU_CAPTURE: {
    			Intent e = new Intent(this, CaptureVideo.class);
    			startActivity(e);
    			handled = true;
    			break;
    		}    		
    		
	    }
	    return handled;
	}
    
    /**
     * The platform's internal title container, found by reflection, is cleared first. The given
     * layout is then installed and filled with the app name plus " - Tips" on the left and the
     * saved FullName on the right. Any exception, such as the internal id being absent, is
     * swallowed and the title is left as it was.
     */
    private void setCustomTitle(int value) {
	   	 
		   try
		   {
			  int titleContainerId = (Integer)Class.forName("com.android.internal.R$id").getField("title_container").get(null);
			  ((ViewGroup)getWindow().findViewById(titleContainerId)).removeAllViews();
		   
			   // Set layout for Title
			   getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, value);
			  
			   // Set title text
			   TextView leftText = (TextView) findViewById(R.id.left_text);
			   TextView rightText = (TextView) findViewById(R.id.right_text);
			   String currentTitle = getString(R.string.app_name);
			   leftText.setText(currentTitle + " - Tips");
			   
			   // The preferences are fetched here because this runs from onCreate before the
			   // app_preferences field is assigned.
			   app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		       String savedFullName = app_preferences.getString("FullName", "");
		       
			   rightText.setText(savedFullName);
			   
		} catch (Exception e) {}
		   
	}
    
    /**
     * doInBackground returns null on success and "error" on any exception, and onPostExecute uses
     * this to decide whether to raise tipsChanged again. The progress dialog is shown and
     * dismissed on the UI thread.
     */
    private class SelectDataTask extends AsyncTask<String, Void, String> {

    	private final ProgressDialog dialog = new ProgressDialog(V1GALocker_Tips.this);
     
        // can use UI thread here
        @Override
        protected void onPreExecute() {
           this.dialog.setMessage("Loading tips...");
           this.dialog.show();
        }
        
        @Override
        protected String doInBackground(final String... args) {
            
            // The starting tag name matches neither field. The ID "1" is used only if a
            // Description arrives before any TipID.
            String currentXMLTag = "derka";
            String currentTipID = "1";
            
            try {

                URL url = new URL("http://www.tipsserver.example/android/tips.asp");
                URLConnection ucon = url.openConnection();
                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                // 50 is only the starting capacity. The buffer grows as bytes are appended one at
                // a time until read() returns -1.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                while ((current = bis.read()) != -1) {
                     baf.append((byte) current);
                }

                /* Convert the Bytes read to a String. */
                bis.close();
                is.close();
                
                // The bytes are decoded with the platform's default charset.
                String myString = new String(baf.toByteArray());
                
                // Stored tips are deleted before parsing starts, so if parsing throws, only the
                // tips created before the exception remain.
                application.getDataHelper().deleteAllTips();
                
                // Obtain a flexible parser object from a factory
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                     
                // Add the input
                xpp.setInput(new StringReader(myString));

                // Parse the document
                int eventType = xpp.getEventType();
                // Text is credited to the most recent start tag, and every end tag clears that
                // name, so whitespace after an element never matches. For
                // <TipID>7</TipID><Description>Keep still</Description>, the first text sets
                // currentTipID to "7", and the second stores the tip ("7", "Keep still") and
                // resets the ID to "".
                while(eventType != xpp.END_DOCUMENT) 
                {
                	switch (eventType) {
                    case XmlPullParser.START_TAG:
                    	currentXMLTag = xpp.getName();
                    	            
                    	break;
                    case XmlPullParser.END_TAG:
                    	currentXMLTag = "";
                    	break;
                    case XmlPullParser.TEXT:
                    	if (currentXMLTag.equals("TipID")) {
                    		currentTipID = xpp.getText();
                    	} else if (currentXMLTag.equals("Description")) {
                    		String currentDesc = xpp.getText();
                    		application.getDataHelper().createTip(currentTipID, currentDesc);
                    		currentTipID = "";
        				}
                    	break;
                    }
                	eventType = xpp.next();
                }             
                
                // The hash of the raw response is saved only after the whole document has parsed.
                editor.putInt("tipsHash", myString.hashCode());
    			editor.commit();
    			
            } catch (Exception e) {
            	return "error";
            }
            
            return null;
        }        

        @Override
        protected void onPostExecute(final String result) {
           if (this.dialog.isShowing()) {
              this.dialog.dismiss();
           }
           if (result != null) {
              editor.putBoolean("tipsChanged", true);
              editor.commit();
           }

           // This runs after an error as well, so the list shows whatever the data helper holds at
           // that point.
           mTipsCursor = application.getDataHelper().fetchAllTips();
  	        startManagingCursor(mTipsCursor);
  	  
  	        // Now create a new list adapter bound to the cursor.
  	        EfficientAdapter adapter = new EfficientAdapter(V1GALocker_Tips.this,mTipsCursor);
  	        setListAdapter(adapter);
        }
        
     }

    
    /**
     * newView inflates a row, caches its two text views in a ViewHolder tag and binds it at once.
     * bindView then reads only that tag.
     */
    private static class EfficientAdapter extends CursorAdapter {
        private final LayoutInflater mInflater;

        public EfficientAdapter(Context context, Cursor c) {
            super(context, c);
            mInflater = LayoutInflater.from(context);
            
        }

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder viewCache = (ViewHolder) view.getTag();
			 
        	// Column indexes are looked up on every bind. A row with TipID "7" shows "Tip #7"
        	// above its description.
        	int tipIdColumn = cursor.getColumnIndex("TipID");
        	int descriptionColumn = cursor.getColumnIndex("Description");
        	            
            String _tipid = cursor.getString(tipIdColumn);
            String _desc = cursor.getString(descriptionColumn);
            
			viewCache.text.setText("Tip #" + _tipid);
			viewCache.text2.setText(_desc);
        
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			
			final View view = mInflater.inflate(R.layout.locker_item_old, parent, false);

           	ViewHolder viewCache = new ViewHolder();
           	viewCache.text = (TextView) view.findViewById(R.id.firstLine);
           	viewCache.text2 = (TextView) view.findViewById(R.id.secondLine);
            view.setTag(viewCache);
        
			bindView(view, context, cursor);
			
			return view;
		}

    }

    /**
     * Holds a row's two text views so that rebinding a recycled row needs no findViewById calls.
     */
    static class ViewHolder {
        TextView text;
        TextView text2;
    }
    
}
