package com.draratro.mexi.orb.client;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsFunction;
import com.draratro.mexi.json.JsString;
import com.draratro.mexi.json.JsUndefined;
import com.draratro.mexi.json.JsValue;
import com.draratro.mexi.webapi.Callbacks;
import com.draratro.mexi.webapi.CloseHandler;
import com.draratro.mexi.webapi.MethodTypeHandler;
import com.draratro.mexi.webapi.OpenHandler;
import com.draratro.mexi.webapi.ServiceClient;
import com.draratro.mexi.webapi.Status;
import com.draratro.mexi.webapi.VersionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceClient Interface implementation for the ORB.
 */
public abstract class OrbAbstractClient implements ServiceClient {

    /** The parameter empty used for interface calls without parameters. */
    protected static final JsArray NO_PARAMS = new JsArray();

    /** The open state of the client. */
    protected boolean isOpen = false;
    /** The name of the client. */
    protected String clientName = null;

    /** To hold the callback handlers. */
    protected Map<String, JsFunction> registry = new HashMap<String, JsFunction>();

    /*
     * (non-Javadoc)
     * @see com.draratro.mexi.webapi.ServiceClient #isOpen()
     */
    @Override
    public boolean isOpen() {
        return isOpen;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.mexi.webapi.ServiceClient #open()
     */
    @Override
    public int open() {
        // A second open without a close returns ILLEGAL_STATE and leaves the state unchanged.
        if (!isOpen) {
            isOpen = true;
            return Status.OK.toInt();
        } else {
            return Status.ILLEGAL_STATE.toInt();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.mexi.webapi.ServiceClient #close()
     */
    @Override
    public int close() {
        // Closing a client that is not open returns ILLEGAL_STATE, mirroring open.
        if (isOpen) {
            isOpen = false;
            return Status.OK.toInt();
        } else {
            return Status.ILLEGAL_STATE.toInt();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.mexi.webapi.ServiceClient #getClientName()
     */
    @Override
    public String getClientName() {
        return clientName;
    }

    /**
     * Sets a new client name.
     * @param name - a new client name.
     * @exception IllegalArgumentException if {@code name} is null or an empty
     * string.
     */
    protected void setClientName(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException();
        }
        this.clientName = name;
    }

    /**
     * Returns true if the a this client have a callback with registered
     * with {@code name}, false otherwise.
     * @param name - the callback name to search after.
     * @return true if the a this client have a callback with registered
     * with {@code name}, false otherwise.
     */
    public boolean contains(final String name) {
        // Null and empty names never match, although a HashMap would accept a null key.
        if (name == null || name.length() == 0) {
            return false;
        }
        return registry.containsKey(name);
    }

    /**
     * Registers the given function with {@code name}. If a function
     * have already been registered with {@code name} it will be replaced
     * with the new {@code function}.
     *
     * @param name - the name of the function to register.
     * @param function - the function to register.
     * @return {@code Status#OK} if the function could be registered,
     * {@code Status#ILLEGAL_ARGUMENT} if {@code name} is EMPTY, null,
     * "onOpen" or "onClose", or if {@code function} is null.
     */
    public Status register(final String name, final JsFunction function) {
        // "onOpen" and "onClose" are reserved and cannot be set here. Any other valid name
        // overwrites an existing entry.
        if (name == null
                || name.length() == 0
                || function == null
                || name.equals("onOpen")
                || name.equals("onClose")) {
            return Status.ILLEGAL_ARGUMENT;
        }
        registry.put(name, function);
        return Status.OK;
    }

    /**
     * Unregisters the function with {@code name}, if any has been registered.
     *
     * @param name - the function name to unregister.
     * @return {@code Status#OK} if {@code name} is valid,
     * {@code Status#ILLEGAL_ARGUMENT} if {@code name} is
     * EMPTY, null, "onOpen" or "onClose".
     */
     public Status unregister(final String name) {
         // The reserved names cannot be removed through this method.
         if (name == null
                 || name.length() == 0
                 || name.equals("onOpen")
                 || name.equals("onClose")) {
             return Status.ILLEGAL_ARGUMENT;
         }
         // Removing a name that was never registered still returns OK.
         registry.remove(name);
         return Status.OK;
    }

    /**
     * Registers an status callback to the ORB. The ORB will call
     * {@link com.draratro.mexi.webapi.StatusHandler#handleStatus(int, String)}
     * when status is received.
     *
     * @param callbacks - the callbacks handler.
     * @return Status.OK if callbacks could be registered; {@code Status#ILLEGAL_ARGUMENT},
     * if {@code callbacks} is null.
     */
    public Status registerStatusHandler(final Callbacks callbacks) {
        if (callbacks == null) {
            return Status.ILLEGAL_ARGUMENT;
        }
        final String name = callbacks.getName();
        // Status callbacks are keyed by the handler name plus "#S", and result callbacks by the
        // name plus "#R". A handler named "cam" is stored as "cam#S" and "cam#R".
        final String statusName = name + "#S";
        // An existing entry is kept, not replaced. A later handler with the same name is not wired
        // in until that name is unregistered.
        if (contains(statusName)) {
            return Status.OK;
        }

        JsFunction statusCallback = new JsFunction() {
            private static final long serialVersionUID = 1L;

            @Override
            public JsValue invoke(JsArray values) {
                // Only a two-element reply, status code then message, reaches the handler.
                // Anything else is ignored and undefined is still returned.
                if (values != null && values.length() == 2) {
                    callbacks.handleStatus(values.get(0).toJavaInt(), values.get(1).toJavaString());
                }
                return JsUndefined.getInstance();
            }
        };
        return register(statusName, statusCallback);
    }

    /**
     * Registers an version callback to the ORB. The ORB will call
     * {@link com.draratro.mexi.webapi.VersionHandler#handleVersions(String[])} when
     * a valid version response is received, or the status callback.
     *
     * @param handler - the callbacks handler.
     * @return Status.OK if callbacks could be registered; {@code Status#ILLEGAL_ARGUMENT},
     * if {@code handler} is null.
     */
    protected Status registerVersionHandler(final VersionHandler handler) {
        if (handler == null) {
            return Status.ILLEGAL_ARGUMENT;
        }
        final String name = handler.getName();
        final String versionName = name + "#R";
        if (contains(versionName)) {
            return Status.OK;
        }

        JsFunction versionCallback = new JsFunction() {
            private static final long serialVersionUID = 1L;

            @Override
            public JsValue invoke(JsArray values) {
                // Only a one-element reply holding the version list reaches the handler.
                if (values != null && values.length() == 1) {
                    handler.handleVersions(values.get(0).toJavaStringArray());
                }
                return JsUndefined.getInstance();
            }
        };
        return register(versionName, versionCallback);
    }

    /**
     * Registers an method callback to the ORB. The ORB will call
     * {@link com.draratro.mexi.webapi.MethodTypeHandler#handleMethodType(String, String[], String[], String)}
     * when a valid method type response is received, or the status callback.
     *
     * @param handler - the callbacks handler.
     * @return Status.OK if callbacks could be registered; {@code Status#ILLEGAL_ARGUMENT},
     * if {@code handler} is null.
     */
    protected Status registerMethodTypeHandler(final MethodTypeHandler handler) {
        if (handler == null) {
            return Status.ILLEGAL_ARGUMENT;
        }
        final String name = handler.getName();
        // The result key uses the same "#R" suffix as registerVersionHandler. A handler name
        // shared by both kinds therefore maps to one entry, and whichever was registered first is
        // kept while this returns OK.
        final String versionName = name + "#R";
        if (contains(versionName)) {
            return Status.OK;
        }

        JsFunction versionCallback = new JsFunction() {
            private static final long serialVersionUID = 1L;

            @Override
            public JsValue invoke(JsArray values) {
                // The reply is dropped unless it has exactly four elements in this order: a
                // string, two string arrays and a string. Undefined is returned either way.
                if (values != null && values.length() == 4) {
                    handler.handleMethodType(
                            values.get(0).toJavaString(),
                            values.get(1).toJavaStringArray(),
                            values.get(2).toJavaStringArray(),
                            values.get(3).toJavaString());
                }
                return JsUndefined.getInstance();
            }
        };
        return register(versionName, versionCallback);
    }

    @Override
    public int onOpen(final OpenHandler handler) {
        if (handler == null) {
            return Status.ILLEGAL_ARGUMENT.toInt();
        }
        String name = handler.getName();
        // The handler's own name is the key, with no suffix. A handler named "onOpen" or "onClose"
        // is refused by register with ILLEGAL_ARGUMENT.
        if (contains(name)) {
            return Status.OK.toInt();
        }
        JsFunction onopen = new JsFunction() {
            private static final long serialVersionUID = 1L;

            @Override
            public JsValue invoke(JsArray vals) {
                // The arguments of the call are ignored.
                handler.handleOpen();
                return JsUndefined.getInstance();
            }
        };
        return register(name, onopen).toInt();
    }

    @Override
    public int onClose(final CloseHandler handler) {
        if (handler == null) {
            return Status.ILLEGAL_ARGUMENT.toInt();
        }
        String name = handler.getName();
        // As in onOpen, an entry already under this name is kept and OK is returned.
        if (contains(name)) {
            return Status.OK.toInt();
        }
        JsFunction onclose = new JsFunction() {
            private static final long serialVersionUID = 1L;

            @Override
            public JsValue invoke(JsArray vals) {
                handler.handleClose();
                return JsUndefined.getInstance();
            }
        };
        return register(name, onclose).toInt();
    }

    /**
     * Implementation for getting the ClientVersion from a ORB client.
     * Always returns an empty string.
     */
    @Override
    public String getClientVersion() {
        return "";
    }

    /**
     * Retrieves the versions of the service.
     *
     * @param handler - version handler to retrieve the versions.
     * @return Status.OK is if the calls where accepted, otherwise the
     * error status as int.
     */
    @Override
    public int getVersions(VersionHandler handler) {
        if (handler == null) {
            return Status.ILLEGAL_ARGUMENT.toInt();
        }
        // The result callback is registered before the status callback. If the status registration
        // fails, the result callback stays in the registry.
        Status s = registerVersionHandler(handler);
        if (s != Status.OK) {
            return s.toInt();
        }
        s = registerStatusHandler(handler);
        if (s != Status.OK) {
            return s.toInt();
        }
        String version = handler.getName();
        // These keys must match the ones built in registerVersionHandler and
        // registerStatusHandler. NO_PARAMS is one array shared by every call and instance, so
        // adding to it would change every later parameterless call.
        return call(
                "getVersions", NO_PARAMS, null,
                handler.getTimeoutTime(), version + "#R", version + "#S").toInt();
    }

    /**
     * Retrieves method types available for the ORB service.
     *
     * @param methodName - name of method to retrieve the method types.
     * @param handler - the handler which will call when response is
     * retrieved.
     *
     * @return Status.OK is if the calls where accepted, otherwise the
     * error status as int.
     */
    @Override
    public int getMethodTypes(final String methodName, final MethodTypeHandler handler) {
        // An empty method name passes this check; only null is rejected.
        if (methodName == null || handler == null) {
            return Status.ILLEGAL_ARGUMENT.toInt();
        }
        Status s = registerMethodTypeHandler(handler);
        if (s != Status.OK) {
            return s.toInt();
        }
        s = registerStatusHandler(handler);
        if (s != Status.OK) {
            return s.toInt();
        }
        String version = handler.getName();
        JsArray params = new JsArray();
        params.add(new JsString(methodName));
        // The call uses the same "#R" and "#S" keys, so it relies on registerMethodTypeHandler
        // having stored the result callback under "#R".
        return call(
                "getMethodTypes", params, null,
                handler.getTimeoutTime(), version + "#R", version + "#S").toInt();
    }

    /**
     * Internal call method for orb calls.
     *
     * @param call - call to make.
     * @param params - request parameters.
     * @param targetVersion - version of the interface to call.
     * @param timeout - used timer.
     * @param callStateId - name of the registered result callback.
     * @param callbackStateId - name of the registered status callback.
     * @return {@code Status#OK} if the call was made; otherwise an error status.
     */
    public abstract Status call(
            final String call,
            final JsArray params,
            final String targetVersion,
            final int timeout,
            final String callStateId,
            final String callbackStateId);

}
