/*
 * Stores and reads small settings in the app's default SharedPreferences. Most keys append the
 * current account from GlobalParams to a fixed prefix, so each account keeps its own value; the
 * third-party flag and login type use one key for all accounts, and the full name uses a
 * caller-supplied user name. Getters return "" or false when nothing was saved.
 */
package com.rendatia.hsjt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rendatia.bhbase.utils.GlobalParams;

public class SharedPreferencesUtils_Hsjt {

    // 将个推ID保存到本地(以用户帐号为KEY进行本地保存)
    public static void setGetuiClientID(Context mContext, String getuiClientID) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // If getUser() returns null this line throws NullPointerException. For account "abc" the
        // key is "GETUI_CLIENT_IDabc", with no separator.
        editor.putString("GETUI_CLIENT_ID" + GlobalParams.getInstance().getUser().getAccount(), getuiClientID);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }

    // 以用户帐号为key，取出个推ID
    public static String getGetuiClientID(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key yields "", so a caller cannot tell an unsaved ID from a saved empty
        // string.
        String getuiClientID = prefs.getString("GETUI_CLIENT_ID" + GlobalParams.getInstance().getUser().getAccount(), "");
        return getuiClientID;
    }

    // 将WSZL标志保存到本地
    public static void setWszlFlag_Gender(Context mContext, String wszlFlag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PERSONAL_WSZL_FLAG" + GlobalParams.getInstance().getUser().getAccount(), wszlFlag);
        editor.commit();
    }

    // 获取WSZL标志
    public static String getWszlFlag_Gender(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String wszlFlag = prefs.getString("PERSONAL_WSZL_FLAG" + GlobalParams.getInstance().getUser().getAccount(), "");
        return wszlFlag;
    }

    // 保存护士认证标识
    public static void setNurseRzFlag(Context mContext, String nurseRzFlag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NURSE_RZ_FLAG" + GlobalParams.getInstance().getUser().getAccount(), nurseRzFlag);
        editor.commit();
    }

    // 获取护士认证标识
    public static String getNurseRzFlag(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String nurseRzFlag = prefs.getString("NURSE_RZ_FLAG" + GlobalParams.getInstance().getUser().getAccount(), "");
        return nurseRzFlag;
    }
    // 保存是否是第三方标志
    public static void setThirdparty(Context mContext, Boolean isthirdparty) {
        // The key has no account suffix, so every account on the device shares one flag. A null
        // Boolean throws NullPointerException when unboxed for putBoolean.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext); SharedPreferences.Editor editor = prefs.edit(); editor.putBoolean("isthirdparty",isthirdparty); editor.commit();
    }

    /**
     * Returns false when the flag was never saved.
     */
    public static Boolean getThirdparty(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);return prefs.getBoolean("isthirdparty",false);
    }

    // 保存个人名字,userName为用户的唯一标识
    public static void setFullName(Context mContext, String FullName,String userName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // For user "bob" the key is "FullNamebob"; a null userName gives "FullNamenull".
        editor.putString("FullName"+userName, FullName);
        editor.commit();
    }

    // 获取个人名字,userName为用户的唯一标识

    public static String getFullName(Context mContext,String userName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString("FullName"+userName, "");
    }



    // 保存登录类型
    public static void setLoginTyp(Context mContext, String typ) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // One device-wide key, overwritten by each save regardless of account.
        editor.putString("LoginTyp", typ);
        editor.commit();
    }

    // 获取登录类型

    public static String getLoginTyp(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        return prefs.getString("LoginTyp", "");
    }
}
