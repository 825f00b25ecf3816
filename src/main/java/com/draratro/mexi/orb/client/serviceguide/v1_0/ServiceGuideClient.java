/*
 * Exposes the ServiceGuide service through a shared OrbAbstractClient, passing connection, version
 * and method-type calls straight through. getServiceProtocols registers, once per handler name, a
 * function under name+"#R" that passes a string and a string array from the reply to
 * handleProtocols. It then registers the handler for status and sends the call with no arguments.
 */
package com.draratro.mexi.orb.client.serviceguide.v1_0;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsFunction;
import com.draratro.mexi.json.JsUndefined;
import com.draratro.mexi.json.JsValue;
import com.draratro.mexi.orb.client.OrbAbstractClient;
import com.draratro.mexi.webapi.CloseHandler;
import com.draratro.mexi.webapi.MethodTypeHandler;
import com.draratro.mexi.webapi.OpenHandler;
import com.draratro.mexi.webapi.ServiceClient;
import com.draratro.mexi.webapi.Status;
import com.draratro.mexi.webapi.VersionHandler;
import com.draratro.mexi.webapi.serviceguide.v1_0.ProtocolHandler;
import com.draratro.mexi.webapi.serviceguide.v1_0.ServiceGuide;

public class ServiceGuideClient implements ServiceClient, ServiceGuide {

	public static final String CLIENT_NAME = "com.draratro.mexi.webapi.serviceguide.v1_0.ServiceGuide";
	public static final String CLIENT_VERSION = "1.0";

	/**
	 * Owns connection state and the registry of reply functions that this wrapper relies on.
	 */
	private OrbAbstractClient client;

	public ServiceGuideClient(OrbAbstractClient client) {
		this.client = client;
	}

	@Override
	public int getVersions(VersionHandler versionHandler) {
		return client.getVersions(versionHandler);
	}
	
	@Override
	public int getMethodTypes(String version, MethodTypeHandler methodTypehandler) {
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
	public int onOpen(OpenHandler openHandler) {
		return client.onOpen(openHandler);
	}

	@Override
	public int onClose(CloseHandler closeHandler) {
		return client.onClose(closeHandler);
	}

	@Override
	public int getServiceProtocols(final ProtocolHandler protocolHandler) {
		// The handler's name builds both reply names, so null is rejected before any registration.
		if (protocolHandler == null) {
			return Status.ILLEGAL_ARGUMENT.toInt();
		}

		String funcName = protocolHandler.getName();
		// An existing registration under this name is reused, keeping the handler object it first
		// captured.
		if (!client.contains(funcName + "#R")) {
			final JsFunction jsf = new JsFunction() {
				private static final long serialVersionUID = 1L;
				@Override
				public JsValue invoke(JsArray args) {
					// Only a two-element reply reaches the handler: the first element is converted
					// to a string and the second to a string array. Any other count is dropped.
					if ((args != null) && (args.length() == 2)) {
						protocolHandler.handleProtocols(args.get(0).toJavaString(), args.get(1).toJavaStringArray());
					}

					return JsUndefined.getInstance();
				}
			};

			// A registration failure is returned as is, and nothing further is registered or sent.
			Status regStatus = client.register(funcName + "#R", jsf);
			if (regStatus != Status.OK) {
				return regStatus.toInt();
			}
		}
		Status regStatus = client.registerStatusHandler(protocolHandler);
		if (regStatus != Status.OK) {
			return regStatus.toInt();
		}
		JsArray jsa = new JsArray();
		// The literal "1.0" equals CLIENT_VERSION. The timeout is the handler's own, 300000 unless
		// a DefaultCallbacks subclass overrides it.
		return client.call("getServiceProtocols", jsa, "1.0", protocolHandler.getTimeoutTime(), protocolHandler.getName() + "#R", protocolHandler.getName() + "#S").toInt();
	}

	@Override
	public final String getClientName() {
		return CLIENT_NAME;
	}

	@Override
	public final String getClientVersion() {
		return CLIENT_VERSION;
	}
}
