/*
 * Exposes a camera control service as typed Java methods by turning each call into a named remote
 * call on the wrapped OrbAbstractClient. Every remote method follows the same sequence. It rejects
 * a null callbacks object, registers a JsFunction result handler under the callbacks name plus
 * "#R" if none exists yet, and registers the callbacks as a status handler. It then packs any
 * arguments into a JsArray and calls client.call with the method name, version "1.0", the
 * callbacks timeout and the "#R" and "#S" names. Later, the result handlers unpack the reply array
 * into Java values and pass them to callbacks.returnCb. Connection and version queries go straight
 * to the wrapped client, which holds all shared state.
 */
package com.draratro.mexi.orb.client.ifinterfaces.v1_0;

import com.draratro.mexi.json.JsArray;
import com.draratro.mexi.json.JsBoolean;
import com.draratro.mexi.json.JsFunction;
import com.draratro.mexi.json.JsNumber;
import com.draratro.mexi.json.JsObject;
import com.draratro.mexi.json.JsString;
import com.draratro.mexi.json.JsUndefined;
import com.draratro.mexi.json.JsValue;
import com.draratro.mexi.orb.client.OrbAbstractClient;
import com.draratro.mexi.webapi.CloseHandler;
import com.draratro.mexi.webapi.MethodTypeHandler;
import com.draratro.mexi.webapi.OpenHandler;
import com.draratro.mexi.webapi.ServiceClient;
import com.draratro.mexi.webapi.Status;
import com.draratro.mexi.webapi.VersionHandler;
import com.draratro.scalar.webapi.interfaces.client.ifinterfaces.v1_0.IFInterfaces;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.GetAvailableCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.GetCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.GetSupportedCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.cameraFunction.SetCameraFunctionCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.common.ReceiveEventCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventAELockParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventAvailableApiListParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventBeepModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventBracketShootModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCameraFunctionParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCameraFunctionResultParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCameraStatusParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventContinuousErrorParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventCreativeStyleParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventExposureCompensationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventExposureModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFNumberParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFlashModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFocusModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventFormatStatusParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventIsoSpeedRateParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventLiveviewOrientationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventLiveviewStatusParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventMovieQualityParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventPictureEffectParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventPostviewImageSizeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventProgramShiftParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventSceneRecognitionParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventSelfTimerParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventShootModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventShutterSpeedParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventSteadyModeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventStillSizeParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventStorageInformationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventTakePictureParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventTouchAFPositionParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventTriggeredErrorParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventViewAngleParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventWhiteBalanceParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.GetEventZoomInformationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.common.struct.StorageInformationParams;
import com.draratro.scalar.webapi.service.camera.v1_0.getevent.GetEventCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec.StartIntervalStillRecCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec.StopIntervalStillRecCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.liveview.StartLiveviewCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.liveview.StopLiveviewCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.misc.GetApplicationInfoCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.misc.GetAvailableApiListCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.GetAvailableMovieQualityCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.GetMovieQualityCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.GetSupportedMovieQualityCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.SetMovieQualityCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.movierec.StartMovieRecCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.movierec.StopMovieRecCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.GetAvailableShootModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.GetShootModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.GetSupportedShootModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.SetShootModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.GetAvailableSteadyModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.GetSteadyModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.GetSupportedSteadyModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.steadymode.SetSteadyModeCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.storageinformation.GetStorageInformationCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetAvailableViewAngleCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetSupportedViewAngleCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetViewAngleCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.SetViewAngleCallback;

/**
 * Keeps no state of its own beyond the wrapped client. Handler names registered through one
 * instance are therefore seen by any other instance built around the same client, and the name
 * check in one method also sees handlers registered by another.
 */
public class IFInterfacesClient implements ServiceClient, IFInterfaces {
	/**
	 * Returned by getClientName; this fully qualified interface name is not sent with any call in
	 * this class.
	 */
	public static final String CLIENT_NAME   = "com.draratro.scalar.webapi.interfaces.client.ifinterfaces.v1_0.IFInterfaces";
	/**
	 * Read only by getClientVersion. Each call below passes its own literal "1.0" as the service
	 * version, so changing this constant alone does not change what is sent.
	 */
	public static final String CLIENT_VERSION = "1.0";

	/**
	 * Every method dereferences this field without a null check. Constructing with null therefore
	 * moves the failure to the first method called, where it surfaces as a NullPointerException.
	 */
	private OrbAbstractClient client;

	/**
	 * Stores the given client reference and opens nothing; callers connect through open and may
	 * register onOpen and onClose handlers before that.
	 */
	public IFInterfacesClient(OrbAbstractClient client) {
		this.client = client;
	}

	/**
	 * Forwards the version query unchanged. The returned int is the client's own status code, and
	 * the versions themselves are delivered through the handler.
	 */
	@Override
	public int getVersions(final VersionHandler handler) {
		return client.getVersions(handler);
	}

	/**
	 * Forwards the method-type query for the given version string; no check of the version value
	 * happens here.
	 */
	@Override
	public int getMethodTypes(String version, final MethodTypeHandler handler) {
		return client.getMethodTypes(version, handler);
	}

	/**
	 * Reports the wrapped client's connection state. None of the remote methods below consult it
	 * before calling, so calling before open is left to client.call to report through its status.
	 */
	@Override
	public boolean isOpen() {
		return client.isOpen();
	}

	/**
	 * Delegates opening; this wrapper keeps no flag of its own, so isOpen reflects only what the
	 * wrapped client reports.
	 */
	@Override
	public int open() {
		return client.open();
	}

	/**
	 * Delegates closing. This class unregisters none of the "#R" handlers it creates, here or
	 * anywhere else.
	 */
	@Override
	public int close() {
		return client.close();
	}

	/**
	 * Hands the open notification handler to the wrapped client and returns that client's status
	 * code as is.
	 */
	@Override
	public int onOpen(OpenHandler handler) {
		return client.onOpen(handler);
	}

	/**
	 * Hands the close notification handler to the wrapped client and returns that client's status
	 * code as is.
	 */
	@Override
	public int onClose(CloseHandler handler) {
		return client.onClose(handler);
	}

	/**
	 * Requests application information. The reply must carry exactly two values, both converted to
	 * Java strings and passed in reply order to returnCb.
	 */
	@Override
	public int getApplicationInfo(final GetApplicationInfoCallback callbacks) {
		// A null callbacks object is rejected before any registration, so the client's handler
		// table is untouched and the caller gets ILLEGAL_ARGUMENT as an int.
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		// The callbacks name keys both handlers: name plus "#R" for the result function and name
		// plus "#S" for status. Two callbacks objects that share a name therefore share those
		// entries.
		String name = callbacks.getName();
		// The result handler is built only when no "#R" entry exists for this name. A second call
		// with the same name reuses the first handler, which still holds the callbacks object
		// captured on that first call.
		if (!client.contains(name+"#R")) {
			// The anonymous JsFunction captures the final callbacks parameter and runs later, when
			// the client delivers the reply, not during this method.
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A null array or any other element count is dropped without calling returnCb
					// and without signalling an error; a one-element reply, for example, produces
					// no callback at all.
					if(args != null && args.length() == 2) {
						callbacks.returnCb(args.get(0).toJavaString(), args.get(1).toJavaString());
					}
					// Always answers with the undefined singleton; reply values reach the caller
					// only through returnCb.
					return JsUndefined.getInstance();
				}
			};

