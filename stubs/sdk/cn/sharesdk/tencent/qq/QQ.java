/*
 * Stand-in for the third-party sign-in SDK's QQ platform (cn.sharesdk.tencent.qq.QQ), written for
 * this project: it is not the SDK. See cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "QQ";
	}

	@Override
	protected String getUserLabel() {
		return "QQ用户";
	}

	@Override
	protected String getNicknameKey() {
		return "nickname";
	}
}
