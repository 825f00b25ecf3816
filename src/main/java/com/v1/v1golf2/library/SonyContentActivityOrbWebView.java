/*
 * Hooks the page-load events of an embedded web view to set up the activity's remote clients. When
 * loading starts, it builds a camera-interface client and an access-control client over channels
 * named "camera" and "accessControl". When loading finishes, it opens the camera-interface client
 * and sends version, method-type and application-info queries, each with an object taken from the
 * activity.
 */
package com.v1.v1golf2.library;

import android.util.Log;
import android.webkit.WebView;

import com.draratro.mexi.orb.android.client.OrbAndroidClient;
import com.draratro.mexi.orb.android.client.OrbAndroidWebView;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.IFInterfacesClient;
import com.draratro.mexi.orb.client.limitapi.v1_0.LimitAPIClient;

class SonyContentActivityOrbWebView
  extends OrbAndroidWebView
{
  final SonyContentActivity activity;

  SonyContentActivityOrbWebView(SonyContentActivity paramSonyContentActivity, WebView paramWebView, String paramString)
  {
    super(paramWebView, paramString);
    this.activity = paramSonyContentActivity;
  }
  
  @Override
  public void onLoadFinished(WebView paramWebView, String paramString)
  {
    Log.d("V1", "orb loaded");
    // The open result is only logged, and the queries below are sent whatever it returns.
    int i = SonyContentActivity.access$700(this.activity).open();
    Log.d("V1", "content activity open: " + i);
    SonyContentActivity.access$700(this.activity).getVersions(SonyContentActivity.access$900(this.activity));
    SonyContentActivity.access$700(this.activity).getMethodTypes("1.0", SonyContentActivity.access$1000(this.activity));
    // setActivity runs before this handler is passed to getApplicationInfo, so the handler already
    // holds the activity when the query is sent.
    SonyContentActivity.access$1100(this.activity).setActivity(this.activity);
    SonyContentActivity.access$700(this.activity).getApplicationInfo(SonyContentActivity.access$1100(this.activity));
  }
  
  @Override
  public void onLoadStarted(WebView paramWebView, String paramString)
  {
    // New clients are built each time a load starts, replacing any from an earlier load. Both
    // share the same object returned by access$800.
    SonyContentActivity.access$702(this.activity, new IFInterfacesClient(new OrbAndroidClient("camera", SonyContentActivity.access$800(this.activity))));
    this.activity.accessControlClient = new LimitAPIClient(new OrbAndroidClient("accessControl", SonyContentActivity.access$800(this.activity)));
  }
}
