/*
 * Stand-in for the third-party sign-in SDK (cn.sharesdk.framework.ShareSDK), written for this
 * project: it is not the SDK and talks to no outside service. See Platform for what signing in does.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context appContext;

	public static synchronized void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	static synchronized Context getContext(Context fallback) {
		return appContext != null ? appContext : fallback.getApplicationContext();
	}
}
