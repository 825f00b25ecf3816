/*
 * Runs the pro app check in the background and returns its authorized, lock and notify flags as
 * three strings.
 */
package com.v1.v1golf2.library.tasks;

import android.os.AsyncTask;

import com.v1.v1golf2.library.API.AuthenticationException;
import com.v1.v1golf2.library.API.ProAppCheckService;
import com.v1.v1golf2.library.models.ProAppCheckResult;

import java.net.SocketTimeoutException;

/**
 * Task that runs a pro app check through the ProAppCheckService
 */
public class ProAppCheck extends AsyncTask<String, Void, String[]> {
    private ProAppCheckService mProAppCheck;

    @Override
	protected String[] doInBackground(String... strings) {
		String[] vResult = new String[3];
		try 
		{
			// strings[1] is passed as the first argument and strings[0] as the second.
			ProAppCheckResult result = mProAppCheck.checkProApp(strings[1], strings[0]);
			vResult[0] = result.getAuthorizedAsString();
			vResult[1] = result.getLockFlagAsString();
			vResult[2] = result.getNotifyFlagAsString();
		} catch (AuthenticationException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // On any exception the slots not yet filled stay null; errors are only printed, never
	    // rethrown.
	    return vResult;
	  }

	public ProAppCheck(ProAppCheckService service) {
		mProAppCheck = service;
	}
}
