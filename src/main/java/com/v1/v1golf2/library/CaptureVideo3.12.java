package com.v1.v1golf2.library;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.google.android.gms.wearable.MessageApi;
import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;

public class CaptureVideo3 extends BaseActivity_Plain  implements MessageApi.MessageListener,SurfaceHolder.Callback,
	Camera.PreviewCallback,ShutterButton.OnShutterButtonListener,MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener{

	SharedPreferences app_preferences;

	private class RedirectTask extends AsyncTask<String, Integer, Integer> {

	@Override protected void onPostExecute(Integer result) { 
		try{
			String extension = ".mp4";
			if(app_preferences.getBoolean("legacy_capture", false)){
				extension = ".3gp";
			}
		mWaiting.setVisibility(View.GONE);

		if(result == 1 || result == 2 || result == 3){
		
		}else{
			Toast.makeText(getApplicationContext(),getString(R.string.capture_error4), Toast.LENGTH_LONG).show();
			onBackPressed();
			return;
		}

		if(result == 2 ){
			mOrientationListener.enable();
			startPreview();
			prepareRecorder();
			return;
		}else{
			if( (isDriving || isPutting || isChipping || isPitching || isSand) && result != 3 ){
				mOrientationListener.enable();
				startPreview();
				prepareRecorder();

				if(isPutting || isChipping || isPitching){
					mTimerText.setText("T - " + rest_time /1000);
					mTimerText.setVisibility(View.VISIBLE);
					mTimerShowing = true;
					mShutterButton.performClick();
				}
				return;
			}
		}

		stopRecording();
		releaseCamera();

		if(!skipTrimDialog && !isSwingMode){
			// let the user trim now, later, or record another video
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			orientationHolder = mCurrentOrientation;
			AlertDialog.Builder builder = new AlertDialog.Builder(CaptureVideo3.this);

			View theView = getLayoutInflater().inflate(R.layout.button_layout, null);
			builder.setView(theView);
			final String suffix = extension;
			builder.setMessage(getString(R.string.trim_header))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.trim_now),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					String toolSelect = app_preferences.getString("newTrim", "0");
					if( toolSelect.equals("2") ){
					Intent i = new Intent(CaptureVideo3.this, AnalyzeActivity.class);
					i.putExtra("fromDash", getFromDash());
					i.putExtra("Encoded_Path", path + suffix);
					i.putExtra("swing_type", 2);
					i.putExtra("TrimFlag", 1);
						if( lockOrientation ){
							i.putExtra("TrimOrientation", (orientationHolder+1));
						}else{
							i.putExtra("TrimOrientation", orientationHolder);
						}
							i.putExtra("desc", getString(R.string.captured_video));
						startActivity(i);
					}else{
						Intent intent = new Intent(CaptureVideo3.this, TrimVideo.class);
						intent.putExtra("fromDash", getFromDash());  
						intent.putExtra("Encoded_Path", path + suffix);
						intent.putExtra("swing_type", 2);
						intent.putExtra("desc", getString(R.string.captured_video));
						intent.putExtra("fromCapture", true);
						if( mCurrentOrientation == 4){
							intent.putExtra("flipFlag", true);
						}
						intent.putExtra("rotationHint", lockOrientation);
						startActivity(intent);
					}
				}
			})
			.setNeutralButton(getString(R.string.trim_later),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if( Dashboard.mainActivityIsOpen() ){
						// the dashboard is already open, only this screen closes
					}else if( getFromDash() ){
						Intent intent = new Intent(CaptureVideo3.this, Dashboard.class);
						startActivity(intent);
						Intent signPass = new Intent("kill");
						signPass.setType("text/plain");
						sendBroadcast(signPass);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
					finish();
				}

			})
			.setNegativeButton(getString(R.string.trim_record_another),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
					Intent intent = new Intent(CaptureVideo3.this, CaptureVideo3.class);
					intent.putExtra("fromDash", getFromDash());
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			alert = builder.create();  

			Button sendastream = (Button) theView.findViewById(R.id.button1);
			sendastream.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v){
					alert.dismiss();
					Intent i = new Intent(CaptureVideo3.this, AnalyzeActivity.class);
					i.putExtra("fromDash", getFromDash());
					i.putExtra("Encoded_Path", path + suffix);
					i.putExtra("Trim_Start", (float) 0.0f);
					i.putExtra("Trim_Finish", (float) 1000f);
					i.putExtra("TrimFlag", 2);
					if( lockOrientation ){
						i.putExtra("TrimOrientation", (orientationHolder+1));
					}else{
						i.putExtra("TrimOrientation", orientationHolder);
					}
					i.putExtra("swing_type", 2);
					i.putExtra("desc", getString(R.string.captured_video));
					startActivity(i);
				}
			});
			if (!isFinishing()){
			    alert.show();
			}else{
				Log.d("V1", "reporting that it's finishing");
			}
		}else{
			Intent i = new Intent(CaptureVideo3.this, AnalyzeActivity.class);
			i.putExtra("fromDash", getFromDash());
			i.putExtra("Encoded_Path", path + extension);
			i.putExtra("Trim_Start", (float) 0.0f);
			i.putExtra("Trim_Finish", (float) 1000f);
			if(isSwingMode){
				i.putExtra("TrimFlag", 0);
			}else{
				i.putExtra("TrimFlag", 2);
			}
			if( mCapturingModeName.equals("v1mode") ){
				i.putExtra("fromSonyCamApp", true);
			}
			if( lockOrientation ){

				if(orientation == 4){
					orientation = 0;   //flip override
				}else if( orientation == 0){
					orientation = 4;  //override to flip image
				}
			}
			i.putExtra("TrimOrientation", orientation);
			i.putExtra("swing_type", 2);
			i.putExtra("desc", getString(R.string.captured_video));
			startActivity(i);
			CaptureVideo3.this.finish();
		}

		} catch(Exception e) {
	        e.printStackTrace();
	    }
		}
	}
	
	private class MyOnModeFinishListener implements CapturingModeSelector.OnModeFinishListener {
		@Override
		public void onModeFinish() {
			mCapturingModeSelector.close();
			stopRecording();
			finish();
		}
	}
	}
