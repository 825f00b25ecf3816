package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModelsFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
   ListView	  theList;
   EfficientAdapter mAdapter;
   FragmentManager fm;

	private FrameLayout viewer = null;
	String currentSwingID = "";
	String currentStatusID = "";
	
	SelectLibraryTask SelectLibraryTask;

	SwipeRefreshLayout pullToRefreshView;

	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;

	private static DrawableBackgroundDownloader d;

	int visibleHolder=1;
	static String Login_String="0";
	static String Login_String2="0";
	private V1GolfLib application;

	static ColorStateList csl;
	
   static String _lastswingid="";
   static int myCounter = 0;
   static ModelsFragment me;
   Boolean dialogFlag=true;
   
	private EditText mSearch;
	private ImageView mCancel;   
	private Boolean createFlag = false;

	String mCurFilter;
	Boolean mDualPane;
	public String searchString = "$";
	
    public ModelsFragment()
    {
        super();
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	if( d==null ) { }
    	else
    		d.Reset();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        me = this;
        
        createFlag=true;
        
		application = (V1GolfLib) getActivity().getApplication();

        app_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = app_preferences.edit();
        Login_String=app_preferences.getString("LoggedInUser", "0");
        Login_String2=app_preferences.getString("LoggedInUser_ISA", "0");

        models_sort = app_preferences.getInt("Models_Sort", 0);
        
        paidFlag=app_preferences.getBoolean("PaidFlag", true);

		try {
			XmlResourceParser xpp = getResources().getXml(R.color.list_time);
			csl = ColorStateList.createFromXml(getActivity().getResources(), xpp);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		setRetainInstance(true);
        
        Cursor cursor;
        
        if (getActivity().getPackageName().equals("com.v1.v1golf2"))
			cursor = (Cursor) new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_models_nonv1gp/" + searchString + "/" + models_sort),null,null,null,null).loadInBackground();
		else
			cursor = (Cursor) new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_models/" + searchString + "/" + models_sort),null,null,null,null).loadInBackground();

    	int cursorCount=0;
        if( cursor!= null ) 
        {
	        cursorCount = cursor.getCount();
	        cursor.close();        
        }

		Log.d("V1", "models - cursorCount=" + cursorCount);
    }

	public void refreshMe()
	{
		SelectLibraryTask = new SelectLibraryTask();
		try    {
			dialogFlag=true;
			SelectLibraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch( Exception e ){ }
		
	}
    
	public void onStop()
   	{
 		super.onStop();

   		if ( SelectLibraryTask == null ) { }
   		else
   		{
   			SelectLibraryTask.cancel(true);
   			
        	try {
        		if (getActivity().getPackageName().equals("com.v1.v1golf2"))
        			getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_all_model_nonv1gp/"), null, null);
        		else
        			getActivity().getContentResolver().delete(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/delete_all_model/"), null, null);
        	} 
        	catch(Exception e) {}

   		}

   	}   	
	
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        viewer = (FrameLayout)inflater.inflate( R.layout.list_view3, container, false);
        return viewer;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

    	pullToRefreshView = (SwipeRefreshLayout) viewer.findViewById(R.id.pull_to_refresh_listview);
		pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				if (SelectLibraryTask != null && SelectLibraryTask.getStatus() != AsyncTask.Status.FINISHED) {
					return;
				}
	        	SelectLibraryTask = new SelectLibraryTask();
	        	try {
					dialogFlag=false;
	        		SelectLibraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception e) {}
			}
		});

		   mAdapter = new EfficientAdapter(this.getActivity(), null, 2);	

        setListAdapter(mAdapter);
             
        registerForContextMenu(this.getListView());
        
        getLoaderManager().initLoader(0, null, this);

    }


	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

			int go_premium=0;

			try {
				Cursor cursorCount;
				
				cursorCount = (Cursor) new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/count_downloaded_models"),null,null,null,null).loadInBackground();
				go_premium = cursorCount.getCount();
				
				while(!cursorCount.isAfterLast()) {
					String testme=cursorCount.getString(cursorCount.getColumnIndex("Description"));
					if (testme.contains("$"))
						go_premium--;
					cursorCount.moveToNext();
				}

				cursorCount.close(); 

			} 
			catch(Exception e) {};

			paidFlag=app_preferences.getBoolean("PaidFlag", true);

	        if (mAdapter.getCursor()==null) { return; }
	        if (mAdapter.getCursor().isClosed()) { return; }
	        
	        boolean v1gpFlag=application.runV1GolfPlusCheck(Login_String2, "0", "", "");
			boolean proApp = Utils.isProApp(getActivity());
			boolean unlockerFlag = Utils.checkForUnlocker(getActivity());

			Log.d("V1", "v1gpFlag=" + v1gpFlag);
			Log.d("V1", "proApp=" + proApp);
			Log.d("V1", "unlockerFlag=" + unlockerFlag);
			
			boolean paid;
			if (proApp)
				paid=true;
			else
			if (v1gpFlag)
				paid=true;
			else
			if (unlockerFlag)
				paid=true;
			else
				paid=false;
            
			if (paid)
				{}
			else
			if ( go_premium < 999999999) // true for any real count, so the download lock never applies
				{}
			else
				if( mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("Description")).contains("$"))
					{}
				else
				{
					if( mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("Downloaded_Flag")).equals("0"))
					{
						try {
							getActivity().showDialog(1);
							}
						catch (Exception e) {}
						return;
					}
				}

		if( mAdapter.getCursor().getCount() <= 0) return;

		  if ( NetworkConnectionUtils.isOnline( getActivity() ) )
			  {
					LinearLayout progressContainer = (LinearLayout) viewer.findViewById(R.id.progressContainer);
					RelativeLayout tabLayout = (RelativeLayout) viewer.findViewById(R.id.tab_layout);
					progressContainer.setVisibility(View.VISIBLE);
					tabLayout.setVisibility(View.GONE);
					try {
					mAdapter.getCursor().moveToPosition(position);
					Intent i = new Intent(getActivity(), DownloadEncodedVideo.class);
					i.putExtra("Path", mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("Path")));
					i.putExtra("SwingID", mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("SwingID")));
					i.putExtra("Description", mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("Description")));
					i.putExtra("AcademyID", mAdapter.getCursor().getString(mAdapter.getCursor().getColumnIndexOrThrow("AcademyID")));

					i.putExtra("SwingType", 10);

					startActivity(i);
					} catch (Exception e) {}
			  }
		  else
			  { 
					Log.d("V1", "models fragment - has internet connection failed");

					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.error))
						.setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.network_reconnect))
						.create();
					try {
						alertDialog.show();
						} catch (Exception e) { }
			return; 
		  }

	}
	
	   @Override
	    public void onResume()
	   {
	        super.onResume();

			models_sort = app_preferences.getInt("Models_Sort", 0);
			
	        if( createFlag )
	        {
				try {
	        	getLoaderManager().restartLoader(0, null, this);
	        	} catch (Exception e) {}
	        	createFlag=false;
	        	
	        	return;
	        }


	        int cursorCount=0;
	        Cursor cursor;
	        
	        if (getActivity().getPackageName().equals("com.v1.v1golf2"))
				cursor = (Cursor) new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_models_nonv1gp/" + searchString + "/" + models_sort),null,null,null,null).loadInBackground();
			else
				cursor = (Cursor) new CursorLoader(getActivity(), Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_models/" + searchString + "/" + models_sort),null,null,null,null).loadInBackground();

            if( cursor!= null ) 
            {
    	        cursorCount = cursor.getCount();
    	        cursor.close();        
            }

	        if( app_preferences.getBoolean("modelsDrillsChanged", true)==false && cursorCount!=0 )
	        {
				try {
					getLoaderManager().restartLoader(0, null, this);
					} catch (Exception e) {}
	        } else {
	        	SelectLibraryTask = new SelectLibraryTask();
	        	try {
					dialogFlag=true;
	        		SelectLibraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception e) {}
	        }

	       createFlag=false;

	      }
	   
	   @Override
	   public void onPause()
	   {
		   super.onPause();
		   System.gc();
	   }

   		public void searchModels(String s)
   		{
   			searchString=s;
	       	getLoaderManager().restartLoader(0, null, this);
   		}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		if (this.getActivity().getPackageName().equals("com.v1.v1golf2"))
			return new CursorLoader(this.getActivity(),Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_models_nonv1gp/" + searchString + "/" + models_sort),null,null,null,null);
		else
			return new CursorLoader(this.getActivity(),Uri.parse("content://" + getActivity().getPackageName() + ".library.db/fetch_models/" + searchString + "/" + models_sort),null,null,null,null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		try {

			mAdapter.swapCursor(data);	
			
			LinearLayout progressContainer = (LinearLayout)viewer.findViewById(R.id.progressContainer);
			RelativeLayout tabLayout = (RelativeLayout)viewer.findViewById(R.id.tab_layout);
			TextView LoadingText = (TextView)viewer.findViewById(R.id.LoadingText);
			LoadingText.setVisibility(View.GONE);
			progressContainer.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
            e.printStackTrace();
			}

	}

	public void onLoaderReset(Loader arg0)
	{
		mAdapter.swapCursor(null);	
	}

	// Downloads a store thumbnail and saves it as a JPEG; the first param is the target file, the second the store path
	private class CreateThumbnail extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			if (NetworkConnectionUtils.isOnline(getActivity()))
			{
				String thumbURL = "https://secure.lockerhost.example/SwingStore/" + params[1];
				if (thumbURL != null)
				{
					Bitmap bitmap = null;
					URL url = null;
					try {
						url = new URL(thumbURL);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						options.inPurgeable = true;
						bitmap = BitmapFactory.decodeStream(url.openStream(), null, options);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} catch (IOException e) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						options.inPurgeable = true;
						try {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon, options);
						} catch (Exception e1) {}
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (bitmap != null)
					{
						try {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(new File(params[0])));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							bitmap.recycle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				myCounter--;
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (myCounter == 0)
			{
				try {
					getLoaderManager().restartLoader(0, null, ModelsFragment.this);
				} catch (Exception e) {}
			}
		}
	}
    
    static class ViewHolder {
        TextView separator;
        TextView text;
        TextView text2;
        ImageView icon;
    }
	private static class EfficientAdapter extends CursorAdapter
	{
	    private final String stored_string;
	    
	    private final LayoutInflater mInflater;


	    public EfficientAdapter(Context context, Cursor cursor, int flags)
	    {
	    	super(context, cursor, flags);

	    	stored_string=context.getString(R.string.stored);
	        mInflater = LayoutInflater.from(context);
	        d = new DrawableBackgroundDownloader();
	    }
	    
	  // bindView() is where most of the work is done.  the row's
	    // view is provided, and we just change the text and/or icon
	    // based on the contents of the cursor.
	    @Override
	    public void bindView(View view, Context context, Cursor cursor) {
	        // get a reference to all the views in the row
	        final ViewHolder holder = (ViewHolder) view.getTag();
	 
	        // get the column values for the row
	        int columnIndexSwingID = cursor.getColumnIndex("SwingID");
	        int columnIndexDescription = cursor.getColumnIndex("Description");
	        int columnIndexCreateDate = cursor.getColumnIndex("Date");
	        int columnIndexThumb = cursor.getColumnIndex("Thumb");

	        int columnIndexDownloadFlag = cursor.getColumnIndex("Downloaded_Flag");
	        int columnIndexPATH = cursor.getColumnIndex("Path");
	        int columnIndex_StoreID = cursor.getColumnIndex("StoreID");

	        String tmpSwingID = cursor.getString(columnIndexSwingID);
	        String tmpDescription = cursor.getString(columnIndexDescription);
	        String tmpCreateDate = cursor.getString(columnIndexCreateDate);
	        StorageManager.getThumbnail(cursor.getString(columnIndexThumb));
	        String tmpPath = cursor.getString(columnIndexPATH);
	        String tmpStoreID = cursor.getString(columnIndex_StoreID);
	        int tmpDownloadFlag = cursor.getInt(columnIndexDownloadFlag);
	        
	        holder.separator.setVisibility(View.GONE);
	        
	        String a="";
	        
			try {
	        	if( tmpStoreID.equals("0") ) 
	        	    a = (String) DateFormat.format("MM/dd/yyy", TimeUnit.MILLISECONDS.convert(Integer.parseInt(tmpCreateDate), TimeUnit.SECONDS));
	                else {
	        		Cursor StoreRecord = (Cursor) new CursorLoader(context,Uri.parse("content://" + me.getActivity().getPackageName() + ".library.db/fetch_store/" + tmpStoreID + "/"),null,null,null,null).loadInBackground();
	        		if  (StoreRecord.getCount()==0)
	        		    a = (String) DateFormat.format("MM/dd/yyy hh:mm:ss a", TimeUnit.MILLISECONDS.convert(Integer.parseInt(tmpCreateDate), TimeUnit.SECONDS));
	        		    else
	        			a = StoreRecord.getString(StoreRecord.getColumnIndexOrThrow("Title"));
	        		StoreRecord.close(); 
	        		}
			} catch(Exception e) {}
			
            DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .cacheInMemory(false)
            .resetViewBeforeLoading(true)
            .build();

            Log.d("V1 Golf", "thumb path is " + StorageManager.getModelURL(tmpPath));
            ImageLoader.getInstance().displayImage(StorageManager.getModelURL(tmpPath), holder.icon, options);

            
			if (tmpDownloadFlag==1)
			{
	         // set the description
	         holder.text.setText(tmpDescription);

	         holder.text2.setText(a + " [" +stored_string + "]");

	         holder.text2.setTextColor(Color.GREEN);

			}
			else 
			{
	         // set the description
	         holder.text.setText(tmpDescription);

	         holder.text2.setText(a);

	         holder.text2.setTextColor(csl);

			}

	         
	         _lastswingid=tmpSwingID;
	    }
	 
	    // newView inflates the row layout and creates the holder
	    @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent2)
        {
	        // inflate the row layout from xml
        	int layout;
	        layout = R.layout.locker_item_old;

        	final View view = mInflater.inflate(layout, parent2, false);
	 
	        // make a new holder
	        final ViewHolder holder = new ViewHolder();
	 
	        // find the text views by id and inflate them into the holder
	        holder.separator = (TextView) view.findViewById(R.id.separator);
	        holder.icon = (ImageView) view.findViewById(R.id.icon2);
	        holder.text = (TextView) view.findViewById(R.id.firstLine);
	        holder.text2 = (TextView) view.findViewById(R.id.secondLine);
	 
	        // set the holder as the tag to recycle
	        view.setTag(holder);
	 
	        bindView(view, context, cursor);
	        return view;
	    }
	 

	    
	}
	   
	   Boolean paidFlag;
	
public class SelectLibraryTask extends AsyncTask<String, Void, String>
{

	@Override
	protected String doInBackground(String... urls)
	{

		if (NetworkConnectionUtils.isOnline(getActivity()) == true)
		{
			currentSwingID = "";
			currentStatusID = "";
			Boolean setCurrentVideo = false;
			String currentPath = "";
			String currentDescription = "";
			String currentAcademy = "";
			String currentStoreID = "";
			Long currentDate = null;

			String XMLData;

			URL url = null;


			try
			{

				if (getActivity().getPackageName().equals("com.v1sports.v1baseball"))
				{
	            	String sportid = Utils.getSportId(getActivity());		
	            	String accountid = Utils.getModelsAccount(getActivity());
	            	String accountid_isa = Utils.getPurchasedAccount(getActivity());		
	    			String myURI = "https://secure.lockerhost.example/android/xml_locker_md_new2.asp?App="  + Utils.getAppCode(getActivity()) + "&SportID=" + sportid + "&ModelsAccount=" + accountid + "&AcademyID=" + app_preferences.getString("AcademyID", "") + "&PurchaseAccount=" + accountid_isa;
			        url = new URL(myURI);
				}
				else
				{
	            	String sportid = Utils.getSportId(getActivity());		
	            	String accountid = Utils.getModelsAccount(getActivity());
	            	String accountid_isa = Login_String2;		
	    			String myURI = "https://secure.lockerhost.example/android/xml_locker_md_new2.asp?App="  + Utils.getAppCode(getActivity()) + "&SportID=" + sportid + "&ModelsAccount=" + accountid + "&AcademyID=" + app_preferences.getString("AcademyID", "") + "&PurchaseAccount=" + accountid_isa;
			        url = new URL(myURI);
				}
				Log.d("V1", url.toString());

	            URLConnection ucon = url.openConnection();
	            ucon.setConnectTimeout(3000);
	            ucon.setReadTimeout(30000);

                InputStream is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is, 1024);
                ByteArrayOutputStream baf = new ByteArrayOutputStream(1024);
                
                byte[] current = new byte[50];
                int bytesRead = 0;
                
                while ((bytesRead = bis.read(current,0,current.length)) != -1)
                {
                    baf.write(current,0,bytesRead);                
                }
                
                byte[] final_array = baf.toByteArray();
                String mp3url=new String(final_array);
	            
				bis.close();
				is.close();
				try
				{ // clean out locker
					if (getActivity().getPackageName().equals("com.v1.v1golf2"))
						getActivity().getContentResolver().delete(
								Uri.parse("content://"
										+ getActivity().getPackageName()
										+ ".library.db/delete_all_model_nonv1gp/"),
								null, null);
					else
						getActivity()
								.getContentResolver()
								.delete(Uri.parse("content://"
										+ getActivity().getPackageName()
										+ ".library.db/delete_all_model/"), null,
										null);
				} catch (Exception e1)
				{
				}
				
				XMLData=mp3url;

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(XMLData));

				int eventType = xpp.getEventType();

				String str = "";

				while (eventType != XmlPullParser.END_DOCUMENT && !isCancelled())
				{
					if (isCancelled())
					{
						if (getActivity() == null)
						{
						}
						else
				        getActivity().runOnUiThread(new Runnable()
				        {
				          public void run()
				          {
								Toast.makeText(getActivity().getApplicationContext(), getString(R.string.Models2), Toast.LENGTH_LONG).show();
								onPostExecute(null);
				          }
				        });
						eventType = XmlPullParser.END_DOCUMENT;
						continue;
					}

					if (eventType == XmlPullParser.START_TAG)
					{
						str = xpp.getName();

					} else if (eventType == XmlPullParser.END_TAG)
					{
						if ("LockerRecord".equals(xpp.getName()))
						{
								String sdcardfile = currentSwingID + "_model.jpg";

									if (setCurrentVideo) {

										String m = StorageManager.getMoviePath(currentPath);
										File f = new File(m);
										if (f.exists()) {

											ContentValues values= new ContentValues();
											values.put("SwingID", currentSwingID);
											values.put("Path", currentPath);
											values.put("Description", currentDescription);
											values.put("StatusID", "0");
											values.put("InstructorName", "1");
											values.put("Date", currentDate);
											values.put("AcademyID", currentAcademy);
											values.put("Thumb", sdcardfile);
											values.put("DeleteFlag", false);
											values.put("Organize", 0);
											values.put("SwingType", 10);
											values.put("AccountID", "0");
											values.put("AccountID_ISA", "0");
											values.put("Downloaded_Flag", 1);
											values.put("Orientation", 0);
											values.put("StoreID", currentStoreID);

											getActivity().getContentResolver().insert(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), values);

											{		
												ContentValues values2= new ContentValues();
												values2.put("Organize", 10);
												getActivity().getContentResolver().update(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/update_swing_misc/" + currentSwingID),values2,null,null);
											}

										}

										else {

											ContentValues values= new ContentValues();
											values.put("SwingID", currentSwingID);
											values.put("Path", currentPath);
											values.put("Description", currentDescription);
											values.put("StatusID", "0");
											values.put("InstructorName", "1");
											values.put("Date", currentDate);
											values.put("AcademyID", currentAcademy);
											values.put("Thumb", sdcardfile);
											values.put("DeleteFlag", false);
											values.put("Organize", 0);
											values.put("SwingType", 10);
											values.put("AccountID", "0");
											values.put("AccountID_ISA", "0");
											values.put("Downloaded_Flag", 0);
											values.put("Orientation", 0);
											values.put("StoreID", currentStoreID);

											getActivity().getContentResolver().insert(Uri.parse("content://" + getActivity().getPackageName() + ".library.db/create_video"), values);

										}

									}

							currentSwingID = "";
							currentStatusID = "";
							setCurrentVideo = false;
							currentPath = "";
							currentDescription = "";
							currentAcademy = "";
							currentStoreID = "";
							currentDate = null;
						}
					} else if (eventType == XmlPullParser.TEXT)
					{
						if (str.equals("SwingID"))
						{
							currentSwingID = xpp.getText();
						} else if (str.equals("Path"))
						{
							currentPath = xpp.getText();
						} else if (str.equals("Description"))
						{
							currentDescription = xpp.getText();
						} else if (str.equals("StatusID"))
						{
							currentStatusID = xpp.getText();
						} else if (str.equals("Instructor"))
						{
							if (xpp.getText().equals("NO NAME"))
							{
								setCurrentVideo = true;
							} else
							{
							}
						} else if (str.equals("Date"))
						{
							currentDate = Long.parseLong(xpp.getText());
						} else if (str.equals("Academy"))
						{
							currentAcademy = xpp.getText();
						} else if (str.equals("StoreID"))
						{
							currentStoreID = xpp.getText();
						}
					}

					eventType = xpp.next();
				}

				editor.putInt("modelsDrillsHash", XMLData.hashCode());
				editor.putBoolean("modelsDrillsChanged", false);
				editor.commit();
	      	  
			} catch (SocketTimeoutException e)
			{
				if (getActivity() == null)
				{
				} 
				else
		        getActivity().runOnUiThread(new Runnable()
		        {
		          public void run()
		          {
						AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
								.setTitle(getString(R.string.error))
								.setPositiveButton(getString(R.string.ok), null)
								.setMessage(getString(R.string.Models3))
								.create();
						try {
							alertDialog.show();
						} catch (Exception e) {}
		          }
		          });				
	        
			} catch (Exception e)
			{
				if (getActivity() == null)
				{
				} 
				else
		        getActivity().runOnUiThread(new Runnable()
		        {
		          public void run()
		          {
		        	  try {
							AlertDialog alertDialog2 = new AlertDialog.Builder(getActivity())
									.setTitle(getString(R.string.error))
									.setPositiveButton(getString(R.string.ok), null)
									.setMessage(getString(R.string.Drills4))
									.create();
							alertDialog2.show();
		        	  } catch (Exception e) {}
		          }
		        });
			}

			return null;

		} else
		{
			
			if (getActivity() == null)
			{
			} 
			else
	        getActivity().runOnUiThread(new Runnable()
	        {
	          public void run()
	          {
	        	    Log.d("V1", "models fragment - has internet connection failed");

					AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.error))
						.setPositiveButton(getString(R.string.ok), null).setMessage(getString(R.string.network_reconnect))
						.create();
					try {
						alertDialog.show();
						} catch (Exception e) { }
	          }
	          });				
		   
		  }

		return null;

	}

	@Override
	protected void onPostExecute(String result)
	{
    try {
        	 if( getActivity()==null ) { }
        	 else
        		 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        	 
    		  pullToRefreshView.setRefreshing(false);
    		  getLoaderManager().restartLoader(0, null, ModelsFragment.this);
    		  SelectLibraryTask = null;
      } catch (Exception e) { }

	}
}  
	
	private int models_sort=0;

   public void sortMe()
   {
        final CharSequence[] items = {getString(R.string.sort_alpha_a), getString(R.string.sort_alpha_d), getString(R.string.sort_date_a),getString(R.string.sort_date_d)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       builder.setTitle(getString(R.string.sort));

       builder.setNegativeButton(getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

        builder.setSingleChoiceItems(items, models_sort,new DialogInterface.OnClickListener()
        {

		    public void onClick(DialogInterface dialog, int position)
		    {
		    	dialog.dismiss();
		    	
		    	models_sort=position;

				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putInt("Models_Sort", position);
				editor.commit();
		        
		    	getLoaderManager().restartLoader(0, null, ModelsFragment.this);
		    }}
        );
        
        AlertDialog alert = builder.create();
        try {
		alert.show();
        } catch (Exception e) { }
        
 	   
   }	   
}
