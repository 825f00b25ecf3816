// Stand-in for the Sony Scalar WebAPI / mexi SDK GetSupportedCameraFunctionCallback (renamed com.sony.*; not served by any registry):
// the answer of a camera-function call.
package com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction;

import com.draratro.mexi.webapi.Callbacks;

public interface GetSupportedCameraFunctionCallback extends Callbacks {
    void returnCb(String[] supported);
}
