package com.v1.v1golf2.library;

import android.app.Activity;
import android.util.Log;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetEventCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventAELockParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventAvailableApiListParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventBeepModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventBracketShootModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCameraFunctionParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCameraFunctionResultParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCameraStatusParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventContinuousErrorParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCreativeStyleParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventExposureCompensationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventExposureModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFNumberParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFlashModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFocusModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFormatStatusParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventIsoSpeedRateParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventLiveviewOrientationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventLiveviewStatusParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventMovieQualityParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventPictureEffectParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventPostviewImageSizeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventProgramShiftParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventSceneRecognitionParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventSelfTimerParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventShootModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventShutterSpeedParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventSteadyModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventStillSizeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventStorageInformationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventTakePictureParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventTouchAFPositionParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventTriggeredErrorParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventViewAngleParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventWhiteBalanceParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventZoomInformationParams;

/**
 * setActivity must be given either a SonyCaptureVideo or a SonyContentActivity. Any other activity
 * falls into the second branch of returnCb, and the cast there fails.
 */
public class SonyGetEvent extends AbstractGetEventCallback {
    private Activity myActivity;

    public void setActivity(Activity myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * @param statusCode Status code of the function
     * @param errorMessage Error messsage
     */
    @Override

    public void handleStatus(int statusCode, String errorMessage) {
        String status = "[" + statusCode +"," + errorMessage + "]";
    }

    /**
     * @param a_AvailableApiList A complete list of all available API.
     * @param a_CameraStatus The current status of the camera.
     * @param a_ZoomInformation The current zoom information.
     * @param a_LiveviewStatus The current liveview status.
     * @param a_LiveviewOrientation The current liveview image orientation.
     * @param a_TakePicture An array of URIs of currently taken pictures.
     * @param a_ContinuousError An array of errors, that happend during shooting in a continuous mode.
     * @param a_TriggerError An error, that happened during shooting in a non-continuous mode.
     * @param a_SceneRecognition The current Scene Recognition.
     * @param a_FormatStatus Format status.
     * @param a_StorageInformation An array of storage information.
     * @param a_BeepMode The current beep mode.
     * @param a_CameraFunction The current camera function status.
     * @param a_MovieQuality The current movie quality.
     * @param a_StillSize The current still picture size.
     * @param a_CameraFunctionResult The camera function change result.
     * @param a_SteadyMode The current steady mode.
     * @param a_ViewAngle The current view angle.
     * @param a_ExposureMode The current exposure mode.
     * @param a_PostviewImageSize The current post view size.
     * @param a_SelfTimer The current Self Timer countdown seconds.
     * @param a_ShootMode The current shoot mode.
     * @param a_AELock AE Lock state status.
     * @param a_BracketShootMode The current value of bracket shoot mode status.
     * @param a_CreativeStyle The current creative style setting.
     * @param a_ExposureCompensation The current exposure compensation value.
     * @param a_FlashMode The current flash mode.
     * @param a_FNumber The current F number.
     * @param a_FocusMode The current focus mode.
     * @param a_IsoSpeedRate The current ISO speed rate.
     * @param a_PictureEffect The Current picture effect.
     * @param a_ProgramShift The current program shift value.
     * @param a_ShutterSpeed The current shutter speed.
     * @param a_WhiteBalance The current white balance.
     * @param a_TouchAFPosition The current touch AF position (normalized).
     */
    @Override
    public void returnCb(GetEventAvailableApiListParams a_AvailableApiList,
                         GetEventCameraStatusParams a_CameraStatus,
                         GetEventZoomInformationParams a_ZoomInformation,
                         GetEventLiveviewStatusParams a_LiveviewStatus,
                         GetEventLiveviewOrientationParams a_LiveviewOrientation,
                         GetEventTakePictureParams[] a_TakePicture,
                         GetEventContinuousErrorParams[] a_ContinuousError,
                         GetEventTriggeredErrorParams a_TriggerError,
                         GetEventSceneRecognitionParams a_SceneRecognition,
                         GetEventFormatStatusParams a_FormatStatus,
                         GetEventStorageInformationParams[] a_StorageInformation,
                         GetEventBeepModeParams a_BeepMode,
                         GetEventCameraFunctionParams a_CameraFunction,
                         GetEventMovieQualityParams a_MovieQuality,
                         GetEventStillSizeParams a_StillSize,
                         GetEventCameraFunctionResultParams a_CameraFunctionResult,
                         GetEventSteadyModeParams a_SteadyMode,
                         GetEventViewAngleParams a_ViewAngle,
                         GetEventExposureModeParams a_ExposureMode,
                         GetEventPostviewImageSizeParams a_PostviewImageSize,
                         GetEventSelfTimerParams a_SelfTimer,
                         GetEventShootModeParams a_ShootMode,
                         GetEventAELockParams a_AELock,
                         GetEventBracketShootModeParams a_BracketShootMode,
                         GetEventCreativeStyleParams a_CreativeStyle,
                         GetEventExposureCompensationParams a_ExposureCompensation,
                         GetEventFlashModeParams a_FlashMode,
                         GetEventFNumberParams a_FNumber,
                         GetEventFocusModeParams a_FocusMode,
                         GetEventIsoSpeedRateParams a_IsoSpeedRate,
                         GetEventPictureEffectParams a_PictureEffect,
                         GetEventProgramShiftParams a_ProgramShift,
                         GetEventShutterSpeedParams a_ShutterSpeed,
                         GetEventWhiteBalanceParams a_WhiteBalance,
                         GetEventTouchAFPositionParams a_TouchAFPosition) {

        // The activity type chooses the handling. Every path reads a_CameraStatus.cameraStatus, so
        // each event must carry a camera status. For SonyCaptureVideo, the status is stored on the
        // activity before any check, so it always holds the latest value, even when nothing else
        // below fires.
        if ( myActivity instanceof SonyCaptureVideo) {
            ((SonyCaptureVideo) myActivity).cameraStatus = a_CameraStatus.cameraStatus;

            Log.d("V1", "get event camera status = " + a_CameraStatus.cameraStatus);
            Log.d("V1", "get event isCapturing = " + ((SonyCaptureVideo) myActivity).isCapturing);
            Log.d("V1", "get event appTrigger = " + ((SonyCaptureVideo) myActivity).appTrigger);

            // This is a case-sensitive substring match, so any status text containing "Error"
            // calls alertNoMedia. The method does not return here, so the trigger and flip checks
            // below still run for the same event.
            if (a_CameraStatus.cameraStatus.contains("Error")) {
                Log.d("V1", "trying to go to alert no media");
                ((SonyCaptureVideo) myActivity).alertNoMedia();
            }

            // Recording not started by the app: only the first matching status is handled
            if(!((SonyCaptureVideo) myActivity).appTrigger) {
                // MovieRecording and MovieWaitRecStart call cheatingDialog(true) only while
                // isCapturing is false. While isCapturing is true, both fall through to the
                // MovieSaving test.
                if(a_CameraStatus.cameraStatus.contains("MovieRecording")
                        && !((SonyCaptureVideo) myActivity).isCapturing){
                    ((SonyCaptureVideo) myActivity).cheatingDialog(true);
                }
                else if(a_CameraStatus.cameraStatus.contains("MovieWaitRecStart")
                        && !((SonyCaptureVideo) myActivity).isCapturing){
                    ((SonyCaptureVideo) myActivity).cheatingDialog(true);
                }
                else if(a_CameraStatus.cameraStatus.contains("MovieSaving")){
                    // A MovieSaving status ends the chain either way, but cheatingDialog(false) is
                    // called only while isCapturing is true.
                    if(((SonyCaptureVideo) myActivity).isCapturing)
                        ((SonyCaptureVideo) myActivity).cheatingDialog(false);
                }
            }

            // While flipFlag is set, each event whose status lacks "ContentsTransfer" calls
            // flipCamera again. The first event that has it clears flipFlag before calling
            // flipCamera2, so later events skip this block until flipFlag is set again.
            if(((SonyCaptureVideo) myActivity).flipFlag) {
                if (!a_CameraStatus.cameraStatus.contains("ContentsTransfer")) {
                    ((SonyCaptureVideo) myActivity).flipCamera();
                }
                else {
                    ((SonyCaptureVideo) myActivity).flipFlag=false;
                    ((SonyCaptureVideo) myActivity).flipCamera2();
                }
            }
        }
        else {
            // No flag guards this branch. Every status without "IDLE" calls flipCamera, and every
            // status containing "IDLE" calls flipCamera2, so repeated IDLE events call flipCamera2
            // each time.
            if (!a_CameraStatus.cameraStatus.contains("IDLE")) {
                ((SonyContentActivity) myActivity).flipCamera();
            }
            else {
                ((SonyContentActivity) myActivity).flipCamera2();
            }
        }
    }
}
