package com.v1.v1golf2.library;

/*
 * KillReceiver is a class that implements BroadcastReceiver. We just call
 * sendBroadcast(Intent) with a "kill" intent and it will call finish() on anyone
 * who has KillReceiver registered.
 */
