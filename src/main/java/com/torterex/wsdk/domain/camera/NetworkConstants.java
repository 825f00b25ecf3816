/*
 * Fixed paths, ports and timeout used to reach the camera.
 */
package com.torterex.wsdk.domain.camera;

public class NetworkConstants {
    public static final String GP_EXEC = "/gp/gpExec";
    public static final int LINUX_APP_PORT = 8080;
    public static final int CAMERA_CMD_PORT = 80;
    public static final int CAMERA_SERVICE_TIMEOUT = 5000;
}
