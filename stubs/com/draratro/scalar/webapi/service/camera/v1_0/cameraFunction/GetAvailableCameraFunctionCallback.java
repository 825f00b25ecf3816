// Stand-in for the Sony Scalar WebAPI / mexi SDK GetAvailableCameraFunctionCallback (renamed com.sony.*; not served by any registry):
// the answer of a camera-function call.
package com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction;

import com.draratro.mexi.webapi.Callbacks;

public interface GetAvailableCameraFunctionCallback extends Callbacks {
    void returnCb(String current, String[] available);
}