			// If registering the result handler fails, its status is returned at once, and neither
			// the status handler nor the call is attempted.
			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		// Runs only after the result handler exists. If it fails, the "#R" handler registered just
		// above stays in place, so a retry with the same name skips creating it.
		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		// This operation takes no inputs, so the parameter array stays empty.
		JsArray param = new JsArray();

		// Returns only the status of issuing the call, converted to int. The result arrives later
		// through the "#R" handler, and the timeout is read from the callbacks object at this
		// point.
		return client.call("getApplicationInfo", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the list of available API names; the reply must be a single value, converted to a
	 * Java string array.
	 */
	@Override
	public int getAvailableApiList(final GetAvailableApiListCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Exactly one reply value is accepted. Its conversion is left entirely to
					// toJavaStringArray, with no isStringArray check here, unlike the nested
					// decoding in getEvent.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			// Same registration step as every method: a failure returns that status and skips both
			// the status handler and the call.
			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		// No arguments are sent. The method name string passed to call is the only thing in the
		// call that names the operation, so it must match the remote name exactly.
		JsArray param = new JsArray();

		return client.call("getAvailableApiList", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the camera function setting together with a list. The two reply values become a
	 * string and a string array, passed to returnCb in reply order.
	 */
	@Override
	public int getAvailableCameraFunction(final GetAvailableCameraFunctionCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Both values are converted without type checks, and a reply whose length is
					// not two is dropped silently.
					if(args != null && args.length() == 2) {
						callbacks.returnCb(args.get(0).toJavaString(), args.get(1).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			// Registration happens only on the first use of this callbacks name; later calls go
			// straight to the status handler step.
			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Uses the same "#R" and "#S" naming as every other method, so the callbacks name alone
		// ties this call to its handlers.
		return client.call("getAvailableCameraFunction", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Same shape as getAvailableCameraFunction, for the movie quality setting: two reply values,
	 * read as a string and then a string array.
	 */
	@Override
	public int getAvailableMovieQuality(final GetAvailableMovieQualityCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Only a two-element reply reaches returnCb; the first element is read as a
					// string and the second as a string array.
					if(args != null && args.length() == 2) {
						callbacks.returnCb(args.get(0).toJavaString(), args.get(1).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		// The status handler is registered on every call, including when the result handler
		// already existed.
		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Issues the call with no arguments. The timeout comes from the callbacks object at call
		// time, not from when the handler was first registered.
		return client.call("getAvailableMovieQuality", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the shoot mode setting and its list; the reply is read as a string followed by a
	 * string array.
	 */
	@Override
	public int getAvailableShootMode(final GetAvailableShootModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A reply of any length other than two is ignored, and no error reaches the
					// callbacks from this handler.
					if(args != null && args.length() == 2) {
						callbacks.returnCb(args.get(0).toJavaString(), args.get(1).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends an empty parameter array and returns the client's status for issuing the call.
		return client.call("getAvailableShootMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the steady mode setting and its list, with the same string plus string-array reply
	 * as the other getAvailable methods that take strings.
	 */
	@Override
	public int getAvailableSteadyMode(final GetAvailableSteadyModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Requires exactly two reply values; these are converted by position with no
					// type checks.
					if(args != null && args.length() == 2) {
						callbacks.returnCb(args.get(0).toJavaString(), args.get(1).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and relies on the "#R" handler above to deliver the decoded reply.
		return client.call("getAvailableSteadyMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Differs from the other getAvailable methods by reading ints: the first reply value is
	 * converted to an int and the second to an int array.
	 */
	@Override
	public int getAvailableViewAngle(final GetAvailableViewAngleCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A reply of 25 and [25, 35] would reach returnCb as the int 25 and an int
					// array of length two. A reply with one or three elements reaches nothing.
					if(args != null && args.length() == 2) {
						callbacks.returnCb(args.get(0).toJavaInt(), args.get(1).toJavaIntArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments; the view angle values come back only through the int conversions
		// above.
		return client.call("getAvailableViewAngle", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Reads the camera function setting as a single string; the reply must contain exactly one
	 * value.
	 */
	@Override
	public int getCameraFunction(final GetCameraFunctionCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaString; a reply with zero or two
					// values produces no callback.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaString());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Issues the call with an empty parameter array under the same handler names as the other
		// methods.
		return client.call("getCameraFunction", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Fetches the camera's event state as a fixed list of 35 positional slots and decodes each
	 * slot into its own params type. longPollingFlag is the only argument sent.
	 */
	@Override
	public int getEvent(boolean longPollingFlag, final GetEventCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// The reply must have exactly 35 elements; with 34 or 36, nothing is decoded
					// and returnCb is not called. Each slot index below is fixed, so correct
					// decoding depends on the reply keeping this order.
					if(args != null && args.length() == 35) {
						// Slot 0 becomes a params object only when it is a JsObject; any other
						// value leaves it null for returnCb.
						GetEventAvailableApiListParams availableApiList = null;
						if (args.get(0) instanceof JsObject) {
							availableApiList = new GetEventAvailableApiListParams();
							JsObject sObj0 = (JsObject) args.get(0);
							/* type */
							JsValue field0 = sObj0.get("type");
							// Each field is copied only when its key is present and holds the
							// expected JS type. Otherwise the field keeps the params object's
							// initial value, so the caller cannot tell a missing key from a
							// mistyped value.
							if (field0 != null) {
								if (field0.isString()) {
									availableApiList.type = field0.toJavaString();
								}
							}
							/* names */
							JsValue field1 = sObj0.get("names");
							// The names list is accepted only when isStringArray holds for the
							// value as a whole.
							if (field1 != null) {
								if (field1.isStringArray()) {
									availableApiList.names = field1.toJavaStringArray();
								}
							}
						}
						// Slot 1 follows the same pattern. Names such as sObj0 and field0 are
						// reused in each block but are scoped to their own if-body, so they never
						// refer to another slot.
						GetEventCameraStatusParams cameraStatus = null;
						if (args.get(1) instanceof JsObject) {
							cameraStatus = new GetEventCameraStatusParams();
							JsObject sObj0 = (JsObject) args.get(1);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									cameraStatus.type = field0.toJavaString();
								}
							}
							/* cameraStatus */
							JsValue field1 = sObj0.get("cameraStatus");
							if (field1 != null) {
								if (field1.isString()) {
									cameraStatus.cameraStatus = field1.toJavaString();
								}
							}
						}
						// Slot 2 carries four integer fields besides type, each checked with
						// isInt. A value sent as the string "3" is therefore not converted, and
						// that field keeps its initial value.
						GetEventZoomInformationParams zoomInformation = null;
						if (args.get(2) instanceof JsObject) {
							zoomInformation = new GetEventZoomInformationParams();
							JsObject sObj0 = (JsObject) args.get(2);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									zoomInformation.type = field0.toJavaString();
								}
							}
							/* zoomPosition */
							JsValue field1 = sObj0.get("zoomPosition");
							if (field1 != null) {
								if (field1.isInt()) {
									zoomInformation.zoomPosition = field1.toJavaInt();
								}
							}
							/* zoomNumberBox */
							JsValue field2 = sObj0.get("zoomNumberBox");
							if (field2 != null) {
								if (field2.isInt()) {
									zoomInformation.zoomNumberBox = field2.toJavaInt();
								}
							}
							/* zoomIndexCurrentBox */
							JsValue field3 = sObj0.get("zoomIndexCurrentBox");
							if (field3 != null) {
								if (field3.isInt()) {
									zoomInformation.zoomIndexCurrentBox = field3.toJavaInt();
								}
							}
							/* zoomPositionCurrentBox */
							JsValue field4 = sObj0.get("zoomPositionCurrentBox");
							if (field4 != null) {
								if (field4.isInt()) {
									zoomInformation.zoomPositionCurrentBox = field4.toJavaInt();
								}
							}
						}
						// Slot 3 holds a boolean field, checked with isBoolean before conversion.
						GetEventLiveviewStatusParams liveviewStatus = null;
						if (args.get(3) instanceof JsObject) {
							liveviewStatus = new GetEventLiveviewStatusParams();
							JsObject sObj0 = (JsObject) args.get(3);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									liveviewStatus.type = field0.toJavaString();
								}
							}
							/* liveviewStatus */
							JsValue field1 = sObj0.get("liveviewStatus");
							if (field1 != null) {
								if (field1.isBoolean()) {
									liveviewStatus.liveviewStatus = field1.toJavaBoolean();
								}
							}
						}
						// Slot 4 decodes two string fields, type and the orientation value.
						GetEventLiveviewOrientationParams liveviewOrientation = null;
						if (args.get(4) instanceof JsObject) {
							liveviewOrientation = new GetEventLiveviewOrientationParams();
							JsObject sObj0 = (JsObject) args.get(4);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									liveviewOrientation.type = field0.toJavaString();
								}
							}
							/* liveviewOrientation */
							JsValue field1 = sObj0.get("liveviewOrientation");
							if (field1 != null) {
								if (field1.isString()) {
									liveviewOrientation.liveviewOrientation = field1.toJavaString();
								}
							}
						}
						// Slot 5 is an array slot. It stays null unless the value is a JsArray,
						// and an empty JsArray yields a zero-length array rather than null.
						GetEventTakePictureParams[] takePicture = null;
						if (args.get(5) instanceof JsArray) {
							JsArray sArray0 = (JsArray) args.get(5);
							// The Java array is sized from the reply, so a reply array of two
							// entries produces exactly two params objects, filled by index.
							takePicture = new GetEventTakePictureParams[sArray0.length()];
							for (int i = 0; i < sArray0.length(); i++) {
								GetEventTakePictureParams sObj1 = new GetEventTakePictureParams();
								// Each element is cast to JsObject without a check. An element of
								// another type makes the cast throw ClassCastException inside
								// invoke, and returnCb is never reached.
								JsObject sObj2 = (JsObject) sArray0.get(i);
								/* type */
								JsValue field0 = sObj2.get("type");
								if (field0 != null) {
									if (field0.isString()) {
										sObj1.type = field0.toJavaString();
									}
								}
								/* takePictureUrl */
								JsValue field1 = sObj2.get("takePictureUrl");
								if (field1 != null) {
									if (field1.isStringArray()) {
										sObj1.takePictureUrl = field1.toJavaStringArray();
									}
								}
								// Every position of the array is assigned, even when none of the
								// element's fields matched, so no entry is left null.
								takePicture[i] = sObj1;
							}
						}
						// Slot 6 is also an array slot and is decoded element by element, with the
						// same sizing and unchecked cast as slot 5.
						GetEventContinuousErrorParams[] continuousError = null;
						if (args.get(6) instanceof JsArray) {
							JsArray sArray0 = (JsArray) args.get(6);
							continuousError = new GetEventContinuousErrorParams[sArray0.length()];
							for (int i = 0; i < sArray0.length(); i++) {
								GetEventContinuousErrorParams sObj3 = new GetEventContinuousErrorParams();
								JsObject sObj4 = (JsObject) sArray0.get(i);
								/* type */
								JsValue field0 = sObj4.get("type");
								if (field0 != null) {
									if (field0.isString()) {
										sObj3.type = field0.toJavaString();
									}
								}
								/* continuousError */
								JsValue field1 = sObj4.get("continuousError");
								if (field1 != null) {
									if (field1.isString()) {
										sObj3.continuousError = field1.toJavaString();
									}
								}
								/* isContinued */
								JsValue field2 = sObj4.get("isContinued");
								if (field2 != null) {
									if (field2.isBoolean()) {
										sObj3.isContinued = field2.toJavaBoolean();
									}
								}
								// Written by position i, so entries appear in the same order as in
								// the reply array.
								continuousError[i] = sObj3;
							}
						}
						// Slot 7 is a single object again; its list field is accepted only when
						// isStringArray holds.
						GetEventTriggeredErrorParams triggeredError = null;
						if (args.get(7) instanceof JsObject) {
							triggeredError = new GetEventTriggeredErrorParams();
							JsObject sObj0 = (JsObject) args.get(7);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									triggeredError.type = field0.toJavaString();
								}
							}
							/* triggeredError */
							JsValue field1 = sObj0.get("triggeredError");
							if (field1 != null) {
								if (field1.isStringArray()) {
									triggeredError.triggeredError = field1.toJavaStringArray();
								}
							}
						}
						// Slot 8 decodes three string fields in addition to type, each checked
						// separately.
						GetEventSceneRecognitionParams sceneRecognition = null;
						if (args.get(8) instanceof JsObject) {
							sceneRecognition = new GetEventSceneRecognitionParams();
							JsObject sObj0 = (JsObject) args.get(8);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									sceneRecognition.type = field0.toJavaString();
								}
							}
							/* sceneRecognition */
							JsValue field1 = sObj0.get("sceneRecognition");
							if (field1 != null) {
								if (field1.isString()) {
									sceneRecognition.sceneRecognition = field1.toJavaString();
								}
							}
							/* steadyRecognition */
							JsValue field2 = sObj0.get("steadyRecognition");
							if (field2 != null) {
								if (field2.isString()) {
									sceneRecognition.steadyRecognition = field2.toJavaString();
								}
							}
							/* motionRecognition */
							JsValue field3 = sObj0.get("motionRecognition");
							if (field3 != null) {
								if (field3.isString()) {
									sceneRecognition.motionRecognition = field3.toJavaString();
								}
							}
						}
						// Slot 9 has one string field besides type.
						GetEventFormatStatusParams formatStatus = null;
						if (args.get(9) instanceof JsObject) {
							formatStatus = new GetEventFormatStatusParams();
							JsObject sObj0 = (JsObject) args.get(9);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									formatStatus.type = field0.toJavaString();
								}
							}
							/* formatResult */
							JsValue field1 = sObj0.get("formatResult");
							if (field1 != null) {
								if (field1.isString()) {
									formatStatus.formatResult = field1.toJavaString();
								}
							}
						}
						// Slot 10 is the third array slot. Its elements carry a mix of string,
						// boolean and int fields, each with its own type check.
						GetEventStorageInformationParams[] storageInformation = null;
						if (args.get(10) instanceof JsArray) {
							JsArray sArray0 = (JsArray) args.get(10);
							storageInformation = new GetEventStorageInformationParams[sArray0.length()];
							for (int i = 0; i < sArray0.length(); i++) {
								GetEventStorageInformationParams sObj5 = new GetEventStorageInformationParams();
								// Same unchecked cast as the other array slots; a non-object entry
								// aborts the whole decode with ClassCastException.
								JsObject sObj6 = (JsObject) sArray0.get(i);
								/* type */
								JsValue field0 = sObj6.get("type");
								if (field0 != null) {
									if (field0.isString()) {
										sObj5.type = field0.toJavaString();
									}
								}
								/* storageID */
								JsValue field1 = sObj6.get("storageID");
								if (field1 != null) {
									if (field1.isString()) {
										sObj5.storageID = field1.toJavaString();
									}
								}
								/* recordTarget */
								JsValue field2 = sObj6.get("recordTarget");
								if (field2 != null) {
									if (field2.isBoolean()) {
										sObj5.recordTarget = field2.toJavaBoolean();
									}
								}
								/* numberOfRecordableImages */
								JsValue field3 = sObj6.get("numberOfRecordableImages");
								if (field3 != null) {
									if (field3.isInt()) {
										sObj5.numberOfRecordableImages = field3.toJavaInt();
									}
								}
								/* recordableTime */
								JsValue field4 = sObj6.get("recordableTime");
								if (field4 != null) {
									if (field4.isInt()) {
										sObj5.recordableTime = field4.toJavaInt();
									}
								}
								/* storageDescription */
								JsValue field5 = sObj6.get("storageDescription");
								if (field5 != null) {
									if (field5.isString()) {
										sObj5.storageDescription = field5.toJavaString();
									}
								}
								// Assigned by position i, so the output order matches the order of
								// entries in the reply array.
								storageInformation[i] = sObj5;
							}
						}
						// Slot 11 pairs a string field with a string-array field, besides type.
						GetEventBeepModeParams beepMode = null;
						if (args.get(11) instanceof JsObject) {
							beepMode = new GetEventBeepModeParams();
							JsObject sObj0 = (JsObject) args.get(11);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									beepMode.type = field0.toJavaString();
								}
							}
							/* currentBeepMode */
							JsValue field1 = sObj0.get("currentBeepMode");
							if (field1 != null) {
								if (field1.isString()) {
									beepMode.currentBeepMode = field1.toJavaString();
								}
							}
							/* beepModeCandidates */
							JsValue field2 = sObj0.get("beepModeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									beepMode.beepModeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 12 has the same string plus string-array shape as slot 11.
						GetEventCameraFunctionParams cameraFunction = null;
						if (args.get(12) instanceof JsObject) {
							cameraFunction = new GetEventCameraFunctionParams();
							JsObject sObj0 = (JsObject) args.get(12);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									cameraFunction.type = field0.toJavaString();
								}
							}
							/* currentCameraFunction */
							JsValue field1 = sObj0.get("currentCameraFunction");
							if (field1 != null) {
								if (field1.isString()) {
									cameraFunction.currentCameraFunction = field1.toJavaString();
								}
							}
							/* cameraFunctionCandidates */
							JsValue field2 = sObj0.get("cameraFunctionCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									cameraFunction.cameraFunctionCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 13 repeats the string plus string-array shape for the movie quality
						// entry.
						GetEventMovieQualityParams movieQuality = null;
						if (args.get(13) instanceof JsObject) {
							movieQuality = new GetEventMovieQualityParams();
							JsObject sObj0 = (JsObject) args.get(13);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									movieQuality.type = field0.toJavaString();
								}
							}
							/* currentMovieQuality */
							JsValue field1 = sObj0.get("currentMovieQuality");
							if (field1 != null) {
								if (field1.isString()) {
									movieQuality.currentMovieQuality = field1.toJavaString();
								}
							}
							/* movieQualityCandidates */
							JsValue field2 = sObj0.get("movieQualityCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									movieQuality.movieQualityCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 14 mixes a boolean field with two string fields.
						GetEventStillSizeParams stillSize = null;
						if (args.get(14) instanceof JsObject) {
							stillSize = new GetEventStillSizeParams();
							JsObject sObj0 = (JsObject) args.get(14);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									stillSize.type = field0.toJavaString();
								}
							}
							/* checkAvailability */
							JsValue field1 = sObj0.get("checkAvailability");
							if (field1 != null) {
								if (field1.isBoolean()) {
									stillSize.checkAvailability = field1.toJavaBoolean();
								}
							}
							/* currentAspect */
							JsValue field2 = sObj0.get("currentAspect");
							if (field2 != null) {
								if (field2.isString()) {
									stillSize.currentAspect = field2.toJavaString();
								}
							}
							/* currentSize */
							JsValue field3 = sObj0.get("currentSize");
							if (field3 != null) {
								if (field3.isString()) {
									stillSize.currentSize = field3.toJavaString();
								}
							}
						}
						// Slot 15 has a single string field besides type.
						GetEventCameraFunctionResultParams cameraFunctionResult = null;
						if (args.get(15) instanceof JsObject) {
							cameraFunctionResult = new GetEventCameraFunctionResultParams();
							JsObject sObj0 = (JsObject) args.get(15);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									cameraFunctionResult.type = field0.toJavaString();
								}
							}
							/* cameraFunctionResult */
							JsValue field1 = sObj0.get("cameraFunctionResult");
							if (field1 != null) {
								if (field1.isString()) {
									cameraFunctionResult.cameraFunctionResult = field1.toJavaString();
								}
							}
						}
						// Slot 16 repeats the string plus string-array shape.
						GetEventSteadyModeParams steadyMode = null;
						if (args.get(16) instanceof JsObject) {
							steadyMode = new GetEventSteadyModeParams();
							JsObject sObj0 = (JsObject) args.get(16);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									steadyMode.type = field0.toJavaString();
								}
							}
							/* currentSteadyMode */
							JsValue field1 = sObj0.get("currentSteadyMode");
							if (field1 != null) {
								if (field1.isString()) {
									steadyMode.currentSteadyMode = field1.toJavaString();
								}
							}
							/* steadyModeCandidates */
							JsValue field2 = sObj0.get("steadyModeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									steadyMode.steadyModeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 17 uses ints: the single value is checked with isInt, and the list
						// is taken only when isIntArray holds.
						GetEventViewAngleParams viewAngle = null;
						if (args.get(17) instanceof JsObject) {
							viewAngle = new GetEventViewAngleParams();
							JsObject sObj0 = (JsObject) args.get(17);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									viewAngle.type = field0.toJavaString();
								}
							}
							/* currentViewAngle */
							JsValue field1 = sObj0.get("currentViewAngle");
							if (field1 != null) {
								if (field1.isInt()) {
									viewAngle.currentViewAngle = field1.toJavaInt();
								}
							}
							/* viewAngleCandidates */
							JsValue field2 = sObj0.get("viewAngleCandidates");
							if (field2 != null) {
								if (field2.isIntArray()) {
									viewAngle.viewAngleCandidates = field2.toJavaIntArray();
								}
							}
						}
						// Slot 18 repeats the string plus string-array shape.
						GetEventExposureModeParams exposureMode = null;
						if (args.get(18) instanceof JsObject) {
							exposureMode = new GetEventExposureModeParams();
							JsObject sObj0 = (JsObject) args.get(18);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									exposureMode.type = field0.toJavaString();
								}
							}
							/* currentExposureMode */
							JsValue field1 = sObj0.get("currentExposureMode");
							if (field1 != null) {
								if (field1.isString()) {
									exposureMode.currentExposureMode = field1.toJavaString();
								}
							}
							/* exposureModeCandidates */
							JsValue field2 = sObj0.get("exposureModeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									exposureMode.exposureModeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 19 repeats the string plus string-array shape for postview image
						// size.
						GetEventPostviewImageSizeParams postviewImageSize = null;
						if (args.get(19) instanceof JsObject) {
							postviewImageSize = new GetEventPostviewImageSizeParams();
							JsObject sObj0 = (JsObject) args.get(19);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									postviewImageSize.type = field0.toJavaString();
								}
							}
							/* currentPostviewImageSize */
							JsValue field1 = sObj0.get("currentPostviewImageSize");
							if (field1 != null) {
								if (field1.isString()) {
									postviewImageSize.currentPostviewImageSize = field1.toJavaString();
								}
							}
							/* postviewImageSizeCandidates */
							JsValue field2 = sObj0.get("postviewImageSizeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									postviewImageSize.postviewImageSizeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 20 is int-based like slot 17, with an int value and an int-array
						// list.
						GetEventSelfTimerParams selfTimer = null;
						if (args.get(20) instanceof JsObject) {
							selfTimer = new GetEventSelfTimerParams();
							JsObject sObj0 = (JsObject) args.get(20);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									selfTimer.type = field0.toJavaString();
								}
							}
							/* currentSelfTimer */
							JsValue field1 = sObj0.get("currentSelfTimer");
							if (field1 != null) {
								if (field1.isInt()) {
									selfTimer.currentSelfTimer = field1.toJavaInt();
								}
							}
							/* selfTimerCandidates */
							JsValue field2 = sObj0.get("selfTimerCandidates");
							if (field2 != null) {
								if (field2.isIntArray()) {
									selfTimer.selfTimerCandidates = field2.toJavaIntArray();
								}
							}
						}
						// Slot 21 repeats the string plus string-array shape for shoot mode.
						GetEventShootModeParams shootMode = null;
						if (args.get(21) instanceof JsObject) {
							shootMode = new GetEventShootModeParams();
							JsObject sObj0 = (JsObject) args.get(21);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									shootMode.type = field0.toJavaString();
								}
							}
							/* currentShootMode */
							JsValue field1 = sObj0.get("currentShootMode");
							if (field1 != null) {
								if (field1.isString()) {
									shootMode.currentShootMode = field1.toJavaString();
								}
							}
							/* shootModeCandidates */
							JsValue field2 = sObj0.get("shootModeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									shootMode.shootModeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 22 reads a boolean and a boolean array checked with isBooleanArray,
						// the only boolean array decoded in this method.
						GetEventAELockParams aELock = null;
						if (args.get(22) instanceof JsObject) {
							aELock = new GetEventAELockParams();
							JsObject sObj0 = (JsObject) args.get(22);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									aELock.type = field0.toJavaString();
								}
							}
							/* currentAELock */
							JsValue field1 = sObj0.get("currentAELock");
							if (field1 != null) {
								if (field1.isBoolean()) {
									aELock.currentAELock = field1.toJavaBoolean();
								}
							}
							/* aeLockCandidates */
							JsValue field2 = sObj0.get("aeLockCandidates");
							if (field2 != null) {
								if (field2.isBooleanArray()) {
									aELock.aeLockCandidates = field2.toJavaBooleanArray();
								}
							}
						}
						// Slot 23 has a boolean field and two string fields besides type.
						GetEventBracketShootModeParams bracketShootMode = null;
						if (args.get(23) instanceof JsObject) {
							bracketShootMode = new GetEventBracketShootModeParams();
							JsObject sObj0 = (JsObject) args.get(23);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									bracketShootMode.type = field0.toJavaString();
								}
							}
							/* checkAvailability */
							JsValue field1 = sObj0.get("checkAvailability");
							if (field1 != null) {
								if (field1.isBoolean()) {
									bracketShootMode.checkAvailability = field1.toJavaBoolean();
								}
							}
							/* currentBracketShootMode */
							JsValue field2 = sObj0.get("currentBracketShootMode");
							if (field2 != null) {
								if (field2.isString()) {
									bracketShootMode.currentBracketShootMode = field2.toJavaString();
								}
							}
							/* currentBracketShootModeOption */
							JsValue field3 = sObj0.get("currentBracketShootModeOption");
							if (field3 != null) {
								if (field3.isString()) {
									bracketShootMode.currentBracketShootModeOption = field3.toJavaString();
								}
							}
						}
						// Slot 24 has one boolean, one string and three int fields besides type.
						// Each is checked on its own, so some may be set while others keep their
						// initial values.
						GetEventCreativeStyleParams creativeStyle = null;
						if (args.get(24) instanceof JsObject) {
							creativeStyle = new GetEventCreativeStyleParams();
							JsObject sObj0 = (JsObject) args.get(24);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									creativeStyle.type = field0.toJavaString();
								}
							}
							/* checkAvailability */
							JsValue field1 = sObj0.get("checkAvailability");
							if (field1 != null) {
								if (field1.isBoolean()) {
									creativeStyle.checkAvailability = field1.toJavaBoolean();
								}
							}
							/* currentCreativeStyle */
							JsValue field2 = sObj0.get("currentCreativeStyle");
							if (field2 != null) {
								if (field2.isString()) {
									creativeStyle.currentCreativeStyle = field2.toJavaString();
								}
							}
							/* currentCreativeStyleContrast */
							JsValue field3 = sObj0.get("currentCreativeStyleContrast");
							if (field3 != null) {
								if (field3.isInt()) {
									creativeStyle.currentCreativeStyleContrast = field3.toJavaInt();
								}
							}
							/* currentCreativeStyleSaturation */
							JsValue field4 = sObj0.get("currentCreativeStyleSaturation");
							if (field4 != null) {
								if (field4.isInt()) {
									creativeStyle.currentCreativeStyleSaturation = field4.toJavaInt();
								}
							}
							/* currentCreativeStyleSharpness */
							JsValue field5 = sObj0.get("currentCreativeStyleSharpness");
							if (field5 != null) {
								if (field5.isInt()) {
									creativeStyle.currentCreativeStyleSharpness = field5.toJavaInt();
								}
							}
						}
						// Slot 25 carries four int fields, each set only when isInt holds.
						GetEventExposureCompensationParams exposureCompensation = null;
						if (args.get(25) instanceof JsObject) {
							exposureCompensation = new GetEventExposureCompensationParams();
							JsObject sObj0 = (JsObject) args.get(25);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									exposureCompensation.type = field0.toJavaString();
								}
							}
							/* currentExposureCompensation */
							JsValue field1 = sObj0.get("currentExposureCompensation");
							if (field1 != null) {
								if (field1.isInt()) {
									exposureCompensation.currentExposureCompensation = field1.toJavaInt();
								}
							}
							/* maxExposureCompensation */
							JsValue field2 = sObj0.get("maxExposureCompensation");
							if (field2 != null) {
								if (field2.isInt()) {
									exposureCompensation.maxExposureCompensation = field2.toJavaInt();
								}
							}
							/* minExposureCompensation */
							JsValue field3 = sObj0.get("minExposureCompensation");
							if (field3 != null) {
								if (field3.isInt()) {
									exposureCompensation.minExposureCompensation = field3.toJavaInt();
								}
							}
							/* stepIndexOfExposureCompensation */
							JsValue field4 = sObj0.get("stepIndexOfExposureCompensation");
							if (field4 != null) {
								if (field4.isInt()) {
									exposureCompensation.stepIndexOfExposureCompensation = field4.toJavaInt();
								}
							}
						}
						// Slot 26 repeats the string plus string-array shape.
						GetEventFlashModeParams flashMode = null;
						if (args.get(26) instanceof JsObject) {
							flashMode = new GetEventFlashModeParams();
							JsObject sObj0 = (JsObject) args.get(26);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									flashMode.type = field0.toJavaString();
								}
							}
							/* currentFlashMode */
							JsValue field1 = sObj0.get("currentFlashMode");
							if (field1 != null) {
								if (field1.isString()) {
									flashMode.currentFlashMode = field1.toJavaString();
								}
							}
							/* flashModeCandidates */
							JsValue field2 = sObj0.get("flashModeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									flashMode.flashModeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 27 reads its values as strings, not numbers. A numeric JS value
						// there fails isString and is skipped.
						GetEventFNumberParams fNumber = null;
						if (args.get(27) instanceof JsObject) {
							fNumber = new GetEventFNumberParams();
							JsObject sObj0 = (JsObject) args.get(27);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									fNumber.type = field0.toJavaString();
								}
							}
							/* currentFNumber */
							JsValue field1 = sObj0.get("currentFNumber");
							if (field1 != null) {
								if (field1.isString()) {
									fNumber.currentFNumber = field1.toJavaString();
								}
							}
							/* fNumberCandidates */
							JsValue field2 = sObj0.get("fNumberCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									fNumber.fNumberCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 28 repeats the string plus string-array shape for focus mode.
						GetEventFocusModeParams focusMode = null;
						if (args.get(28) instanceof JsObject) {
							focusMode = new GetEventFocusModeParams();
							JsObject sObj0 = (JsObject) args.get(28);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									focusMode.type = field0.toJavaString();
								}
							}
							/* currentFocusMode */
							JsValue field1 = sObj0.get("currentFocusMode");
							if (field1 != null) {
								if (field1.isString()) {
									focusMode.currentFocusMode = field1.toJavaString();
								}
							}
							/* focusModeCandidates */
							JsValue field2 = sObj0.get("focusModeCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									focusMode.focusModeCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 29 also reads string values, so the same rule as slot 27 applies:
						// numeric JS values fail isString and are skipped.
						GetEventIsoSpeedRateParams isoSpeedRate = null;
						if (args.get(29) instanceof JsObject) {
							isoSpeedRate = new GetEventIsoSpeedRateParams();
							JsObject sObj0 = (JsObject) args.get(29);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									isoSpeedRate.type = field0.toJavaString();
								}
							}
							/* currentIsoSpeedRate */
							JsValue field1 = sObj0.get("currentIsoSpeedRate");
							if (field1 != null) {
								if (field1.isString()) {
									isoSpeedRate.currentIsoSpeedRate = field1.toJavaString();
								}
							}
							/* isoSpeedRateCandidates */
							JsValue field2 = sObj0.get("isoSpeedRateCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									isoSpeedRate.isoSpeedRateCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 30 has a boolean field and two string fields besides type, like
						// slot 23.
						GetEventPictureEffectParams pictureEffect = null;
						if (args.get(30) instanceof JsObject) {
							pictureEffect = new GetEventPictureEffectParams();
							JsObject sObj0 = (JsObject) args.get(30);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									pictureEffect.type = field0.toJavaString();
								}
							}
							/* checkAvailability */
							JsValue field1 = sObj0.get("checkAvailability");
							if (field1 != null) {
								if (field1.isBoolean()) {
									pictureEffect.checkAvailability = field1.toJavaBoolean();
								}
							}
							/* currentPictureEffect */
							JsValue field2 = sObj0.get("currentPictureEffect");
							if (field2 != null) {
								if (field2.isString()) {
									pictureEffect.currentPictureEffect = field2.toJavaString();
								}
							}
							/* currentPictureEffectOption */
							JsValue field3 = sObj0.get("currentPictureEffectOption");
							if (field3 != null) {
								if (field3.isString()) {
									pictureEffect.currentPictureEffectOption = field3.toJavaString();
								}
							}
						}
						// Slot 31 holds a single boolean field besides type.
						GetEventProgramShiftParams programShift = null;
						if (args.get(31) instanceof JsObject) {
							programShift = new GetEventProgramShiftParams();
							JsObject sObj0 = (JsObject) args.get(31);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									programShift.type = field0.toJavaString();
								}
							}
							/* isShifted */
							JsValue field1 = sObj0.get("isShifted");
							if (field1 != null) {
								if (field1.isBoolean()) {
									programShift.isShifted = field1.toJavaBoolean();
								}
							}
						}
						// Slot 32 reads its values and candidates as strings, so numbers sent as
						// JS numbers are skipped.
						GetEventShutterSpeedParams shutterSpeed = null;
						if (args.get(32) instanceof JsObject) {
							shutterSpeed = new GetEventShutterSpeedParams();
							JsObject sObj0 = (JsObject) args.get(32);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									shutterSpeed.type = field0.toJavaString();
								}
							}
							/* currentShutterSpeed */
							JsValue field1 = sObj0.get("currentShutterSpeed");
							if (field1 != null) {
								if (field1.isString()) {
									shutterSpeed.currentShutterSpeed = field1.toJavaString();
								}
							}
							/* shutterSpeedCandidates */
							JsValue field2 = sObj0.get("shutterSpeedCandidates");
							if (field2 != null) {
								if (field2.isStringArray()) {
									shutterSpeed.shutterSpeedCandidates = field2.toJavaStringArray();
								}
							}
						}
						// Slot 33 mixes a boolean, a string and an int field besides type.
						GetEventWhiteBalanceParams whiteBalance = null;
						if (args.get(33) instanceof JsObject) {
							whiteBalance = new GetEventWhiteBalanceParams();
							JsObject sObj0 = (JsObject) args.get(33);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									whiteBalance.type = field0.toJavaString();
								}
							}
							/* checkAvailability */
							JsValue field1 = sObj0.get("checkAvailability");
							if (field1 != null) {
								if (field1.isBoolean()) {
									whiteBalance.checkAvailability = field1.toJavaBoolean();
								}
							}
							/* currentWhiteBalanceMode */
							JsValue field2 = sObj0.get("currentWhiteBalanceMode");
							if (field2 != null) {
								if (field2.isString()) {
									whiteBalance.currentWhiteBalanceMode = field2.toJavaString();
								}
							}
							/* currentColorTemperature */
							JsValue field3 = sObj0.get("currentColorTemperature");
							if (field3 != null) {
								if (field3.isInt()) {
									whiteBalance.currentColorTemperature = field3.toJavaInt();
								}
							}
						}
						// Slot 34 is the last. Its coordinates are accepted only as a double array
						// checked with isDoubleArray, the only double-valued field in this method.
						GetEventTouchAFPositionParams touchAFPosition = null;
						if (args.get(34) instanceof JsObject) {
							touchAFPosition = new GetEventTouchAFPositionParams();
							JsObject sObj0 = (JsObject) args.get(34);
							/* type */
							JsValue field0 = sObj0.get("type");
							if (field0 != null) {
								if (field0.isString()) {
									touchAFPosition.type = field0.toJavaString();
								}
							}
							/* currentSet */
							JsValue field1 = sObj0.get("currentSet");
							if (field1 != null) {
								if (field1.isBoolean()) {
									touchAFPosition.currentSet = field1.toJavaBoolean();
								}
							}
							/* currentTouchCoordinates */
							JsValue field2 = sObj0.get("currentTouchCoordinates");
							if (field2 != null) {
								if (field2.isDoubleArray()) {
									touchAFPosition.currentTouchCoordinates = field2.toJavaDoubleArray();
								}
							}
						}
						// All 35 decoded values are passed in slot order, and any of them may be
						// null. returnCb implementations must therefore handle null for each slot
						// the reply did not send as an object or array.
						callbacks.returnCb(availableApiList, cameraStatus, zoomInformation, liveviewStatus,
								liveviewOrientation, takePicture, continuousError, triggeredError, sceneRecognition,
								formatStatus, storageInformation, beepMode, cameraFunction, movieQuality, stillSize,
								cameraFunctionResult, steadyMode, viewAngle, exposureMode, postviewImageSize,
								selfTimer, shootMode, aELock, bracketShootMode, creativeStyle, exposureCompensation,
								flashMode, fNumber, focusMode, isoSpeedRate, pictureEffect, programShift, shutterSpeed,
								whiteBalance, touchAFPosition);
					}
					// Reached both after a full decode and after a reply of the wrong length.
					return JsUndefined.getInstance();
				}
			};

			// A failure here returns at once, leaving no handler for this name, so the next call
			// with the same name tries to register again.
			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		// The long-polling flag is the only parameter, wrapped as a JsBoolean at position 0.
		JsArray param = new JsArray();
		param.add(new JsBoolean(longPollingFlag));

		// Returns the status of issuing the call; the event state arrives later through the
		// handler above.
		return client.call("getEvent", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Reads the movie quality setting as a single string value.
	 */
	@Override
	public int getMovieQuality(final GetMovieQualityCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Exactly one reply value is converted with toJavaString; any other count is
					// ignored.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaString());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("getMovieQuality", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Reads the shoot mode setting as a single string value.
	 */
	@Override
	public int getShootMode(final GetShootModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is required; it is converted without an isString check.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaString());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments under the shared "#R" and "#S" handler names.
		return client.call("getShootMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Reads the steady mode setting as a single string value.
	 */
	@Override
	public int getSteadyMode(final GetSteadyModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A reply with other than one value does not reach returnCb.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaString());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("getSteadyMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Fetches storage entries and decodes the single reply value as an array of
	 * StorageInformationParams. It uses the same per-field checks as slot 10 of getEvent, but with
	 * no type field.
	 */
	@Override
	public int getStorageInformation(final GetStorageInformationCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					if(args != null && args.length() == 1) {
						// Stays null when the reply value is not a JsArray, and returnCb is still
						// called with that null.
						StorageInformationParams[] returnStorageInformation = null;

						if (args.get(0) instanceof JsArray) {
							JsArray sArray0 = (JsArray) args.get(0);
							returnStorageInformation = new StorageInformationParams[sArray0.length()];
							for (int i = 0; i < sArray0.length(); i++) {
								StorageInformationParams sObj1 = new StorageInformationParams();
								// Each element is cast to JsObject without a check, so a
								// non-object entry throws ClassCastException and no callback is
								// made.
								JsObject sObj2 = (JsObject) sArray0.get(i);
								/* storageID */
								JsValue field0 = sObj2.get("storageID");
								if (field0 != null) {
									if (field0.isString()) {
										sObj1.storageID = field0.toJavaString();
									}
								}
								/* recordTarget */
								JsValue field1 = sObj2.get("recordTarget");
								if (field1 != null) {
									if (field1.isBoolean()) {
										sObj1.recordTarget = field1.toJavaBoolean();
									}
								}
								/* numberOfRecordableImages */
								JsValue field2 = sObj2.get("numberOfRecordableImages");
								if (field2 != null) {
									if (field2.isInt()) {
										sObj1.numberOfRecordableImages = field2.toJavaInt();
									}
								}
								/* recordableTime */
								JsValue field3 = sObj2.get("recordableTime");
								if (field3 != null) {
									if (field3.isInt()) {
										sObj1.recordableTime = field3.toJavaInt();
									}
								}
								/* storageDescription */
								JsValue field4 = sObj2.get("storageDescription");
								if (field4 != null) {
									if (field4.isString()) {
										sObj1.storageDescription = field4.toJavaString();
									}
								}
								// Assigned for every index, so an entry whose fields all failed
								// their checks still appears as a params object holding initial
								// values.
								returnStorageInformation[i] = sObj1;
							}
						}
						// Called whenever the reply has exactly one value, whether decoding
						// produced an array or null.
						callbacks.returnCb(returnStorageInformation);
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments; storage details come back only through the handler above.
		return client.call("getStorageInformation", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the supported camera functions as a single string array.
	 */
	@Override
	public int getSupportedCameraFunction(final GetSupportedCameraFunctionCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaStringArray; there is no
					// isStringArray check here.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("getSupportedCameraFunction", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the supported movie qualities as a single string array.
	 */
	@Override
	public int getSupportedMovieQuality(final GetSupportedMovieQualityCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Requires exactly one reply value; any other count is dropped silently.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Issues the call with an empty parameter array.
		return client.call("getSupportedMovieQuality", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the supported shoot modes as a single string array.
	 */
	@Override
	public int getSupportedShootMode(final GetSupportedShootModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A single reply value is converted directly to a string array.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("getSupportedShootMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the supported steady modes as a single string array.
	 */
	@Override
	public int getSupportedSteadyMode(final GetSupportedSteadyModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is required, with no type check before conversion.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaStringArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Issues the call with an empty parameter array.
		return client.call("getSupportedSteadyMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests the supported view angles. Unlike the other getSupported methods, the single reply
	 * value is read as an int array.
	 */
	@Override
	public int getSupportedViewAngle(final GetSupportedViewAngleCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A reply of [25, 35] would reach returnCb as an int array of length two; the
					// conversion itself is left to toJavaIntArray.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaIntArray());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("getSupportedViewAngle", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Reads the view angle setting as a single int, matching the int used by setViewAngle.
	 */
	@Override
	public int getViewAngle(final GetViewAngleCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Exactly one reply value is converted with toJavaInt; any other count
					// produces no callback.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("getViewAngle", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Requests an event summary whose reply is 11 flat values rather than the nested objects of
	 * getEvent, sent with the same single long-polling flag.
	 */
	@Override
	public int receiveEvent(boolean longPollingFlag, final ReceiveEventCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Unlike getEvent, the values are converted by position with no isString or
					// isInt checks, so a mistyped value is handled however the toJava methods
					// handle it. The order is a string, a boolean, four ints, two string arrays, a
					// boolean array and two more string arrays.
					if(args != null && args.length() == 11) {
						callbacks.returnCb(
							args.get(0).toJavaString(),
							args.get(1).toJavaBoolean(),
							args.get(2).toJavaInt(),
							args.get(3).toJavaInt(),
							args.get(4).toJavaInt(),
							args.get(5).toJavaInt(),
							args.get(6).toJavaStringArray(),
							args.get(7).toJavaStringArray(),
							args.get(8).toJavaBooleanArray(),
							args.get(9).toJavaStringArray(),
							args.get(10).toJavaStringArray()
						);
					}
					// Returned whether or not the reply had the required 11 values.
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();
		// The flag is sent as a JsBoolean at position 0, the same single argument as getEvent.
		param.add(new JsBoolean(longPollingFlag));

		// Returns the status of issuing the call; the 11 values arrive later through the handler.
		return client.call("receiveEvent", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Sends one string argument and expects a single int back, converted with toJavaInt.
	 */
	@Override
	public int setCameraFunction(String cameraFunction, final SetCameraFunctionCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Only a one-value reply reaches returnCb, as an int.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();
		// The argument is wrapped as a JsString at position 0 and is not checked against any list
		// here.
		param.add(new JsString(cameraFunction));

		return client.call("setCameraFunction", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Sends the requested movie quality as a string and expects a single int result.
	 */
	@Override
	public int setMovieQuality(String movieQuality, final SetMovieQualityCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// A one-value reply is converted with toJavaInt; other counts are ignored.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();
		// Wrapped as a JsString at position 0; no check against the supported or available lists
		// happens here.
		param.add(new JsString(movieQuality));

		return client.call("setMovieQuality", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Sends the requested shoot mode as a string and expects a single int result.
	 */
	@Override
	public int setShootMode(String shootMode, final SetShootModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Requires exactly one reply value and reads it as an int.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();
		// Wrapped as a JsString at position 0 of the parameter array.
		param.add(new JsString(shootMode));

		return client.call("setShootMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Sends the requested steady mode as a string and expects a single int result.
	 */
	@Override
	public int setSteadyMode(String steadyMode, final SetSteadyModeCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaInt; any other count produces no
					// callback.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();
		// Wrapped as a JsString at position 0 of the parameter array.
		param.add(new JsString(steadyMode));

		return client.call("setSteadyMode", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Sends an int view angle and expects a single int result.
	 */
	@Override
	public int setViewAngle(int viewAngle, final SetViewAngleCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Requires exactly one reply value, read as an int.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();
		// The int is boxed with Integer.valueOf and wrapped as a JsNumber, the only numeric
		// argument this class ever sends.
		param.add(new JsNumber(Integer.valueOf(viewAngle)));

		return client.call("setViewAngle", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Starts interval still recording with no arguments and expects a single int result.
	 */
	@Override
	public int startIntervalStillRec(final StartIntervalStillRecCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaInt; other counts are ignored.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends an empty parameter array and returns the client's status for the call.
		return client.call("startIntervalStillRec", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Starts live view with no arguments. Unlike the other start methods, the single result is
	 * read as a string.
	 */
	@Override
	public int startLiveview(final StartLiveviewCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaString, with no isString check.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaString());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends an empty parameter array and returns the client's status for the call.
		return client.call("startLiveview", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Starts movie recording with no arguments and expects a single int result.
	 */
	@Override
	public int startMovieRec(final StartMovieRecCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Requires exactly one reply value, read as an int.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends an empty parameter array and returns the client's status for the call.
		return client.call("startMovieRec", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Stops interval still recording and expects a single int result.
	 */
	@Override
	public int stopIntervalStillRec(final StopIntervalStillRecCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaInt; other counts are ignored.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("stopIntervalStillRec", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Stops live view and expects a single int result, although startLiveview reads its result as
	 * a string.
	 */
	@Override
	public int stopLiveview(final StopLiveviewCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// Requires exactly one reply value, read as an int.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaInt());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("stopLiveview", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Stops movie recording and reads the single result as a string, although startMovieRec reads
	 * an int.
	 */
	@Override
	public int stopMovieRec(final StopMovieRecCallback callbacks) {
		if (callbacks == null) return Status.ILLEGAL_ARGUMENT.toInt();

		String name = callbacks.getName();
		if (!client.contains(name+"#R")) {
			JsFunction returnHandler = new JsFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public JsValue invoke(JsArray args) {
					// One reply value is converted with toJavaString; any other count produces no
					// callback.
					if(args != null && args.length() == 1) {
						callbacks.returnCb(args.get(0).toJavaString());
					}
					return JsUndefined.getInstance();
				}
			};

			Status status = client.register(name + "#R", returnHandler);
			if (status != Status.OK) return status.toInt();
		}

		Status status = client.registerStatusHandler(callbacks);
		if (status != Status.OK) return status.toInt();

		JsArray param = new JsArray();

		// Sends no arguments and returns the client's status for the call.
		return client.call("stopMovieRec", param, "1.0", callbacks.getTimeoutTime(), callbacks.getName() + "#R", callbacks.getName() + "#S").toInt();
	}

	/**
	 * Declared final so that no subclass can report a different name; returns the constant above
	 * unchanged.
	 */
	@Override
	public final String getClientName() {
		return CLIENT_NAME;
	}

	/**
	 * Declared final and returns CLIENT_VERSION, which the calls above do not use when choosing
	 * the version they send.
	 */
	@Override
	public final String getClientVersion() {
		return CLIENT_VERSION;
	}
}
