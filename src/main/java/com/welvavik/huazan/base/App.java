/*
 * Application subclass that the platform creates before any screen. Its static block sets the
 * default pull-to-refresh header and footer for every SmartRefreshLayout, and onCreate stores
 * itself in static fields, resets the font configuration and initialises the chat, xUtils and size
 * libraries. The rest reads user and device values from SharedPreferencesUtil under keys from
 * Constants. getOpenId builds a random, MD5-hashed id once, stores it, and returns that stored
 * value afterwards.
 */
package com.welvavik.huazan.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.moor.imkf.utils.YKFUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.welvavik.huazan.R;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.SizeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.xutils.x;

public class App extends Application {

    private static final String TAG = "App";
    /**
     * Static context set in onCreate; it is null until the platform has created the application.
     */
    public static Context mContext;
    public static String WX_APPID = "WX_APP_ID_PLACEHOLDER";
    public static Map<String, Long> map;

    /**
     * Set in onCreate, so getInstance returns null if called before the application exists.
     */
    private static App instance;

    // 全局默认的下拉刷新头和上拉加载尾
    static {
        // Registered in a static initializer, so it is in place before any SmartRefreshLayout is
        // inflated; each header gets white as primary and black as accent colour.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);
                return new ClassicsFooter(context);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        instance = this;

        // 不根据设置的系统字体大小改变界面
        Resources res = super.getResources();
        // A fresh Configuration reset to defaults has font scale 1, so the user's system font size
        // setting does not enlarge the UI; BaseActivity.getResources repeats this for each
        // activity.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The libraries are initialised after mContext and instance are set, so anything they
        // trigger can already reach App.getInstance().
        YKFUtils.init(this);
        x.Ext.init(this);
        SizeUtils.getInstance().init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    public String getImei() {
        return SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.imei);
    }

    public String getAndroidID() {
        return SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.android_id);
    }

    public String getOaid() {
        return SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.oaid);
    }

    public String getRegid() {
        return SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.regid);
    }


    /**
     * A stored "0" counts as no user and becomes an empty string; any other stored value is
     * returned unchanged.
     */
    public String getUid() {
        String uid = SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.uid);
        if (TextUtils.equals(uid, "0")) {
            return "";
        }
        return uid;
    }

    //友盟渠道
    public String getUMChannel() {
        return SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.channel);
    }

    /**
     * Logged in means the stored cook value is neither "0" nor the empty string; BaseActivity and
     * BaseFragment both delegate here.
     */
    public boolean isLogin() {
        String cook = SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.cook);
        return !TextUtils.equals(cook, "0") && !TextUtils.equals(cook, "");
    }


    /**
     * The id is created lazily: when the stored value is empty or "0", a new one is generated and
     * saved, so later calls return the same id.
     */
    public String getOpenId() {
        String openid = SharedPreferencesUtil.getPreference(getApplicationContext(), Constants.openid);
        if (TextUtils.isEmpty(openid) || TextUtils.equals(openid, "0")) {
            openid = createOpenid();
            SharedPreferencesUtil.setPreference(getApplicationContext(), Constants.openid, openid);
        }
        return openid;
    }

    /**
     * 创建Openid
     */
    private String createOpenid() {
        // Builds 20 random lowercase letters, appends the current Unix time in seconds, then
        // hashes the whole string.
        String retOpenid = "";
        for (int i = 0; i < 20; i++) {
            // Math.random() lies in [0, 1), so this gives 97 to 122, the ASCII codes of 'a' to
            // 'z'; for example 0.5 gives 13 + 97 = 110, which is 'n'.
            int randomLeven = (int) (Math.random() * 26 + 97);
            char oneLetter = (char) randomLeven;
            retOpenid += oneLetter;
        }
        retOpenid += System.currentTimeMillis() / 1000;
        return md5(retOpenid);
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or an empty string for empty input or
     * when MD5 is unavailable.
     */
    private String md5(String data) {
        StringBuilder md5Str = new StringBuilder();
        if (TextUtils.isEmpty(data)) {
            return md5Str.toString();
        }
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] digested = messageDigest.digest(data.getBytes());
            for (int i = 0; i < digested.length; i++) {
                String hexString = Integer.toHexString(0xFF & digested[i]);
                // Integer.toHexString drops leading zeros, so a byte of 0x0A gives "a" and is
                // padded to "0a" to keep two characters per byte.
                if (hexString.length() == 1) {
                    md5Str.append("0").append(hexString);
                } else {
                    md5Str.append(hexString);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str.toString();
    }
}
