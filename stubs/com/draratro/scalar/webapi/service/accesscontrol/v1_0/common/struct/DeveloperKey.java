// Stand-in for the Sony Scalar WebAPI / mexi SDK DeveloperKey (renamed com.sony.*; not served by any registry):
// the answer of actEnableMethods.
package com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct;

public class DeveloperKey {
    public String dg;
}
