/*
 * Persists small settings through Android SharedPreferences. The saved login id and password and
 * the tag list go to the private "user" file, while guide flags, home-page state, font size,
 * display toggles and forum data go to the default preference file. Many keys are made per-account
 * by getUserPrefFromKey, which appends the current GlobalParams user's account, so each account
 * keeps its own value; the other keys are shared by every account on the device. Every setter uses
 * commit, which writes synchronously before returning.
 */
package com.rendatia.bhbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.rendatia.bhbase.model.NewUser;
import com.rendatia.bhbase.model.User;

/**
 * All members are static and no instance state is kept; each call opens the preference file again.
 */
public class SharedPreferencesUtils {
    /*
     * save login info
	 */
    public static void saveUserInfor(Context context, String id, String pwd) {
        // Same file name and mode as getUserInfor and the tag-list methods, so all of them read
        // and write one store.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("id", id);
        editor.putString("pwd", pwd);
        // commit blocks until the values are written, so a read made right after this call sees
        // them.
        editor.commit();
    }

    /**
     * Builds a NewUser from the saved credentials; when nothing has been saved, both fields get
     * the empty-string defaults.
     */
    public static NewUser getUserInfor(Context context) {

        NewUser user = new NewUser();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("id", "");
        String pwd = sharedPreferences.getString("pwd", "");
        user.setId(id);
        user.setPwd(pwd);
        return user;
    }

    /**
     * Returns true only when the saved id and password equal the account and password of the user
     * held by GlobalParams. A GlobalParams user must exist, otherwise the getUser() calls throw
     * NullPointerException. With nothing saved, the empty defaults are compared, so the result is
     * false unless the current account and password are empty too.
     */
    public static boolean isNewUser(Context context) {
        boolean isNewUser;
        NewUser user = SharedPreferencesUtils.getUserInfor(context);
        String lastLoginId = GlobalParams.getInstance().getUser().getAccount();
        String lastLoginPwd = GlobalParams.getInstance().getUser().getPwd();
        @SuppressWarnings("unused")
        String lastLoginName = GlobalParams.getInstance().getUser().getName();
        // equals is called on the saved values, so a null account or password from GlobalParams
        // gives false rather than an exception.
        isNewUser = (user.getId().equals(lastLoginId) && user.getPwd().equals(lastLoginPwd));
        return isNewUser;
    }

    /**
     * Public so callers can name the children-info key, yet it is still made per-account when
     * stored.
     */
    public final static String CHILDRENINFOKEY = "ChildrenInfoSet";// 孩子信息是否已保存到本地key
    private final static String TAGLIST = "TAGLIST";
    private final static String MENSTRALKEY = "MenstralCycleSet";
    private static final String HOSPITALKEY = "HospitalName";

    /**
     * 从Key中生成以用户账号为标志的Key
     */
    private static String getUserPrefFromKey(String key) {
        String userAccount = "";
        // With a user present, the account is appended: key "TAGLIST" and account "abc" give
        // "TAGLISTabc". With no user, the bare key is used, so values stored while logged out stay
        // separate from every account's values. A null account field becomes the text "null"
        // through string concatenation.
        User user = GlobalParams.getInstance().getUser();
        if (user != null) {
            userAccount = user.account;
            key += userAccount;
        }
        return key;
    }

    /**
     * 检查是否第一次登录
     *
     * @return 是第一次登录返回true
     */
    public static boolean guideCheck(Context mContext,
                                     String key) {
        // An absent entry reads as 0, so a key never stored counts as a first visit until
        // hideGuideCheck stores 1; showGuideChecked stores 0 to make it count as first again.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);

        int guideVer = sp.getInt(getUserPrefFromKey(key), 0);
        return guideVer == 0;
    }

