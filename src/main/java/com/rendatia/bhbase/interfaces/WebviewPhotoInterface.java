/*
 * Bridge object for WebView scripts: loadUrl carries the JavascriptInterface annotation, so page
 * JavaScript can call it once the object is registered.
 */
package com.rendatia.bhbase.interfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebviewPhotoInterface {
	public final static String APP_INTERFACE_NAME = "Android";
	Context mContext;

	public WebviewPhotoInterface(Context c) {
		mContext = c;
	}
	
	@JavascriptInterface
	public void loadUrl(String url){
		
	}
}
