/*
 * Saves the signed-in user's details in a private SharedPreferences file named "pwd" and reads
 * them back. Each login overload first publishes a User to GlobalParams and then writes the fields
 * through an editor. Because the anonymous Thread's run() is called directly, the commit finishes
 * on the caller's thread before login returns. loginOut drops the password and name unless
 * rememberPwd is set, and it clears the logged-in flag in every case.
 */
package com.rendatia.bhbase.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.model.User;
import com.rendatia.bhbase.utils.GlobalParams;
import com.rendatia.bhbase.utils.SimpleCrypto;

public class LoginService {

	/**
	 * Fetched once, when the service is constructed, so BaseApplication must already have its
	 * instance available by then.
	 */
	private SharedPreferences prefs = BaseApplication.getInstance()
			.getSharedPreferences("pwd", Context.MODE_PRIVATE);

	public String getUsername() {
		String ret = prefs.getString("username", "");
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	/**
	 * A null user throws inside trim and the catch swallows it, so the stored username stays
	 * unchanged.
	 */
	public void setUsername(final String user) {
		try {
			Editor editor = prefs.edit();
			editor.putString("username", user.trim());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null imagePath is stored as an empty string and any other value is trimmed; address is
	 * stored as given and is only trimmed when read.
	 */
	public void login(final String user, final String pwd, final String name,
			final String imagePath, final String address) {
		User thisUser = new User(user, pwd, name, imagePath, address);
	    GlobalParams.getInstance().setUser(thisUser);
	    
		new Thread() {
			public synchronized void run() {
				String userName = user.trim();
				try {
					Editor editor = prefs.edit();
					editor.putString("username", userName);
					editor.putString("name", name);
					editor.putBoolean("loggedin", true);
					editor.putString("pwd", SimpleCrypto.encodePws(pwd));
					 editor.putString("imagePath", imagePath == null ? "" : imagePath.trim());
					 editor.putString("address", address);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.run();
	}

	/**
	 * Returns null when reading or decoding throws; if no password is stored, decodePws receives
	 * an empty string.
	 */
	public String getPwd() {
		try {
			String pwd = prefs.getString("pwd", "");
			return SimpleCrypto.decodePws(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getName() {
		try {
			String name = prefs.getString("name", "");
			return name.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void login(final String user, final String pwd, final String name) {
		User thisUser = new User(user, pwd, name);
	    GlobalParams.getInstance().setUser(thisUser);
		new Thread() {
			public synchronized void run() {
				String userName = user.trim();
				try {
					Editor editor = prefs.edit();
					editor.putString("username", userName);
					editor.putString("name", name);
					editor.putBoolean("loggedin", true);
					editor.putString("pwd", SimpleCrypto.encodePws(pwd));
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.run();
	}

	/**
	 * Writes only username, status and gender; the loggedin flag and the password keep their
	 * previous values.
	 */
	public void login(final String user, final String status,
			final String name, final String gender) {
		User thisUser = new User(user, status, null, gender);
		GlobalParams.getInstance().setUser(thisUser);
		
		new Thread() {
			public synchronized void run() {
				String userName = user.trim();
				try {
					Editor editor = prefs.edit();
					editor.putString("username", userName);
					editor.putString("status", status);
					editor.putString("gender", gender);
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.run();
	}

	public String getStatus() {
		String ret = prefs.getString("status", "");
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public String getGender() {
		String ret = prefs.getString("gender", "");
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public String getAddress() {
		try {
			String address = prefs.getString("address", "");
			address = address.trim();
			return address;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Passing null to putString removes the key, so without rememberPwd the password and name are
	 * deleted. username is kept, so isFirstLogin still returns false afterwards.
	 */
	public void loginOut() {
		try {
			Editor editor = prefs.edit();

			boolean rememberPwd = prefs.getBoolean("rememberPwd", false);
			if (!rememberPwd) {
				editor.putString("pwd", null);
				editor.putString("name", null);
				editor.putBoolean("rememberPwd", false);
			}
			editor.putBoolean("loggedin", false);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getLoggedInState() {
		try {
			return prefs.getBoolean("loggedin", false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void rememberPwd(boolean flag) {
		Editor editor = prefs.edit();
		editor.putBoolean("rememberPwd", flag);
		editor.commit();
	}

	public boolean isRmemberPwd() {
		try {
			return prefs.getBoolean("rememberPwd", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * account must not be null; if getPwd returns null, the comparison simply fails.
	 */
	public boolean localLogin(String account, String pwd) {
		if (account.equals(getUsername()) && pwd.equals(getPwd())) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the username key exists at all, so it becomes false after any setUsername or
	 * login call that writes that key.
	 */
	public boolean isFirstLogin() {
		return prefs.getString("username", null) == null;
	}
}
