/*
 * Stand-in for the SMS verification SDK (cn.smssdk.SMSSDK), written for this project: it is not the
 * SDK and sends no real text message. getVerificationCode makes a random 4-digit code, keeps it for
 * that phone number and logs the message as it would reach the phone (Log.i, tag "SMSSDK", text
 * "+<country> <phone>: 您的验证码是 <code>"); submitVerificationCode checks a code against the kept
 * one. Results reach the registered EventHandlers asynchronously, posted to the main thread.
 */
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {

	public static final int RESULT_ERROR = 0;
	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";

	/** id, country name, zone code, mobile country code */
	private static final String[][] COUNTRIES = { { "42", "中国", "86", "460" } };

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	/** "country phone" to the code last sent there */
	private static final Map<String, String> sentCodes = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	/** Starts the SDK afresh for the application: no handlers, no codes sent yet. */
	public static synchronized void initSDK(Context context, String appKey, String appSecret) {
		handlers.clear();
		sentCodes.clear();
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (SMSSDK.class) {
			sentCodes.put(country + " " + phone, code);
		}
		Log.i(TAG, "+" + country + " " + phone + ": 您的验证码是 " + code);
		dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		String sent;
		synchronized (SMSSDK.class) {
			sent = sentCodes.get(country + " " + phone);
			if (sent != null && sent.equals(code)) {
				sentCodes.remove(country + " " + phone);
			}
		}
		if (sent != null && sent.equals(code)) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable(sent == null ? "no code was sent to " + phone : "wrong verification code"));
		}
	}

	/** Returns {name, zone code} of the country with that mobile country code, or null. */
	public static String[] getCountryByMCC(String mcc) {
		for (String[] c : COUNTRIES) {
			if (mcc != null && mcc.startsWith(c[3])) {
				return new String[] { c[1], c[2] };
			}
		}
		return null;
	}

	/** Returns {name, zone code} of the country with that id, or null. */
	public static String[] getCountry(String id) {
		for (String[] c : COUNTRIES) {
			if (c[0].equals(id)) {
				return new String[] { c[1], c[2] };
			}
		}
		return null;
	}

	private static void dispatch(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<EventHandler> targets;
				synchronized (SMSSDK.class) {
					targets = new ArrayList<EventHandler>(handlers);
				}
				for (EventHandler h : targets) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
