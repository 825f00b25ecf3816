/*
 * Lists versions, and method types for one version, each reported through a handler.
 */
package com.draratro.mexi.webapi;

public interface Service {
	int getVersions(VersionHandler versionHandler);
	
	int getMethodTypes(String version, MethodTypeHandler methodTypehandler);
}
