// Stand-in for the GoPro WSDK's BacPacStatus (a vendored SDK class missing from the tree): the /bacpac/se reply.
package com.torterex.wsdk.domain.camera;

public class BacPacStatus {
    private short mBacPacBattery, mWifiMode, mBlueToothMode, mRSSI, mShutterStatus, mAutoPowerOff;
    private short mBlueToothAudioChannel, mFileServer, mCameraPower, mCameraI2CError, mCameraReady;
    private short mCameraModel, mCameraProtocolVersion, mCameraAttached, mBOSSReady;

    public int getBacPacBattery() { return mBacPacBattery; }
    public void setBacPacBattery(short v) { mBacPacBattery = v; }
    public void setWifiMode(short v) { mWifiMode = v; }
    public void setBlueToothMode(short v) { mBlueToothMode = v; }
    public int getRSSI() { return mRSSI; }
    public void setRSSI(short v) { mRSSI = v; }
    public void setShutterStatus(short v) { mShutterStatus = v; }
    public void setAutoPowerOff(short v) { mAutoPowerOff = v; }
    public void setBlueToothAudioChannel(short v) { mBlueToothAudioChannel = v; }
    public void setFileServer(short v) { mFileServer = v; }
    public boolean isCameraPowerOn() { return mCameraPower > 0; }
    public void setCameraPower(short v) { mCameraPower = v; }
    public void setCameraI2CError(short v) { mCameraI2CError = v; }
    public boolean isCameraReady() { return mCameraReady > 0; }
    public void setCameraReady(short v) { mCameraReady = v; }
    public void setCameraModel(short v) { mCameraModel = v; }
    public void setCameraProtocolVersion(short v) { mCameraProtocolVersion = v; }
    public boolean isCameraAttached() { return mCameraAttached > 0; }
    public void setCameraAttached(short v) { mCameraAttached = v; }
    public boolean isBOSSReady() { return mBOSSReady > 0; }
    public void setBOSSReady(short v) { mBOSSReady = v; }
}
