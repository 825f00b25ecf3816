// Stand-in for the Sony Scalar WebAPI / mexi SDK VersionHandler (renamed com.sony.*; not served by any registry):
// the callback that receives a service's versions.
package com.draratro.mexi.webapi;

public interface VersionHandler extends Callbacks {
    void handleVersions(String[] versions);
}
