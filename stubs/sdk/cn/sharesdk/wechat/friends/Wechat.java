/*
 * Stand-in for the third-party sign-in SDK's WeChat platform (cn.sharesdk.wechat.friends.Wechat),
 * written for this project: it is not the SDK. See cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "Wechat";
	}

	@Override
	protected String getUserLabel() {
		return "微信用户";
	}

	@Override
	protected String getNicknameKey() {
		return "nickname";
	}
}
