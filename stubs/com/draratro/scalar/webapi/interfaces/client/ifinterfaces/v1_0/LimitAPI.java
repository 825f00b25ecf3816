// Stand-in for the Sony Scalar WebAPI / mexi SDK LimitAPI (renamed com.sony.*; not served by any registry):
// the access-control interface (actEnableMethods).
package com.draratro.scalar.webapi.interfaces.client.ifinterfaces.v1_0;

import com.draratro.scalar.webapi.service.accesscontrol.v1_0.ActEnableMethodsCallback;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperInfo;

public interface LimitAPI {
    int actEnableMethods(DeveloperInfo developerInfo, ActEnableMethodsCallback callbacks);
}
