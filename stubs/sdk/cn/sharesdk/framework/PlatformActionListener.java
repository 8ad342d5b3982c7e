/*
 * Stand-in for the third-party sign-in SDK's listener (cn.sharesdk.framework.PlatformActionListener),
 * written for this project: it is not the SDK.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
