/*
 * Callback that receives one success flag when an asynchronous operation finishes.
 */
package com.torterex.wsdk.domain.contract;

public interface IAsyncSuccessResult {
	void onComplete(boolean success);
}
