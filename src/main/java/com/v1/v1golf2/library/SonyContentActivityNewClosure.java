package com.v1.v1golf2.library;

import java.io.IOException;

class SonyContentActivityNewClosure
  extends Thread
{
  final SonyContentActivity_New activity;

  SonyContentActivityNewClosure(SonyContentActivity_New paramSonyContentActivity_New)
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
      e.printStackTrace();
    }
  }
}
