/*
 * Handles the camera's available-API request by copying each returned API name, in order, into a
 * new list local to returnCb.
 */
package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetAvailableApiListCallback;

import java.util.ArrayList;
import java.util.List;

public class SonyGetAvailableAPICallbacks extends AbstractGetAvailableApiListCallback {
	
	
	@Override
    public void returnCb(String[] getApis){
		List<String> availableApis = new ArrayList<String>();
		
        for(int i = 0; i < getApis.length; i++){
        	availableApis.add(getApis[i]);
        }
    }
	
	
}
