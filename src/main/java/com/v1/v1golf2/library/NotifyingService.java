/*
 * Runs a daemon thread that, while a user is logged in, repeatedly polls a remote locker listing,
 * merges each swing into the local content provider and notifies about new or changed swings. It
 * then checks the row from the fetch_recent_queued query and notifies when that encode job
 * finishes or fails. onStart starts the thread only when none is alive; onDestroy interrupts it
 * and cancels both notifications. Login strings pass from the thread to the notification helpers
 * through fields. Each pass sleeps for the notify_frequency preference, and an interrupt ends the
 * loop.
 */
package com.v1.v1golf2.library;

import android.content.ContentValues;

import com.v1.v1golf2.SplashScreen_Flip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NotifyingService extends Service {

	private NotificationManager mNM;
	/**
	 * Holds the live polling thread. onStart checks it and onDestroy clears it.
	 */
	private Thread notifyingThread;
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;

	/**
	 * Fixed ids, so each new notification replaces the earlier one of its kind and onDestroy can
	 * cancel both.
	 */
	static private int SWING_NOTIFICATIONS = 481516;
	static private int ENCODE_NOTIFICATIONS = 2342;
	private V1GolfLib application;
	/**
	 * Refreshed at the start of every pass and read later by showNotification for its launch
	 * intent.
	 */
	private String Login_String="";
	private String Login_String2="";

	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		application = (V1GolfLib) getApplication();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// onStart can be delivered many times, and this guard keeps a single poller alive.
		if (notifyingThread != null && notifyingThread.isAlive()) {
			return;
		}

		notifyingThread = new Thread(null, mTask, "NotifyingService");
		notifyingThread.setDaemon(true);
		notifyingThread.start();
	}

	@Override
	public void onDestroy() {
		Login_String="";

		if (notifyingThread != null) {
			// The field is cleared before the interrupt so a later onStart starts a fresh thread.
			// If the thread is busy with network or database work, the interrupt flag stays set
			// and the next Thread.sleep throws at once, so the loop ends after its current pass.
			Thread moribund = notifyingThread;
			notifyingThread = null;
			moribund.interrupt();
		}
		
		mNM.cancel(SWING_NOTIFICATIONS);
		mNM.cancel(ENCODE_NOTIFICATIONS);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private Runnable mTask = new Runnable()  {

		public void run() {

			// These locals are declared outside the loop so that per-swing values survive across
			// parser events, and the pending notification text survives across passes.
			Boolean running = true;
			Boolean updateFlag = false;
			List<String> updatedSwings = new ArrayList<String>();
			String currentTag="";
			String currentSwingID="";
			String currentPath="";
			String currentDesc="";
			String currentStatusID="";
			String currentInstructor="";
			Long currentDate=null;
			String currentAcademy = "";
			String currentThumb = "";
			String toNotify="";
			String Media_Status="";

			app_preferences = PreferenceManager.getDefaultSharedPreferences(NotifyingService.this);
			editor = app_preferences.edit();		

			while (running) {

				// Both logins are read again on each pass, so signing in or out takes effect
				// without restarting the service.
				Login_String = app_preferences.getString("LoggedInUser","");
				Login_String2 = app_preferences.getString("LoggedInUser_ISA","");

				// A login value containing either word stops the service and leaves the loop for
				// good.
				if (Login_String.contains("Network") || Login_String.contains("Host")){
					stopSelf();
					break;
				}

				/******************************************************************************
				 * 
				 * Check V1GA For Swings
				 * 
				 ******************************************************************************/
				if (!Login_String.equals("") || !Login_String2.equals(""))
				{
					try
					{
						// Either account id may be empty here; the request sends both.
						URL url = new URL("http://www.swingacademy.example/android/xml_locker2.asp?V1GA_AccountID="+Login_String+"&ISA_AccountID="+Login_String2);
						URLConnection ucon = url.openConnection();

						InputStream is = ucon.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is, 1024 * 64);
						ByteArrayBuffer baf = new ByteArrayBuffer(1024* 64);
						int current = 0;

						while ((current = bis.read()) != -1) {
							baf.append((byte) current);
						}
						bis.close();
						is.close();
						String myString = new String(baf.toByteArray());

						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(new StringReader(myString));
						int eventType = xpp.getEventType();

						// START_TAG records the element name and END_TAG clears it, so whitespace
						// between elements is not stored in any field. TEXT events fill the
						// per-swing fields.
						while (eventType != XmlPullParser.END_DOCUMENT) 
						{
							if(eventType == XmlPullParser.START_TAG) 
							{  		
								currentTag = xpp.getName();
							} 
							else if (eventType == XmlPullParser.END_TAG)
							{
								currentTag = "";
							}
							else if (eventType == XmlPullParser.TEXT)
							{

								// A non-numeric Date throws, and the outer catch drops the rest of
								// the document for this pass.
								if (currentTag.equals("SwingID")){currentSwingID = xpp.getText();}
								else if (currentTag.equals("Path")){currentPath = xpp.getText();}
								else if (currentTag.equals("Description")){currentDesc = xpp.getText();}
								else if (currentTag.equals("StatusID")){currentStatusID = xpp.getText();}
								else if (currentTag.equals("Instructor")){currentInstructor = xpp.getText();}
								else if (currentTag.equals("Date")){currentDate = Long.parseLong(xpp.getText());}
								else if (currentTag.equals("Academy"))
								{
									// The Academy text closes a record, so the feed must list
									// SwingID, Path, Description, StatusID, Instructor and Date
									// before Academy in each swing.
									currentAcademy = xpp.getText();
									int current2 = 0;

									// The row count decides the path: zero rows inserts a new
									// swing, otherwise the existing row is updated.
									Cursor mSwingsCursor = getContentResolver().query(Uri.parse("content://" + getPackageName() + ".library.db/fetch_swing_swingid/" + currentSwingID + "/" + currentAcademy), null, null, null, null);
									// On an empty cursor this returns false. Column reads below
									// happen only when the count is above zero.
									mSwingsCursor.moveToFirst();

									// Status "3" uses the _A thumbnail name and every other status
									// uses _V, for example swing 42 with status 3 gives 42_A.jpg.
									if (!currentStatusID.equals("3"))
									{
										currentThumb = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files/"+currentSwingID+"_V.jpg";   
									}
									else
									{
										currentThumb = Environment.getExternalStorageDirectory()+"/v1golf/Android/data/com.v1.v1golf2/files/"+currentSwingID+"_A.jpg";  
									}

									File file = new File(currentThumb);

									if (mSwingsCursor.getCount() == 0)
									{
										if (!file.exists())
										{
											String image_URL = "";
											try {
												// The download takes two steps: this response body
												// is itself the image URL. If either step fails,
												// image_URL holds the exception message, and when
												// new URL then throws, the outer catch ends this
												// pass's parse.
												image_URL = "http://www.swingacademy.example/android/thumb_swingid2.asp?AcademyID="+currentAcademy+"&SwingID="+currentSwingID+"&Status="+currentStatusID;
												url = new URL(image_URL);
												ucon = url.openConnection();
												is = ucon.getInputStream();
												bis = new BufferedInputStream(is, 1024 * 64);
												baf = new ByteArrayBuffer(1024 * 64);

												try {
													while ((current2 = bis.read()) != -1) {
														baf.append((byte) current2);
													}
													bis.close();
													is.close();
													image_URL = new String(baf.toByteArray());

												} 
												catch (Exception e) 
												{
													image_URL = e.getMessage();
												}

											} 
											catch (Exception e) 
											{
												image_URL = e.getMessage();
											}

											Bitmap bitmap = null;
											URL thumbURL = new URL(image_URL);
											bitmap = BitmapFactory.decodeStream(thumbURL.openStream());
											// Re-encodes the downloaded image as a JPEG at quality
											// 75 into the thumbnail path.
											bitmap.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(file));
											bitmap.recycle();
										}	



										// Every swing counted here adds one to the notification
										// total after the parse.
										updateFlag = true;
										Log.e("added_swing1",currentSwingID);
										updatedSwings.add(currentSwingID);

										// Statuses 0 to 3 map to a label. Any other number leaves
										// toNotify as it was, and non-numeric text throws.
										switch (Integer.parseInt(currentStatusID))
										{
										case 0:
											toNotify = "Swing #"+currentSwingID+" - New";
											break;
										case 1:
											toNotify = "Swing #"+currentSwingID+" - Assigned";
											break;
										case 2:
											toNotify = "Swing #"+currentSwingID+" - Accepted";
											break;
										case 3:
											toNotify = "Swing #"+currentSwingID+" - Analyzed";
											break;
										}
									}
									else if (!currentStatusID.equals(mSwingsCursor.getString(mSwingsCursor.getColumnIndexOrThrow("StatusID"))) && !currentStatusID.equals("1"))
									{
										// Reached for an existing row whose stored StatusID
										// differs from the feed, unless the new status is 1. For
										// example, stored 2 and feed 3 is counted, while stored 0
										// and feed 1 is only updated below with no notification.
										if (!file.exists())
										{
											String image_URL = "";

											try {
												// Unlike the request for a new swing, this one sends
												// no AcademyID.
												image_URL = "http://www.swingacademy.example/android/thumb_swingid2.asp?SwingID="+currentSwingID+"&Status="+currentStatusID;
												url = new URL(image_URL);
												ucon = url.openConnection();
												is = ucon.getInputStream();
												bis = new BufferedInputStream(is, 1024 * 64);
												baf = new ByteArrayBuffer(1024 * 64);

												try {
													while ((current2 = bis.read()) != -1) {
														baf.append((byte) current2);
													}
													bis.close();
													is.close();
													image_URL = new String(baf.toByteArray());

												} 
												catch (Exception e) 
												{
													image_URL = e.getMessage();
												}

											} 
											catch (Exception e) 
											{
												image_URL = e.getMessage();
											}

											Bitmap bitmap = null;
											URL thumbURL = new URL(image_URL);
											bitmap = BitmapFactory.decodeStream(thumbURL.openStream());
											bitmap.compress(Bitmap.CompressFormat.JPEG, 75, new FileOutputStream(file));
											bitmap.recycle();
										}	

										updateFlag = true;
										Log.e("added_swing2",currentSwingID);
										updatedSwings.add(currentSwingID);
										switch (Integer.parseInt(currentStatusID))
										{
										case 0:
											toNotify = "Swing #"+currentSwingID+" - New";
											break;
										case 1:
											toNotify = "Swing #"+currentSwingID+" - Assigned";
											break;
										case 2:
											toNotify = "Swing #"+currentSwingID+" - Accepted";
											break;
										case 3:
											toNotify = "Swing #"+currentSwingID+" - Analyzed";
											break;
										}
									}

									
									// Every existing row is rewritten, changed or not. It keeps
									// its local Description and takes all other columns from the
									// feed.
									if (mSwingsCursor.getCount() > 0)
									{
										String setDesc = mSwingsCursor.getString(mSwingsCursor.getColumnIndexOrThrow("Description"));
										getContentResolver().update(Uri.parse("content://" + getPackageName() + ".library.db/update_swing_swingid/" + currentSwingID), swingValues(currentPath,setDesc,currentStatusID,currentInstructor,currentDate,currentAcademy,currentThumb), null, null);
									}
									else
									{
										// A new row gets fixed defaults for its type,
										// organization, store and download state, plus both login
										// ids.
										ContentValues values = swingValues(currentPath,currentDesc,currentStatusID,currentInstructor,currentDate,currentAcademy,currentThumb);
										values.put("SwingID", currentSwingID); values.put("Organize", 0); values.put("SwingType", 9);
										values.put("AccountID", Login_String); values.put("AccountID_ISA", Login_String2); values.put("Downloaded_Flag", 0);
										values.put("Orientation", 0); values.put("StoreID", 0);
										getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);
									}

									mSwingsCursor.close();
									// The per-swing fields are cleared so the next record cannot
									// inherit them. Academy and thumb are not cleared but are set
									// again at each Academy element.
									currentSwingID="";
									currentPath="";
									currentDesc="";
									currentStatusID="";
									currentInstructor="";
									currentDate=null;
								}
							}  
							eventType = xpp.next();
						}      
					}
					catch (Exception e) 
					{
					}

					// Swings counted before an aborted parse still notify. For example, 2 stored
					// notifications plus 1 new swing stores 3 and shows "Swings Updated: 3", while
					// 0 plus 1 shows that swing's own label.
					if (updateFlag == true)
					{
						Integer currentNotifications = app_preferences.getInt("currentNotifications",0);
						editor.putInt("currentNotifications",currentNotifications + updatedSwings.size());
						editor.putInt("swingsExpandedGroup", -1);
						editor.putInt("storedExpandedGroup", -1);
						editor.commit();

						Boolean enable_notifications = app_preferences.getBoolean("notify",true);
						if (enable_notifications)
						{
							if( (currentNotifications + updatedSwings.size()) > 1){ toNotify = "Swings Updated: "+(currentNotifications + updatedSwings.size()); }
							showNotification(R.drawable.icon_2,toNotify);
						}

						updateFlag=false;
						updatedSwings.clear();
					}


				}

				// This encode check runs on every pass, whether or not anyone is logged in. The
				// columns are read by position 1 to 4.
				Cursor mQueueCursor = getContentResolver().query(Uri.parse("content://" + getPackageName() + ".library.db/fetch_recent_queued"), null, null, null, null);
				if (mQueueCursor.getCount() > 0)
				{
					mQueueCursor.moveToFirst();
					String QueuedMediaID = mQueueCursor.getString(1);
					String QueuedPath = mQueueCursor.getString(2);
					String QueuedSwingID = mQueueCursor.getString(3);
					Integer QueuedSwingType = mQueueCursor.getInt(4);
					Media_Status = "";

					try
					{
						URL url = new URL("http://www.swingacademy.example/android/encode.asp?MediaID="+QueuedMediaID);
						URLConnection ucon = url.openConnection();
						InputStream is = ucon.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);

						BufferedReader br=new BufferedReader(new InputStreamReader(bis));
						String strLine = br.readLine();

						// Keeps the text after the first '=', so "Status=Finished" gives
						// "Finished". A line with no '=' throws on index 1, and the catch leaves
						// Media_Status as "".
						Media_Status = strLine.split("=")[1];
						br.close();
						bis.close();
						is.close();
					}
					catch (Exception e)
					{

					}

					boolean error_flag=false;

					if (Media_Status.equals("Error")){ error_flag = true; }
					// Only Finished or Error removes the queued row, which lets the next pass
					// check the next job. Any other status keeps the row so it is polled again.
					if (Media_Status.equals("Finished") || error_flag)
					{

						Boolean enable_notifications = app_preferences.getBoolean("notify",true);
						if (enable_notifications)
						{
							showNotification2(R.drawable.icon_2, QueuedSwingID,QueuedPath,QueuedSwingType,error_flag);
						}

						getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_queued/" + QueuedMediaID), null, null);
					}
				}

				mQueueCursor.close();

				try {
					// The preference holds milliseconds as a string; the default of 300000 is five
					// minutes.
					int gap = Integer.parseInt(app_preferences.getString("notify_frequency","300000"));
					Thread.sleep(gap);
				} 
				catch (InterruptedException e) 
				{
					// The interrupt from onDestroy arrives here and ends the loop.
					e.printStackTrace();
					running = false;
				}
			}
		}
	};

	/**
	 * Returned by onBind; it adds no transactions of its own beyond the base Binder.
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	/**
	 * Posts a notification with sound, vibration, a blue light (300 ms on, 1000 ms off) and
	 * auto-cancel. Tapping it opens SplashScreen_Flip with the login and a Refresh extra.
	 */
	private void showNotification(int moodId, String textId) {

		CharSequence text = textId;
		Notification notification = new Notification(moodId, text,System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;

		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, SplashScreen_Flip.class).putExtra("Login_String",Login_String).putExtra("Refresh","True"), PendingIntent.FLAG_IMMUTABLE);

		// Set the info for the views that show in the notification panel.
		notification.contentIntent = contentIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, getText(R.string.notify_title));
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);

		mNM.notify(SWING_NOTIFICATIONS, notification);
	}

	/**
	 * The title and text depend on error_flag. Only a successful encode gets an intent that opens
	 * DownloadEncodedVideo with the swing's type, id and path.
	 */
	private void showNotification2(int moodId, String textId,String path,Integer swingtype,boolean error_flag) {

		String title;
		CharSequence text;
		Notification notification;

		if (error_flag)
		{
			title = "Swing #"+textId+" Encoding Error";
			text = "Swing #"+textId+" has not finished encoding, due to an error.";
			notification = new Notification(moodId, title,System.currentTimeMillis());
		}
		else
		{
			title = "Swing #"+textId+" Encoded";
			text = "Swing #"+textId+" has finished encoding.";
			notification = new Notification(moodId, title,System.currentTimeMillis());
		}

		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		
		PendingIntent contentIntent;
		
		if (error_flag)
		{
			contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE); // no screen to open; API 31+ needs an intent and a mutability flag
		}
		else
		{
			// PendingIntent matching ignores extras but compares data, so a data URI made unique
			// with elapsedRealtime keeps an older pending intent with other extras from being
			// reused.
			contentIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, DownloadEncodedVideo.class).setData(Uri.parse("foobar://"+SystemClock.elapsedRealtime())).putExtra("SwingType",swingtype).putExtra("SwingID",textId).putExtra("Path", path), PendingIntent.FLAG_IMMUTABLE);
		}

		// Set the info for the views that show in the notification panel.
		notification.contentIntent = contentIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, getText(R.string.notify_title2));
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);

		mNM.notify(ENCODE_NOTIFICATIONS, notification);
	}

	/* the columns that the older database adapter wrote for a locker swing */
	private static ContentValues swingValues(String path, String desc, String statusId, String instructor, Long date, String academy, String thumb) {
		// Shared by the insert and update paths. DeleteFlag is always written as false, and Date
		// is null when a record had no Date element before Academy.
		ContentValues values = new ContentValues();
		values.put("Path", path);
		values.put("Description", desc);
		values.put("StatusID", statusId);
		values.put("InstructorName", instructor);
		values.put("Date", date);
		values.put("AcademyID", academy);
		values.put("Thumb", thumb);
		values.put("DeleteFlag", false);
		return values;
	}
}
