// Stand-in for the Sony Scalar WebAPI / mexi SDK DeveloperInfo (renamed com.sony.*; not served by any registry):
// the parameters of actEnableMethods.
package com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct;

public class DeveloperInfo {
    public String developerName;
    public String developerID;
    public String sg;
    public String methods;
}
