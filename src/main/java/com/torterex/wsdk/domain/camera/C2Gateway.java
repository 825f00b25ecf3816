package com.torterex.wsdk.domain.camera;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.service.C2Service;

public class C2Gateway {
    private final Context mContext;
    private final GoProCamera mCamera;

    public C2Gateway(final Context context, final GoProCamera camera) {
        mContext = context;
        mCamera = camera;
    }

    /**
     * Toggles shutter. Turns shutter off if it was running
     */
    public void remoteToggleShutter() {
        // The negated state always differs from the current one, so a command is always sent
        // unless the camera is in Settings mode.
        setShutter(!mCamera.isShutterOn());
    }

    /**
     * Starts or stops the shutter. Does nothing while the camera is in settings mode.
     *
     * @param turnOn whether to turn shutter on
     */
    public void setShutter(final boolean turnOn) {
        // This check comes before the state comparison, so Settings mode blocks both turning the
        // shutter on and turning it off.
        if(mCamera.getMode() == CameraModes.Settings) {
            return;
        }

        // only send the toggle command if the shutter is not already in the requested state
        if(mCamera.isShutterOn() != turnOn) {
            // startService only queues the command, and the cached shutter state is not updated
            // here, so two quick calls can both send a toggle.
            mContext.startService(C2Service.newToggleShutterCommand(mContext, mCamera.getGuid()));
        }
    }

    /**
     * Set camera mode
     *
     * @param mode Camera mode to set
     */
    public void setMode(final CameraModes mode) {
        mContext.startService(C2Service.newSetModeCommand(mContext, mCamera.getGuid(), mode));
    }

    /**
     * Sets the camera mode
     *
     * @param mode           Camera mode to set
     * @param resultReceiver @nullable Optional ResultReceiver for getting result code
     */
    public void setMode(final CameraModes mode, final ResultReceiver resultReceiver) {
        Intent intent = C2Service.newSetModeCommand(mContext, mCamera.getGuid(), mode);
        // The receiver may be null. Keep this key in step with the name the service reads.
        intent.putExtra("result_receiver", resultReceiver);
        mContext.startService(intent);
    }

    /**
     * Set camera mode by mode group
     *
     * @param modeGroup Mode group for camera to be set to
     */
    public void setModeGroup(final CameraModes.ModeGroup modeGroup) {
        mContext.startService(C2Service.newSetModeGroupCommand(mContext, mCamera.getGuid(), modeGroup));
    }
}
