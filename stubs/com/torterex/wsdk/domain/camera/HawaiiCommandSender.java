// Stand-in for the GoPro WSDK's HawaiiCommandSender (a vendored SDK class missing from the tree):
// sends HERO4+ commands. Their URLs come from the command list and services the camera itself
// sends in /gp/gpControl (relative to /gp/gpControl, value as ?p=).
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.domain.camera.operation.CameraCommandIds;

public class HawaiiCommandSender implements ICameraCommandSender {

    public static final String TAG = HawaiiCommandSender.class.getSimpleName();

    private static final Pair<Boolean, Number> RESPONSE_FAILED = new Pair<Boolean, Number>(false, 0);

    private final GoProCamera mCamera;
    private final String mWifiMac;

    public HawaiiCommandSender(GoProCamera camera, String wifiMac) {
        mCamera = camera;
        mWifiMac = wifiMac;
    }

    public static int getGroupValue(CameraModes.ModeGroup group) {
        switch (group) {
            case Video: return 0;
            case Photo: return 1;
            case Multishot: return 2;
            case Broadcast: return 3;
            case Playback: return 4;
            case Setup: return 5;
            default: return -1;
        }
    }

    public static int getModeValue(CameraModes mode) {
        switch (mode) {
            case Video: case Photo: case Burst: return 0;
            case VideoTimeLapse: case ContinuousShot: case TimeLapse: return 1;
            case VideoPlusPhoto: case Night: case NightLapse: return 2;
            case Looping: return 3;
            default: return 0;
        }
    }

    public static CameraModes getMode(int group, int mode) {
        for (CameraModes m : CameraModes.values()) {
            if (m != CameraModes.Unknown && getGroupValue(m.getGroup()) == group
                    && (getModeValue(m) == mode || m.getGroup() == CameraModes.ModeGroup.Playback
                    || m.getGroup() == CameraModes.ModeGroup.Setup)) {
                return m;
            }
        }
        return CameraModes.Unknown;
    }

    @Override
    public boolean setCameraPower(boolean powerOn) {
        return powerOn ? sendCommand(mCamera.getCommandUrl(CameraCommandIds.POWER_ID), 1)
                : sendCommand(mCamera.getCommandUrl(CameraCommandIds.SLEEP));
    }

    @Override
    public boolean setModeGroup(CameraModes.ModeGroup modeGroup) {
        return sendCommand(mCamera.getCommandUrl(CameraCommandIds.MODE), getGroupValue(modeGroup));
    }

    @Override
    public boolean setMode(CameraModes mode) {
        return send(mCamera.getCommandUrl(CameraCommandIds.SUBMODE), "?mode=" + getGroupValue(mode.getGroup())
                + "&sub_mode=" + getModeValue(mode)).first;
    }

    @Override
    public boolean sendCommand(String command, String value, ParameterFlag flag) {
        return send(command, "?p=" + value).first;
    }

    @Override
    public boolean sendCommand(String command, int value) {
        return sendCommandHttpResponse(command, value).first;
    }

    @Override
    public boolean sendCommand(String command) {
        return send(command, "").first;
    }

    @Override
    public Pair<Boolean, Number> sendCommandHttpResponse(String command, int value) {
        return send(command, "?p=" + value);
    }

    @Override
    public boolean setWifiConfig(String ssid, String password) {
        return false; // the camera's command list names no Wi-Fi configuration command
    }

    @Override
    public boolean setPreviewEnabled(boolean enabled) {
        String url = mCamera.getCameraServiceUrl(enabled ? "live_stream_start" : "live_stream_stop");
        if (url == null) {
            return false;
        }
        return get("http://" + mCamera.getIpAddress() + ":" + NetworkConstants.LINUX_APP_PORT + url).first;
    }

    @Override
    public Pair<Boolean, Number> enterOtaMode() {
        return send(mCamera.getCommandUrl(CameraCommandIds.FWUPDATE_DOWNLOAD_START), "");
    }

    @Override
    public boolean cancelOta() {
        return sendCommand(mCamera.getCommandUrl(CameraCommandIds.FWUPDATE_DOWNLOAD_CANCEL));
    }

    @Override
    public boolean resetProtune(CameraModes currentMode) {
        switch (currentMode.getGroup()) {
            case Video: return sendCommand(mCamera.getCommandUrl(CameraCommandIds.VIDEO_PROTUNE_RESET_TO_DEFAULT));
            case Photo: return sendCommand(mCamera.getCommandUrl(CameraCommandIds.PHOTO_PROTUNE_RESET_TO_DEFAULT));
            case Multishot: return sendCommand(mCamera.getCommandUrl(CameraCommandIds.MULTISHOT_PROTUNE_RESET_TO_DEFAULT));
            default: return false;
        }
    }

    private Pair<Boolean, Number> send(String command, String query) {
        if (command == null || !command.startsWith("/")) {
            return RESPONSE_FAILED; // not a URL from the camera's command list
        }
        return get("http://" + mCamera.getIpAddress() + ":" + NetworkConstants.LINUX_APP_PORT + "/gp/gpControl" + command + query);
    }

    private Pair<Boolean, Number> get(String url) {
        try {
            Log.i(TAG, "Sending GET to: " + url);
            Pair<byte[], Number> response = mCamera.sendGETHttpResponse(url);
            return new Pair<Boolean, Number>(response.second.intValue() / 100 == 2, response.second);
        } catch (Exception e) {
            Log.w(TAG, "Failed: " + url + " " + e);
            return RESPONSE_FAILED;
        }
    }
}