    public static void hideGuideCheck(Context mContext,
                                      String key) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putInt(getUserPrefFromKey(key), 1);
        editor.commit();
    }

    public static void showGuideChecked(Context mContext,
                                        String key) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putInt(getUserPrefFromKey(key), 0);
        editor.commit();
    }

    /**
     * Stored in the "user" file rather than the default preferences, under the per-account key, so
     * getTagList must read that same file.
     */
    public static void saveTagList(Context context, String taglist) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(getUserPrefFromKey(TAGLIST), taglist);
        editor.commit();
    }

    public static String getTagList(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        // Returns an empty string when this account has no stored list.
        String taglist = sharedPreferences
                .getString(getUserPrefFromKey(TAGLIST), "");
        return taglist;
    }

    public static void setMentralCycleSaved(Context context, boolean saved) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        // Per-account flag; getMentralCycleSaved reads false until this has stored true.
        editor.putBoolean(getUserPrefFromKey(MENSTRALKEY), saved);
        editor.commit();
    }

    public static boolean getMentralCycleSaved(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean isSet = sp.getBoolean(getUserPrefFromKey(MENSTRALKEY), false);
        return isSet;
    }

    public static void hideRecord(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        // Writes false under the per-account "hideRecord" key and overwrites any earlier value.
        editor.putBoolean(getUserPrefFromKey("hideRecord"), false);
        editor.commit();
    }

    public static void setChildrenInfoSaved(Context context, boolean saved) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putBoolean(getUserPrefFromKey(CHILDRENINFOKEY), saved);
        editor.commit();
    }

    public static boolean getChildrenInfoSaved(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Per-account, like the cycle flag, and false when never set.
        boolean isSet = sp.getBoolean(getUserPrefFromKey(CHILDRENINFOKEY),
                false);
        return isSet;
    }

    /**
     * 保存医院名称
     */
    public static void setHospitalName(Context context, String name) {
        // Uses the bare key, so one hospital name is shared by all accounts on the device.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString(HOSPITALKEY, name);
        editor.commit();
    }

    public static String getHospitalName(Context context) {
        // Empty string when no name has been stored.
        String name = PreferenceManager.getDefaultSharedPreferences(context).getString(HOSPITALKEY, "");
        return name;
    }


    // 进入首页的状态：未选择、孕前、孕期、产后、女性、儿童、三减
    public static final int TARGET_NOT_SELECTED = -1;
    public static final int TARGET_PRE_PREG = 0;
    public static final int TARGET_PREG = 1;
    public static final int TARGET_POST_PREG = 2;
    public static final int TARGET_WOMEN = 3;
    public static final int TARGET_CHILDREN = 4;
    public static final int TARGET_DM = 5;

    private static final String TARGET_ENTER_KEY = "target_enter_state";

    public static int getTargetEnterState(Context mContext) {
        int state = 0;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // An account with no stored choice gets TARGET_NOT_SELECTED (-1); the initial 0 given to
        // state is always overwritten here.
        state = sp.getInt(getUserPrefFromKey(TARGET_ENTER_KEY), TARGET_NOT_SELECTED);
        return state;
    }

    public static void setTargetEnterState(Context mContext, int state) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        // There is no range check: whatever int is passed is stored and later returned unchanged.
        editor.putInt(getUserPrefFromKey(TARGET_ENTER_KEY), state);
        editor.commit();
    }


    /**
     * 主页
     * 是否是周月龄
     * 保存次历史值
     */
    private static final String WEEK_MONTH_KEY = "WEEK_MONTH";

    public static boolean getWeek_Month(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Per-account flag that defaults to false.
        return sp.getBoolean(getUserPrefFromKey(WEEK_MONTH_KEY), false);
    }

    public static void setWeek_Month(Context mContext, boolean state) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putBoolean(getUserPrefFromKey(WEEK_MONTH_KEY), state);
        editor.commit();
    }

    private static final String WEEK_MONTH_IM_PT_KEY = "WEEK_MONTH_IM_PT";

    /**
     * Uses a key separate from WEEK_MONTH, so the two per-account flags change independently; both
     * default to false.
     */
    public static boolean getWeek_Month_Im_Pt(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return sp.getBoolean(getUserPrefFromKey(WEEK_MONTH_IM_PT_KEY), false);
    }

    public static void setWeek_Month_Im_Pt(Context mContext, boolean state) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putBoolean(getUserPrefFromKey(WEEK_MONTH_IM_PT_KEY), state);
        editor.commit();
    }

    /**
     * 更多  嘉宣讲
     */
    public static int getEducationFontSize(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Not per-account; defaults to 2 when nothing has been stored.
        return sp.getInt("FontSize", 2);
    }

    public static void setEducationFontSize(Context mContext, int size) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putInt("FontSize", size);
        editor.commit();
    }

    public static String getImPtDepart(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Bare key shared across accounts; empty string when unset.
        return sp.getString("IMPTDEPART", "");
    }

    public static void setImPtDepart(Context mContext, String Depart) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putString("IMPTDEPART", Depart);
        editor.commit();
    }

    /**
     * 关于第三方app
     */
    public static void setThirdparty(Context mContext, Boolean isthirdparty) {
        // The parameter is a Boolean, but putBoolean takes a primitive, so passing null throws
        // NullPointerException on unboxing.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putBoolean("isthirdparty", isthirdparty);
        editor.commit();
    }

    public static Boolean getThirdparty(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return sp.getBoolean("isthirdparty", false);
    }

    /**
     * 产检、分娩轴 是否显示
     */
    public static void setTimerShaftShow(Context mContext, Boolean isthirdparty) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        // Same unboxing rule as setThirdparty: a null argument throws.
        editor.putBoolean("timershaftshow", isthirdparty);
        editor.commit();
    }

    public static Boolean getTimerShaftShow(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Defaults to true, unlike the YunQi flag below, which defaults to false.
        return sp.getBoolean("timershaftshow", true);
    }

    /**
     * 云启中的产检孕妇学校是否已经不显示了
     */
    public static void setYunQiTimerShaftShow(Context mContext, Boolean isthirdparty) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putBoolean("YunQitimershaftshow", isthirdparty);
        editor.commit();
    }

    public static Boolean getYunQiTimerShaftShow(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return sp.getBoolean("YunQitimershaftshow", false);
    }

    /**
     * 医学资讯时间
     */
    public static void setInformationTime(Context mContext, String time) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putString("InformationTime", time);
        editor.commit();
    }

    public static String getInformationTime(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // When nothing is stored, a fixed timestamp string is returned rather than an empty
        // string.
        return sp.getString("InformationTime", "2015-01-01 10:10:10");
    }

    /**
     * 问答历史搜索记录
     */
    public static void setForumHistorySearch(Context mContext, String historyDatas) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        // The whole history is kept as one string; any splitting or joining is done by callers.
        editor.putString("FORUMHISTORYSEARCHDATAS", historyDatas);
        editor.commit();
    }

    public static String getForumHistorySearch(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return sp.getString("FORUMHISTORYSEARCHDATAS", "");
    }

    /**
     * 问答我的关注 更新时间
     */
    public static String getForumMyConcernEndTime(Context mContext) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Bare key shared by all accounts; empty string when unset.
        return sp.getString("FORUMMYCONCERN", "");
    }

    public static void setForumMyConcernEndTime(Context mContext, String endDate) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        Editor editor = sp.edit();
        editor.putString("FORUMMYCONCERN", endDate);
        editor.commit();
    }
}
