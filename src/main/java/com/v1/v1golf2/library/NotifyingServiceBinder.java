/*
 * Binder that keeps a final reference to the NotifyingService passed in, which package code
 * holding it can read; onTransact just defers to Binder.
 */
package com.v1.v1golf2.library;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * Binder tied to its owning NotifyingService.
 */
class NotifyingServiceBinder extends Binder {
    final NotifyingService service;
	
    NotifyingServiceBinder (NotifyingService service) {
        super();
        this.service = service;
    }

    @Override
    protected boolean onTransact (int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }
}
