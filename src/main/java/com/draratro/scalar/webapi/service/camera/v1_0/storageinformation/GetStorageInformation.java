package com.draratro.scalar.webapi.service.camera.v1_0.storageinformation;

import com.draratro.mexi.webapi.Service;

/**
 * This API gets information from a memory storage of Camera recording destination.
 */
public interface GetStorageInformation extends Service {
    /**
     * This API gets information from a memory storage of Camera recording destination.
     */
    int getStorageInformation(GetStorageInformationCallback callback);
}
