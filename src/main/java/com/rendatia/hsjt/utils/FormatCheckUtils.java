/*
 * Validates mainland mobile numbers with one regex, and ID card numbers by format, province
 * prefix, birth date and, for 18-digit numbers only, a weighted check digit. IDCardValidate trims
 * and upper-cases the input first, then runs those checks in that order, using isPastDate for the
 * date.
 */
package com.rendatia.hsjt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输入格式校验：手机号、身份证号
 */
public class FormatCheckUtils {

	/** 身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";
	/** 省级行政区代码（身份证前两位） */
	private static final String[] PROVINCE_CODES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/**
	 * 大陆手机号：11位，1开头，第二位3-9
	 */
	public static boolean checkMobileNumberValid(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 身份证号校验：18位（前17位数字，末位校验码按加权和计算，可为X）或15位（全数字）；
	 * 省份代码和出生日期须有效
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim().toUpperCase();
		String birthday;
		if (id.matches("\\d{17}[0-9X]")) {
			birthday = id.substring(6, 14);
		} else if (id.matches("\\d{15}")) {
			// A 15-digit number holds a two-digit year, so "19" is put in front: 110101900101123
			// gives 19900101.
			birthday = "19" + id.substring(6, 12);
		} else {
			return false;
		}
		boolean province = false;
		for (String code : PROVINCE_CODES) {
			if (code.equals(id.substring(0, 2))) {
				province = true;
			}
		}
		if (!province || !isPastDate(birthday)) {
			return false;
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
			}
			// Example: for 11010119900101123? the weighted sum is 126, 126 % 11 is 5 and index 5
			// of the table is '7', so ...1237 passes and ...1234 fails.
			return id.charAt(17) == ID_CHECK_CODES.charAt(sum % 11);
		}
		return true;
	}

	/** yyyyMMdd 为真实存在的日期，且在1900年之后、今天之前 */
	private static boolean isPastDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing refuses dates such as 19990230 instead of rolling them over into March.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && date.before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
