// Stand-in for the GoPro WSDK's CameraObserver (a vendored SDK interface missing from the tree).
package com.torterex.wsdk.domain.camera;

import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.contract.IModelObserver;

public interface CameraObserver extends IModelObserver<CameraFields> {
}
