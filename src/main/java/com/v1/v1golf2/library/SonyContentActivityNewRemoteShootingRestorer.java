/*
 * A background thread that switches the camera back to its "Remote Shooting" function, keeping the
 * blocking I/O call off the thread that starts it.
 */
package com.v1.v1golf2.library;

import java.io.IOException;

class SonyContentActivityNewRemoteShootingRestorer
  extends Thread
{
  final SonyContentActivity_New activity;

  SonyContentActivityNewRemoteShootingRestorer(SonyContentActivity_New paramSonyContentActivity_New)
  {
    this.activity = paramSonyContentActivity_New;
  }
  
  @Override
  public void run()
  {
    try
    {
      SonyContentActivity_New.access$000(this.activity).setCameraFunction("Remote Shooting");
      return;
    }
    catch (IOException e)
    {
      // A failure is only printed, and the thread ends without retrying or telling the activity.
      e.printStackTrace();
    }
  }
}
