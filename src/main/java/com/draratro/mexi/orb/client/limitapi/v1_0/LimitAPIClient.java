/*
 * Exposes LimitAPI through a shared OrbAbstractClient; connection, version and method-type calls
 * pass straight through. actEnableMethods first registers, once per callback name, a function
 * under name+"#R" that turns the reply into a DeveloperKey for returnCb. It then registers the
 * callbacks object as status handler and sends the call with the developer info as its single
 * argument.
 */
package com.draratro.mexi.orb.client.limitapi.v1_0;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsFunction;
import com.draratro.mexi.json.JsNull;
import com.draratro.mexi.json.JsObject;
import com.draratro.mexi.json.JsUndefined;
import com.draratro.mexi.json.JsValue;
import com.draratro.mexi.orb.client.OrbAbstractClient;
import com.draratro.mexi.webapi.CloseHandler;
import com.draratro.mexi.webapi.MethodTypeHandler;
import com.draratro.mexi.webapi.OpenHandler;
import com.draratro.mexi.webapi.ServiceClient;
import com.draratro.mexi.webapi.Status;
import com.draratro.mexi.webapi.VersionHandler;
import com.draratro.scalar.webapi.interfaces.client.ifinterfaces.v1_0.LimitAPI;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.ActEnableMethodsCallback;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperInfo;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperKey;

public class LimitAPIClient implements ServiceClient, LimitAPI {

	public static final String CLIENT_NAME = "com.draratro.scalar.webapi.interfaces.client.ifinterfaces.v1_0.LimitAPI";
	public static final String CLIENT_VERSION = "1.0";
	
	/**
	 * Holds connection state and the registry of named reply functions; all service and connection
	 * methods delegate here.
	 */
	private OrbAbstractClient client;
	
	public LimitAPIClient(OrbAbstractClient ac) {
		client = ac;
	}

	@Override
	public int getVersions(final VersionHandler versionHandler) {
		return client.getVersions(versionHandler);
	}
	
	@Override
	public int getMethodTypes(String version,
			MethodTypeHandler methodTypehandler) {
		return client.getMethodTypes(version, methodTypehandler);
	}

	@Override
	public boolean isOpen() {
		return client.isOpen();
	}

	@Override
	public int open() {
		return client.open();
	}

	@Override
	public int close() {
		return client.close();
	}

	@Override
	public int onOpen(final OpenHandler openHandler) {		
		return client.onOpen(openHandler);
	}

	@Override
	public int onClose(final CloseHandler closeHandler) {
		return client.onClose(closeHandler);
	}

	@Override
	public final String getClientName() {
		return CLIENT_NAME;
	}

	@Override
	public final String getClientVersion() {
		return CLIENT_VERSION;
	}

	@Override
	public int actEnableMethods(DeveloperInfo developerInfo, final ActEnableMethodsCallback callbacks) 
	{
		// The callback's name is needed for both reply names, so a null callback is rejected
		// before anything is registered.
		if(callbacks == null) {
			return Status.ILLEGAL_ARGUMENT.toInt();
		}
		
		String funcName = callbacks.getName();
		// If the name is already registered, the existing function is kept, and it still holds the
		// callbacks object it was first built with.
		if(!client.contains(funcName+"#R")) {
			JsFunction jf = new JsFunction() {

			private static final long serialVersionUID = 1L;

			@Override
			public JsValue invoke(JsArray args) {
				// Replies with any other argument count are ignored without calling returnCb.
				if (args != null && args.length() == 1 ) {
					DeveloperKey key = null;
					// A non-object argument gives returnCb a null key; an object whose dg is
					// missing or not a string gives a key with dg unset.
					if (args.get(0) instanceof JsObject) {
						key = new DeveloperKey();
						JsValue value = ((JsObject) args.get(0)).get("dg");
						if (value != null && value.isString()) {
							key.dg = value.toJavaString();
						}
					}
					callbacks.returnCb(key);
				}
				return JsUndefined.getInstance();
			}
			};

			// A failed registration returns its status before the status handler is set or the
			// call is sent.
			Status regStatus = client.register(funcName+"#R", jf);
			if(regStatus != Status.OK) {
				return regStatus.toInt();
			}
		}
		Status regStatus = client.registerStatusHandler(callbacks);
		if(regStatus != Status.OK) {
			return regStatus.toInt();
		}
		JsArray jsa = new JsArray();
		// A null developerInfo is sent as JSON null, so the array always holds exactly one
		// element.
		jsa.add((developerInfo != null) ? new JsObject(developerInfo) : JsNull.getInstance());
		// For a DefaultCallbacks named "#3", the reply names are "#3#R" and "#3#S".
		return client.call("actEnableMethods", jsa, CLIENT_VERSION, callbacks.getTimeoutTime(), callbacks.getName()+"#R", callbacks.getName()+"#S").toInt();
	}
	
}
