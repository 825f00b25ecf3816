// Stand-in for the Sony Camera Remote API SDK struct GetEventExposureCompensationParams (not served by any registry):
// the public fields IFInterfacesClient fills from the camera's JSON answer.
package com.draratro.scalar.webapi.service.camera.v1_0.common.struct;

public class GetEventExposureCompensationParams {
    public String type;
    public int currentExposureCompensation;
    public int maxExposureCompensation;
    public int minExposureCompensation;
    public int stepIndexOfExposureCompensation;
}
