/*
 * Shows each JavaScript alert from the web page as a native dialog that blocks until the user taps
 * OK, and discards the page's console messages.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SonyContentActivityJsAlertChromeClient
  extends WebChromeClient
{
  final SonyContentActivity activity;
  final Context ctxt;

  SonyContentActivityJsAlertChromeClient(SonyContentActivity paramSonyContentActivity, Context paramContext)
  {
    this.activity = paramSonyContentActivity;
    this.ctxt = paramContext;
  }
  
  /**
   * The empty body means console output from the page is neither logged nor shown.
   */
  @Override
  public void onConsoleMessage(String paramString1, int paramInt, String paramString2) {}
  
  @Override
  public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, final JsResult paramJsResult)
  {
    // The dialog cannot be cancelled, so OK is the only way to close it, and OK confirms the
    // result. Returning true tells the WebView that the alert is handled here, so the page's
    // script waits until confirm is called.
    new AlertDialog.Builder(this.ctxt).setTitle("JS Alert").setMessage(paramString2).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface paramDialogInterface, int paramInt)
      {
        paramJsResult.confirm();
      }
    }).setCancelable(false).create().show();
    return true;
  }
}
