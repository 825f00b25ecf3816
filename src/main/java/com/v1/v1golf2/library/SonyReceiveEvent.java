/*
 * Receives camera events through the callback and passes the reported camera status to a
 * SonyCaptureVideo screen. returnCb stores the status on that screen and calls its no-media alert
 * when the status contains "Error". It also shows or hides the cheating dialog for recording
 * states, but only while the screen's appTrigger is false. setActivity must be called before any
 * event arrives, because returnCb uses the stored activity directly.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsBoolean;
import com.draratro.mexi.json.JsNumber;
import com.draratro.mexi.json.JsString;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractReceiveEventCallback;

/**
 * Operator class: Receive events.
 */
public class SonyReceiveEvent extends AbstractReceiveEventCallback {
	
	/**
	 * Set through setActivity and null until then.
	 */
	private SonyCaptureVideo myActivity;
	
	public SonyReceiveEvent(){
	}
	
	public void setActivity(SonyCaptureVideo activity){
		this.myActivity = activity;
	}
	
	/**
	 * Operator method : Handle camera status
	 * 
	 * @param code the status word
	 * @param message the status 
	 */
	public void handleStatus(int code, String message) {
		String str = "[" + code + "," + message + "]";
	}

	/**
	 * Handle the event and related parameters
	 */
	public void returnCb(String cameraStatus, boolean liveviewStatus,
			int zoomPosition, int zoomNumberBoxOrder,
			int zoomPositionBoxOrder, int zoomPositionBoxCount,
			String[] liveViewSizes, String[] postViewImageSize,
			boolean[] selfTimer, String[] timelapseShootInterval,
			String[] timeLapseNumber){
		
		// Each callback parameter is wrapped in a JSON value, and all of them are collected into
		// one array in parameter order.
		JsString ZoomDirection = new JsString(cameraStatus);
		JsBoolean TouchAFPosition = new JsBoolean(liveviewStatus);
		JsNumber LiveViewSize = new JsNumber(zoomPosition);
		JsNumber PostviewSize = new JsNumber(zoomNumberBoxOrder);
		JsNumber SurreType = new JsNumber(zoomPositionBoxOrder);
		JsNumber TrackingFocus = new JsNumber(zoomPositionBoxCount);
		JsArray Converged = new JsArray(liveViewSizes);
		JsArray ImageFormat = new JsArray(postViewImageSize);
		JsArray Op = new JsArray(selfTimer);
		JsArray SurreInfo = new JsArray(timelapseShootInterval);
		JsArray TimeLapseInfo = new JsArray(timeLapseNumber);
		
		JsArray jsArray = new JsArray();
		jsArray.add(ZoomDirection);
		jsArray.add(TouchAFPosition);
		jsArray.add(LiveViewSize);
		jsArray.add(PostviewSize);
		jsArray.add(SurreType);
		jsArray.add(TrackingFocus);
		jsArray.add(Converged);
		jsArray.add(ImageFormat);
		jsArray.add(Op);
		jsArray.add(SurreInfo);
		jsArray.add(TimeLapseInfo);
		
		// The status is stored before any check, so the screen holds the latest value even when a
		// check below returns early.
		myActivity.cameraStatus = cameraStatus;
		
		Log.d("V1", "get event camera status = " + cameraStatus);
		if (cameraStatus.contains("Error")) {
			Log.d("V1", "trying to go to alert no media");
			myActivity.alertNoMedia();
		}
		
		// While appTrigger is true, camera recording states leave the cheating dialog alone.
		if (!myActivity.appTrigger) {	
			if (cameraStatus.contains("MovieRecording")) { // recording
				// The camera is recording while isCapturing is false, so the dialog is shown and
				// the method returns before the MovieSaving check.
				if (!myActivity.isCapturing) { // capture flag is false
					myActivity.cheatingDialog(true);
					return;
				}
			}
			
			if (cameraStatus.contains("MovieWaitRecStart")) {  // waiting to start recording
				if (!myActivity.isCapturing) { // capture flag is false
					myActivity.cheatingDialog(true);
					return;
				}
			}
			
			// MovieSaving hides the dialog whatever value isCapturing holds.
			if (cameraStatus.contains("MovieSaving")) { // when record stop
				myActivity.cheatingDialog(false);
			}
		}

	}

}
