/*
 * Shared constants: SharedPreferences keys for user and device values such as uid, openid and
 * cook, which App reads and writes; a contact phone string; preference keys for permission state;
 * and permission request codes with the matching permission arrays. The arrays list Manifest
 * permission names to pass to a runtime permission request together with the request code of the
 * same group.
 */
package com.welvavik.huazan.base;

import android.Manifest;

public class Constants {
    /**
     * Keys into SharedPreferencesUtil storage; App reads imei, android_id, oaid, regid, uid,
     * channel, cook and openid under these names.
     */
    public static final String imei = "imei";
    public static final String pho = "pho";
    public static final String uid = "uid";
    public static final String kfpho = "kfpho";
    public static final String sye_dl = "sye_dl";
    public static final String android_id = "android_id";
    public static final String oaid = "oaid";
    public static final String regid = "regid";
    public static final String orderid = "orderid";
    public static final String is_login = "is_login";
    public static final String user_name = "user_name";
    public static final String openid = "openid";
    public static final String attention = "attention";
    public static final String vip = "vip";
    public static final String zhuji = "zhuji";
    public static final String channel = "channel";
    public static final String iswxbd = "iswxbd";
    public static final String isfenx = "isfenx";
    public static final String cook = "cook";
    public static final String coupon = "coupon";

    public static final String KFPhone = "4000000000";


    /**
     * Preference keys for storing per-permission state, one for each permission group below.
     */
    public static final String SP_STORAGE = "sp_storage";
    public static final String SP_PHONE_STATE = "sp_phone_state";
    public static final String SP_CALL_PHONE = "sp_call_phone";
    public static final String SP_CONTACT = "sp_contact";

    /**
     * Request codes that pair with the permission arrays: 1 with PER_PHONE_STATE, 2 with
     * PER_EXTERNAL_STORAGE, 3 with PER_CONTACTS.
     */
    public static final int REQ_PHONE_STATE = 1;
    public static final int REQ_EXTERNAL_STORAGE = 2;
    public static final int REQ_CONTACTS = 3;
    public static final String[] PER_PHONE_STATE = new String[]{
            Manifest.permission.READ_PHONE_STATE};
    public static String[] PER_EXTERNAL_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] PER_CONTACTS = new String[]{
            Manifest.permission.READ_CONTACTS};

}
