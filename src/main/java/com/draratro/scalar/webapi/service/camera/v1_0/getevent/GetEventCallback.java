package com.draratro.scalar.webapi.service.camera.v1_0.getevent;

import com.draratro.mexi.webapi.Callbacks;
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
 * Callback
 */
public interface GetEventCallback extends Callbacks{


    /**
     * Callback method
     */
    public abstract void returnCb(
            final GetEventAvailableApiListParams availableApiList,
            final GetEventCameraStatusParams cameraStatus,
            final GetEventZoomInformationParams zoomInformation,
            final GetEventLiveviewStatusParams liveviewStatus,
            final GetEventLiveviewOrientationParams liveviewOrientation,
            final GetEventTakePictureParams[] takePicture,
            final GetEventContinuousErrorParams[] continuousShooting,
            final GetEventTriggeredErrorParams triggeredErrorExists,
            final GetEventSceneRecognitionParams sceneRecognition,
            final GetEventFormatStatusParams format,
            final GetEventStorageInformationParams[] storageInformation,
            final GetEventBeepModeParams beepMode,
            final GetEventCameraFunctionParams cameraFunction,
            final GetEventMovieQualityParams movieQuality,
            final GetEventStillSizeParams stillSize,
            final GetEventCameraFunctionResultParams cameraFunctionResult,
            final GetEventSteadyModeParams steadyMode,
            final GetEventViewAngleParams viewAngle,
            final GetEventExposureModeParams exposureMode,
            final GetEventPostviewImageSizeParams postviewImageSize,
            final GetEventSelfTimerParams selfTimer,
            final GetEventShootModeParams shootMode,
            final GetEventAELockParams aeLock,
            final GetEventBracketShootModeParams bracketShootMode,
            final GetEventCreativeStyleParams creativeStyle,
            final GetEventExposureCompensationParams exposureCompensation,
            final GetEventFlashModeParams flashMode,
            final GetEventFNumberParams fNumber,
            final GetEventFocusModeParams focusMode,
            final GetEventIsoSpeedRateParams isoSpeedRate,
            final GetEventPictureEffectParams pictureEffect,
            final GetEventProgramShiftParams programShift,
            final GetEventShutterSpeedParams shutterSpeed,
            final GetEventWhiteBalanceParams whiteBalance,
            final GetEventTouchAFPositionParams touchAFPosition);

}
