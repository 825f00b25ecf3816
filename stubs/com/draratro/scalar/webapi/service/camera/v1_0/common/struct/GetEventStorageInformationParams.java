// Stand-in for the Sony Camera Remote API SDK struct GetEventStorageInformationParams (not served by any registry):
// the public fields IFInterfacesClient fills from the camera's JSON answer.
package com.draratro.scalar.webapi.service.camera.v1_0.common.struct;

public class GetEventStorageInformationParams {
    public String type;
    public String storageID;
    public boolean recordTarget;
    public int numberOfRecordableImages;
    public int recordableTime;
    public String storageDescription;
}
