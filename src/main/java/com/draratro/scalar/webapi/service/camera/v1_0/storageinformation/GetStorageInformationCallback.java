package com.draratro.scalar.webapi.service.camera.v1_0.storageinformation;

import com.draratro.mexi.webapi.Callbacks;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.StorageInformationParams;

/**
 * Storage details arrive as an array of StorageInformationParams rather than as a single value.
 */
public interface GetStorageInformationCallback  extends Callbacks{
    /**
    * @param storageInformation:: Information from a memory storage of Camera recording destination.
    */
    public void returnCb(StorageInformationParams[] storageInformation);
}
