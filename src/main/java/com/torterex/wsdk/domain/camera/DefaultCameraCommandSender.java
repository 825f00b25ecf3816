/*
 * Implements ICameraCommandSender without sending anything: each boolean method returns false and
 * both Pair-returning methods return null. Callers therefore see every command as failed.
 */
package com.torterex.wsdk.domain.camera;

import android.util.Pair;

import com.torterex.wsdk.domain.camera.constants.CameraModes;

public class DefaultCameraCommandSender implements ICameraCommandSender {
    @Override
    public boolean setCameraPower(boolean powerOn) {
        return false;
    }

    @Override
    public boolean setModeGroup(CameraModes.ModeGroup modeGroup) {
        return false;
    }

    @Override
    public boolean setMode(CameraModes mode) {
        return false;
    }

    @Override
    public boolean sendCommand(String command, String mode, ParameterFlag flag) {
        return false;
    }

    @Override
    public boolean sendCommand(String command, int value) {
        return false;
    }

    @Override
    public boolean setWifiConfig(String cameraDefaultSsid, String configuredSsid) {
        return false;
    }

    @Override
    public boolean setPreviewEnabled(boolean enabled) {
        return false;
    }

    /**
     * Returns null rather than a Pair, so callers must check for null before reading first or
     * second.
     */
    @Override
    public Pair<Boolean, Number> enterOtaMode() {
        return null;
    }

    @Override
    public boolean cancelOta() {
        return false;
    }

    @Override
    public boolean resetProtune(CameraModes currentMode) {
        return false;
    }

    @Override
    public boolean sendCommand(String command) {
        return false;
    }

    @Override
    public Pair<Boolean, Number> sendCommandHttpResponse(String command, int value) {
        // Same null result as enterOtaMode.
        return null;
    }
}
