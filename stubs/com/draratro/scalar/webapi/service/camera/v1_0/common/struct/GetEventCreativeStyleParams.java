// Stand-in for the Sony Camera Remote API SDK struct GetEventCreativeStyleParams (not served by any registry):
// the public fields IFInterfacesClient fills from the camera's JSON answer.
package com.draratro.scalar.webapi.service.camera.v1_0.common.struct;

public class GetEventCreativeStyleParams {
    public String type;
    public boolean checkAvailability;
    public String currentCreativeStyle;
    public int currentCreativeStyleContrast;
    public int currentCreativeStyleSaturation;
    public int currentCreativeStyleSharpness;
}
