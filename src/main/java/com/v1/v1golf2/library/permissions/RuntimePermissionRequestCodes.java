/*
 * Distinct request codes, 100 through 104, so each permission result can be matched to the request
 * that caused it.
 */
package com.v1.v1golf2.library.permissions;

public class RuntimePermissionRequestCodes {

    public final static int PERMISSION_CAMERA_REQUEST_CODE = 100;
    public final static int PERMISSION_WRITE_STORAGE_REQUEST_CODE = 101;
    public final static int PERMISSION_MICROPHONE_CODE = 102;
    public final static int PERMISSION_MULTIPLE_PERMISSIONS_REQUEST_CODE = 103;
    public final static int PERMISSION_GET_ACCOUNTS_REQUEST_CODE = 104;
}
