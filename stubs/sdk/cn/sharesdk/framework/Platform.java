/*
 * Stand-in for the third-party sign-in SDK's platform (cn.sharesdk.framework.Platform), written for
 * this project: it is not the SDK and contacts no outside service. Each platform has one account
 * on this install: the first sign-in makes a random user id, kept in the app's SharedPreferences,
 * and a nickname from it; later sign-ins give the same user. showUser signs in and completes
 * through the PlatformActionListener asynchronously on the main thread, with the user's profile
 * under the platform's own keys.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private static final String PREFS = "sharesdk_stand_in";

	private final Context context;
	private final PlatformDb db;
	private PlatformActionListener listener;

	public Platform(Context context) {
		this.context = ShareSDK.getContext(context);
		this.db = new PlatformDb();
	}

	/** The platform's name, e.g. "Wechat". */
	public abstract String getName();

	/** Name of the platform's user, e.g. "微信用户". */
	protected abstract String getUserLabel();

	/** The key under which the platform's profile gives the nickname. */
	protected abstract String getNicknameKey();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * true: sign in through the web page instead of the platform's app. The stand-in has no
	 * platform app to hand over to, so both ways sign in the same.
	 */
	public void SSOSetting(boolean disable) {
	}

	/**
	 * Signs in (when needed) and delivers the signed-in user's profile. account names another user
	 * to look up; the stand-in knows only this install's user, so callers pass null.
	 */
	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
				String userId = sp.getString(getName() + ".userId", null);
				if (userId == null) {
					userId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
					sp.edit().putString(getName() + ".userId", userId).commit();
				}
				String nickname = getUserLabel() + userId.substring(userId.length() - 4);
				db.setUserId(userId);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				res.put(getNicknameKey(), nickname);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}
}
