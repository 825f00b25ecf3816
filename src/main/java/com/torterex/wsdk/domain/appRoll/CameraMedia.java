/*
 * Holds the attributes of one media item on a camera: identifiers, file sizes in bytes, a creation
 * value, paths and a 3D position. Getters are public while setters are package-private, so only
 * classes in this package can fill in or change an instance. Nothing checks the values, so unset
 * ints and longs read as 0 and unset paths read as null.
 */
package com.torterex.wsdk.domain.appRoll;

import com.torterex.wsdk.domain.appRoll.constants.Camera3dPosition;

public class CameraMedia {
	private int mFolderId;
	private int mType;
	private int mGroupId;
	private int mFileId;
	private long mHighResFileSize;
	private long mLowResFileSize;
	/**
	 * Starts true, so hasLrv() reports true until setHasLrv(false) is called.
	 */
	private boolean mHasLrv = true;
	private boolean mIsVideo = false;
	private long mCreated;
	private String mFilePathOnCamera;
	/**
	 * Defaults to NONE rather than null, so get3dPosition() returns NONE until set3dPosition is
	 * called.
	 */
	private Camera3dPosition m3dPosition = Camera3dPosition.NONE;
	private String mLowResVideoPath;
	private String mHighResVideoPath;

	public int getFolderId() {
		return mFolderId;
	}

	void setFolderId(int folderId) {
		this.mFolderId = folderId;
	}

	public int getType() {
		return mType;
	}

	void setType(int type) {
		this.mType = type;
	}

	public int getGroupId() {
		return mGroupId;
	}

	void setGroupId(int groupId) {
		this.mGroupId = groupId;
	}

	public int getFileId() {
		return mFileId;
	}

	void setFileId(int fileId) {
		this.mFileId = fileId;
	}

	public long getHighResFileSize() {
		return mHighResFileSize;
	}

	/**
	 * Takes a byte count as a long, so sizes above Integer.MAX_VALUE bytes still fit.
	 */
	void setHighResFileSize(long bytes) {
		this.mHighResFileSize = bytes;
	}

	public long getLowResFileSize() {
		return mLowResFileSize;
	}

	void setLowResFileSize(long bytes) {
		this.mLowResFileSize = bytes;
	}

	public boolean hasLrv() {
		return mHasLrv;
	}

	void setHasLrv(boolean hasLrv) {
		this.mHasLrv = hasLrv;
	}

	public boolean isVideo() {
		return mIsVideo;
	}

	void setIsVideo(boolean isVideo) {
		this.mIsVideo = isVideo;
	}

	public long getCreated() {
		return mCreated;
	}

	void setCreated(long created) {
		this.mCreated = created;
	}

	public String getFilePathOnCamera() {
		return mFilePathOnCamera;
	}

	void setFilePathOnCamera(String pathOnCamera) {
		this.mFilePathOnCamera = pathOnCamera;
	}

	public Camera3dPosition get3dPosition() {
		return m3dPosition;
	}

	void set3dPosition(Camera3dPosition position) {
		this.m3dPosition = position;
	}

	public String getLowResVideoPath() {
		return mLowResVideoPath;
	}

	void setLowResVideoPath(String path) {
		this.mLowResVideoPath = path;
	}

	public String getHighResVideoPath() {
		return mHighResVideoPath;
	}

	void setHighResVideoPath(String path) {
		this.mHighResVideoPath = path;
	}
}
