/*
 * Carries one parse result: the SD card GUID and the list of media items built from the payload.
 */
package com.torterex.wsdk.domain.appRoll;

import java.util.ArrayList;
import java.util.List;

public class MediaResponse<T>
{
    private String mSdCardGuid;
    private List<T> mData;

    public MediaResponse(String sdCardGuid, List<T> data)
    {
        mSdCardGuid = sdCardGuid;
        mData = data;
    }
    
    /**
     * Returns a new empty list rather than null, so callers can iterate it at once.
     */
    public static <E> MediaResponse<E> newEmptyInstance()
    {
        return new MediaResponse<E>("", new ArrayList<E>());
    }

    public String getSdCardGuid()
    {
        return mSdCardGuid;
    }

    public List<T> getData()
    {
        return mData;
    }
}
