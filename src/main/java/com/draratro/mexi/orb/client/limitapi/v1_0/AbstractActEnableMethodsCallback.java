/*
 * Joins DefaultCallbacks' generated name, five-minute timeout and ignored statuses to the
 * ActEnableMethodsCallback contract.
 */
package com.draratro.mexi.orb.client.limitapi.v1_0;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.ActEnableMethodsCallback;

public abstract class AbstractActEnableMethodsCallback extends DefaultCallbacks implements ActEnableMethodsCallback {
}
