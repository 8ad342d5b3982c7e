/*
 * Stand-in for the third-party sign-in SDK's Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo),
 * written for this project: it is not the SDK. See cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public SinaWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "SinaWeibo";
	}

	@Override
	protected String getUserLabel() {
		return "微博用户";
	}

	@Override
	protected String getNicknameKey() {
		return "screen_name";
	}
}
