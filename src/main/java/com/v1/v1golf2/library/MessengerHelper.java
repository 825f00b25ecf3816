/*
 * Static helpers that log a named analytics event with optional values to AppsFlyer, to Intercom,
 * or to both. sendMessage calls AppsFlyer first and then Intercom. The two-argument overloads pass
 * null as the event values.
 */
package com.v1.v1golf2.library;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import io.intercom.android.sdk.Intercom;

import java.util.Map;

public class MessengerHelper {

	static void sendMessageAF(Context ctxt, String message, Map<String, Object> eventValue)
	{
		AppsFlyerLib.getInstance().logEvent(ctxt, message, eventValue);
	}
	/**
	 * Intercom's client call takes no context, so ctxt is accepted only to match the other
	 * helpers.
	 */
	static void sendMessageIntercom(Context ctxt, String message, Map<String, Object> eventValue)
	{
		Intercom.client().logEvent(message, eventValue);
	}
	
	/**
	 * The two calls are sequential, so an exception from the AppsFlyer call keeps the Intercom
	 * event from being logged.
	 */
	static void sendMessage(Context ctxt, String message, Map<String, Object> eventValue)
	{
		sendMessageAF(ctxt,message,eventValue);
		sendMessageIntercom(ctxt,message,eventValue);
	}
	static void sendMessageAF(Context ctxt, String message)
	{
		sendMessageAF(ctxt,message,null);
	}
	static void sendMessageIntercom(Context ctxt, String message)
	{
		sendMessageIntercom(ctxt,message,null);		
	}
	static void sendMessage(Context ctxt, String message)
	{
		sendMessage(ctxt,message,null);
	}
}
