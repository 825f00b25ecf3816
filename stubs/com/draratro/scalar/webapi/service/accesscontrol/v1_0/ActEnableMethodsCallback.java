// Stand-in for the Sony Scalar WebAPI / mexi SDK ActEnableMethodsCallback (renamed com.sony.*; not served by any registry):
// the answer of accessControl.actEnableMethods.
package com.draratro.scalar.webapi.service.accesscontrol.v1_0;

import com.draratro.mexi.webapi.Callbacks;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperKey;

public interface ActEnableMethodsCallback extends Callbacks {
    void returnCb(DeveloperKey key);
}
