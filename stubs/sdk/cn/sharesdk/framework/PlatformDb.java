/*
 * Stand-in for the third-party sign-in SDK's account record (cn.sharesdk.framework.PlatformDb),
 * written for this project: it is not the SDK. It holds the signed-in user of one platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;

	void setUserId(String userId) {
		this.userId = userId;
	}

	/** The platform's id of the signed-in user; null before signing in. */
	public String getUserId() {
		return userId;
	}
}
