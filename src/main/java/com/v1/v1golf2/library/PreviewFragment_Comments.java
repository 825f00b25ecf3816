/*
 * Shows a swing's comment thread in a WebView. The fragment builds a comments page URL from the
 * swing id argument and the user's saved name and email, turns on JavaScript and cookies, and
 * loads it. The nested WebViewClient checks each finished page and steers sign-in and sign-out
 * back to that URL. After a social sign-in completes, it goes through a login page on the same
 * host first.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class PreviewFragment_Comments extends Fragment
{
	/**
	 * Argument key under which newInstance stores the swing id and onCreate and onCreateView read
	 * it back.
	 */
	private static final String ARG_PARAM1 = "SwingID";
	private static final String ARG_PARAM2 = "param2";

	private static final String target_url = "https://www.swingacademy.example/Academy/include/_muut_mobile.php";
	private static final String target_url_prefix = "www.swingacademy.example";
	private String SwingID;
	private String myURL;
	private WebView mWebview;
	private WebView mWebviewPop;
	private Context mContext;
	private FrameLayout mContainer;
	private long mLastBackPressTime = 0;

	public PreviewFragment_Comments() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 The swing id.
	 * @return A new instance of fragment PreviewFragment_Comments.
	 */
	public static PreviewFragment_Comments newInstance(String param1) {
		PreviewFragment_Comments fragment = new PreviewFragment_Comments();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		// Keeping the id in the arguments bundle rather than only in a field lets it survive the
		// system recreating the fragment.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d("V1","preview comments on create");
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			SwingID = getArguments().getString(ARG_PARAM1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		Log.d("V1","preview comments on create view");
		Bundle args = getArguments();
		if (args != null) {
			SwingID = args.getString(ARG_PARAM1);
		}

		View view = inflater.inflate(R.layout.fragment_preview_fragment__comments, container, false);

		// Cookies must be accepted so the session set by a sign-in page is still there when the
		// comments page is reloaded.
		CookieManager.getInstance().setAcceptCookie(true);

		mWebview = (WebView) view.findViewById(R.id.commentView);

		// set the preferences manager
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		myURL = target_url + "?SwingID=" + SwingID + "&id=" + Uri.encode(prefs.getString("FullName", "").replace(" ","")) + "&email=" + Uri.encode(prefs.getString("emailAddress", "")) + "&name=" + Uri.encode(prefs.getString("FullName", ""));

		WebSettings webSettings = mWebview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		// Lets page scripts open new windows on their own.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The client keeps myURL so it can return to the comments page after sign-in or sign-out.
		mWebview.setWebViewClient(new MyWebViewClient(myURL));
		mWebview.setWebChromeClient(new WebChromeClient());
		mWebview.loadUrl(myURL);

		mContext = getActivity().getApplicationContext();

		mContainer = (FrameLayout) view.findViewById(R.id.webview_frame);

		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	public class MyWebViewClient extends WebViewClient {
		private String myUrl;

		public MyWebViewClient(String myURL) {
			myUrl = myURL;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("page started", url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.i("disqus error", "failed: "
					+ failingUrl + ", error code: " + errorCode
					+ " [" + description + "]");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Reload the comments page after a logout or a finished login.
			if (url.indexOf("logout") > -1) {
				view.loadUrl(myUrl);
			} else if (url.indexOf("disqus.com/next/login-success") > -1) {
				view.loadUrl(myUrl);
			}

			// A completed social sign-in, which is a token-bearing completion URL or a provider
			// completion page, first loads the login page on the target host.
			if (url.indexOf("muut.com/socialauth?complete=true") > -1 && url.indexOf("&token=") > -1) {
				view.loadUrl("https://" + target_url_prefix + "/Academy/include/disqus_login.php");
			} else if (url.indexOf("disqus.com/_ax/twitter/complete") > -1) {
				view.loadUrl("https://" + target_url_prefix + "/Academy/include/disqus_login.php");
			} else if (url.indexOf("disqus.com/_ax/facebook/complete") > -1) {
				view.loadUrl("https://" + target_url_prefix + "/Academy/include/disqus_login.php");
			} else if (url.indexOf("disqus.com/_ax/google/complete") > -1) {
				view.loadUrl("https://" + target_url_prefix + "/Academy/include/disqus_login.php");
			}

			// Once that login page has finished loading, go back to the comments page.
			if (url.indexOf("https://" + target_url_prefix + "/Academy/include/disqus_login.php") > -1) {
				view.loadUrl(myUrl);
			}
		}
	}

}
