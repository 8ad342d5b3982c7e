/*
 * encodePws turns the string into UTF-8 bytes, XORs them with the key and Base64-encodes them
 * without line breaks; decodePws reverses these steps. One xor method serves both directions
 * because XOR with the same key byte undoes itself.
 */
package com.rendatia.bhbase.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 密码的简单可逆加密，用于本地保存：与固定密钥逐字节异或后 Base64 编码。null 与 "" 都得到 ""。
 */
public class SimpleCrypto {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final byte[] KEY = "bhbase.pws".getBytes(UTF_8);

	public static String encodePws(String pws) {
		if (pws == null || pws.length() == 0) {
			return "";
		}
		return Base64.encodeToString(xor(pws.getBytes(UTF_8)), Base64.NO_WRAP);
	}

	public static String decodePws(String encoded) {
		if (encoded == null || encoded.length() == 0) {
			return "";
		}
		return new String(xor(Base64.decode(encoded, Base64.NO_WRAP)), UTF_8);
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// Byte i uses key byte i % KEY.length, so input longer than the key wraps around to
			// the key's start.
			out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return out;
	}
}
