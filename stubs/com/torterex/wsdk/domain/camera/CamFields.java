// Stand-in for the GoPro WSDK's CamFields (a vendored SDK class missing from the tree): the /camera/cv, se and sx replies.
package com.torterex.wsdk.domain.camera;

import java.util.HashMap;

public class CamFields {
    private HashMap<String, Number> mSettingsBag = new HashMap<String, Number>();
    private int mMode, mProtocol, mModel;
    private long mPhotosAvailable, mPhotosOncard, mVideoAvailable, mVideoOncard;
    private Long mPlaybackPos = 0L;
    private boolean mShutterOn, mCameraBusy, mLocateOn, mProtuneDefault;
    private String mVersion, mCamname;

    public HashMap<String, Number> getSettingsBag() { return mSettingsBag; }
    public void setSettingsBag(HashMap<String, Number> v) { mSettingsBag = v; }
    public int getMode() { return mMode; }
    public void setMode(int v) { mMode = v; }
    public int getProtocol() { return mProtocol; }
    public void setProtocol(int v) { mProtocol = v; }
    public int getModel() { return mModel; }
    public void setModel(int v) { mModel = v; }
    public String getVersion() { return mVersion; }
    public void setVersion(String v) { mVersion = v; }
    public String getCamname() { return mCamname; }
    public void setCamname(String v) { mCamname = v; }
    public long getPhotosAvailable() { return mPhotosAvailable; }
    public void setPhotosAvailable(long v) { mPhotosAvailable = v; }
    public long getPhotosOncard() { return mPhotosOncard; }
    public void setPhotosOncard(long v) { mPhotosOncard = v; }
    public long getVideoAvailable() { return mVideoAvailable; }
    public void setVideoAvailable(long v) { mVideoAvailable = v; }
    public long getVideoOncard() { return mVideoOncard; }
    public void setVideoOncard(long v) { mVideoOncard = v; }
    public long getPlaybackPos() { return mPlaybackPos != null ? mPlaybackPos : 0; }
    public void setPlaybackPos(Long v) { mPlaybackPos = v; }
    public boolean isShutterOn() { return mShutterOn; }
    public void setShutterOn(boolean v) { mShutterOn = v; }
    public boolean isCameraBusy() { return mCameraBusy; }
    public void setCameraBusy(boolean v) { mCameraBusy = v; }
    public boolean isLocateOn() { return mLocateOn; }
    public void setLocateOn(boolean v) { mLocateOn = v; }
    public boolean isProtuneDefault() { return mProtuneDefault; }
    public void setProtuneDefault(boolean v) { mProtuneDefault = v; }
}
