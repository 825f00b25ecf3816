/*
 * Continuous callback reporting a method name, request and response strings, and type.
 */
package com.draratro.mexi.webapi;

public interface MethodTypeHandler extends ContinuousCallbacks {
	void handleMethodType(String methodName, String[] requestStrings, String[] responseStrings, String typeName);
}
