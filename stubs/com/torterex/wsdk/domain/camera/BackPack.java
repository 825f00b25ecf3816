// Stand-in for the GoPro WSDK's BackPack (a vendored SDK class missing from the tree): the /bacpac/cv reply.
package com.torterex.wsdk.domain.camera;

public class BackPack {
    private short mVersion, mModel, mBootLoaderMajor, mBootLoaderMinor, mBootLoaderBuild;
    private short mRevision, mMajorversion, mMinorversion, mBuildversion;
    private String mId, mWifimac, mSSID;

    public short getVersion() { return mVersion; }
    public void setVersion(short v) { mVersion = v; }
    public short getModel() { return mModel; }
    public void setModel(short v) { mModel = v; }
    public void setId(String v) { mId = v; }
    public void setBootLoaderMajor(short v) { mBootLoaderMajor = v; }
    public void setBootLoaderMinor(short v) { mBootLoaderMinor = v; }
    public void setBootLoaderBuild(short v) { mBootLoaderBuild = v; }
    public short getRevision() { return mRevision; }
    public void setRevision(short v) { mRevision = v; }
    public short getMajorversion() { return mMajorversion; }
    public void setMajorversion(short v) { mMajorversion = v; }
    public short getMinorversion() { return mMinorversion; }
    public void setMinorversion(short v) { mMinorversion = v; }
    public short getBuildversion() { return mBuildversion; }
    public void setBuildversion(short v) { mBuildversion = v; }
    public String getWifimac() { return mWifimac; }
    public void setWifimac(String v) { mWifimac = v; }
    public String getSSID() { return mSSID; }
    public void setSSID(String v) { mSSID = v; }
}
