/*
 * Wraps one private SharedPreferences file behind static typed getters and setters. init must run
 * first: every other method dereferences the static sp and throws NullPointerException until it is
 * set. Only the first init call binds the Context and opens the file. Each write opens an editor,
 * applies one change and commits it, ignoring commit's success flag; reads fall back to 0, "",
 * false or the caller's default when the key is absent.
 */
package cn.cu.cloud.anylink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功    能：SharedPreferences的工具类
 */
public class PreferencesUtils {
    private final static String SP_NAME = "jd_meeting";

    private static SharedPreferences sp;

    private static Context context;

    /**
     * Key names for stored values, passed as the key argument of the methods below.
     */
    public static final String PRE_USER = "pre_user";
    public static final String PRE_PWD = "pre_pwd";

    public static final String MEETING_ID = "meeting_id";

    public static final String API_KEY = "api_key";
    public static final String API_SECRET = "api_secret";
    public static final String REAL_NAME = "real_name";
    public static final String DOMAIN = "domain";
    public static final String ERP_ID = "erp_id";
    public static final String LANGUAGE = "language";
    public static final String IS_AUTOLOGIN = "is_autologin";
    public static final String IS_REMEBERS_PWD = "is_remebers_pwd";
    public static final String IS_FRIST_LOGIN = "is_frist_login";
    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // The null check means a later call with another Context neither replaces the stored
        // Context nor switches files.
        if (PreferencesUtils.sp == null) {
            PreferencesUtils.context = context;

            PreferencesUtils.sp = PreferencesUtils.context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * 根据key值返回intdata
     *
     * @param key
     * @return
     */
    public static int getShareIntData(String key) {
        // A missing key returns 0, which callers cannot tell from a stored 0; the two-argument
        // overload lets them choose another default.
        return sp.getInt(key, 0);
    }

    /**
     * 根据key值返回intdata
     *
     * @param key
     * @return
     */
    public static int getShareIntData(String key, int defData) {
        // Reading a key stored under another type throws ClassCastException.
        return sp.getInt(key, defData);
    }

    /**
     * 根据key值存储intdata
     *
     * @param key
     * @param data
     */
    public static void setShareIntData(String key, int data) {
        // commit() writes synchronously on the calling thread before returning, so each setter
        // blocks its caller for the write.
        sp.edit().putInt(key, data).commit();
    }


    /**
     * 根据key值返回stringdata
     *
     * @param key
     * @return
     */
    public static String getShareStringData(String key) {
        // A missing key yields the empty string rather than null.
        return sp.getString(key, "");
    }

    /**
     * 根据key存储stringdata
     *
     * @param key
     * @param data
     */
    public static void setShareStringData(String key, String data) {
        sp.edit().putString(key, data).commit();
    }


    /**
     * 根据key值返回booleandata
     *
     * @param key
     * @return
     */
    public static boolean getShareBooleanData(String key) {
        return sp.getBoolean(key, false);
    }


    /**
     * 根据key值返回booleandata
     *
     * @param key
     * @return
     */
    public static boolean getShareBooleanData(String key, boolean defData) {
        return sp.getBoolean(key, defData);
    }

    /**
     * 根据key值存储booleandata
     *
     * @param key
     * @param data
     */
    public static void setShareBooleanData(String key, boolean data) {
        sp.edit().putBoolean(key, data).commit();
    }

    /**
     * 根据key值返回float的data
     *
     * @param key
     * @return
     */
    public static float getShareFloatData(String key) {
        return sp.getFloat(key, 0f);
    }

    /**
     * 根据key存储floatdata
     *
     * @param key
     * @param data
     */
    public static void setShareFloatData(String key, float data) {
        sp.edit().putFloat(key, data).commit();
    }


    /**
     * 根据key值返回longdata
     *
     * @param key
     * @return
     */
    public static long getShareLongData(String key) {
        return sp.getLong(key, 0l);
    }

    /**
     * 根据key存储longdata
     *
     * @param key
     * @param data
     */
    public static void setShareLongData(String key, long data) {
        sp.edit().putLong(key, data).commit();
    }

    /**
     * 根据key值删除数据
     *
     * @param key
     */
    public static void deleShareData(String key) {
        // Removing an absent key still commits and leaves the file unchanged.
        sp.edit().remove(key).commit();
    }

    /**
     * 清除此SharedPreferences文件中的所有数据
     */
    public static void clearShareData() {
        // Removes every key in this file, including stored login, password and API entries.
        sp.edit().clear().commit();
    }


}
