// Stand-in for the GoPro WSDK's ICameraCommandSender (a vendored SDK interface missing from the tree).
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.constants.CameraModes;

public interface ICameraCommandSender {
    boolean setCameraPower(boolean powerOn);
    boolean setModeGroup(CameraModes.ModeGroup modeGroup);
    boolean setMode(CameraModes mode);
    boolean sendCommand(String command, String value, ParameterFlag flag);
    boolean sendCommand(String command, int value);
    boolean sendCommand(String command);
    boolean setWifiConfig(String ssid, String password);
    boolean setPreviewEnabled(boolean enabled);
    Pair<Boolean, Number> enterOtaMode();
    boolean cancelOta();
    boolean resetProtune(CameraModes currentMode);
    Pair<Boolean, Number> sendCommandHttpResponse(String command, int value);
}
