package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Callbacks;

/**
 * The mode parameter carries the present view angle as an int.
 */
public interface GetViewAngleCallback extends Callbacks{
    /**
    * @param mode::::Camera view angle (int)
    */
    public void returnCb(int mode);
}
