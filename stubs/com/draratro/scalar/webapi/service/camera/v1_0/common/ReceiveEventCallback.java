// Stand-in for the Sony Scalar WebAPI / mexi SDK ReceiveEventCallback (renamed com.sony.*; not served by any registry):
// the answer of camera.receiveEvent.
package com.draratro.scalar.webapi.service.camera.v1_0.common;

import com.draratro.mexi.webapi.Callbacks;

public interface ReceiveEventCallback extends Callbacks {
    void returnCb(String cameraStatus, boolean liveviewStatus, int zoomPosition, int zoomNumberBoxOrder,
            int zoomPositionBoxOrder, int zoomPositionBoxCount, String[] liveViewSizes, String[] postViewImageSize,
            boolean[] selfTimer, String[] timelapseShootInterval, String[] timeLapseNumber);
}
