/*
 * Static navigation and session helpers that start the app's screens with shared slide animations.
 * The Activity-based methods follow startActivity or finish with overridePendingTransition:
 * push_left plays on entry and push_right on exit. The Context-based overloads skip the animation.
 * Several methods read or write SharedPreferencesUtil keys: isxy chooses between the login screen
 * and fast login, userid is used for chat, kfpho for dialing, and uid, cook and android_id are
 * written on login. LoginOK then notifies other screens through a static handler and
 * ListenerManager broadcasts.
 */
package com.welvavik.huazan.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.requesturl.RequestUrl;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.goods.goods_new;
import com.welvavik.huazan.jd.other_web;
import com.welvavik.huazan.jd.other_web3;
import com.welvavik.huazan.jd.percenter.loginpho.Login_per;
import com.welvavik.huazan.jd.wode;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.QiMoGlideImageLoader;
import com.welvavik.huazan.utils.SecLoginUtil;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.SHXHActivity;
import com.welvavik.huazan.view.YSHDetailsActivity;

import java.util.Random;

public class UiHelper {

    private static final String TAG = "UiHelper";

    public static final int fromGoodDetail = 1;

    public static void finish(Activity activity) {
        activity.finish();
        // overridePendingTransition must follow finish directly to replace the default exit
        // animation.
        activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }


    /**
     * 跳转
     *
     * @param activity
     * @param cls
     */
    public static void toActivity(Activity activity, Class cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转登录页
     *
     * @param activity
     */
    public static void toLogin(Activity activity) {
        login(activity);
    }

    /**
     * 登录
     *
     * @param context
     */
    public static void login(Activity context) {
        // An empty or missing isxy value opens the login screen; any stored value goes straight to
        // fast login.
        String xy = SharedPreferencesUtil.getPreference(context, "isxy");
        if (TextUtils.isEmpty(xy)) {
            Intent loginIntent = new Intent(context, Login_per.class);
            context.startActivity(loginIntent);
        } else {
            fastLogin(context);
        }
    }

    /**
     * 快速登录
     *
     * @param activity
     */
    public static void fastLogin(Activity activity) {
        // No intent is started here directly. The login flow is left to SecLoginUtil after
        // Prefetech, and the transition is set on this activity afterwards.
        SecLoginUtil msloginutil = new SecLoginUtil(activity);
        msloginutil.Prefetech();
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 首页->商品详情
     */
    public static void indexGood(Activity activity, String goodsType, String goodsId) {
        // TextUtils.equals accepts null, so a null or unknown goodsType falls through to
        // goods_new. For example, "immortal_flower" opens YSHDetailsActivity with goods_id, while
        // the second type opens SHXHActivity with no id at all.
        if (TextUtils.equals(goodsType, "immortal_flower")) {
            Intent intent = new Intent(activity, YSHDetailsActivity.class);
            intent.putExtra("goods_id", goodsId);
            activity.startActivity(intent);
        } else if (TextUtils.equals(goodsType, "express_living_flowr")) {
            Intent intent = new Intent(activity, SHXHActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, goods_new.class);
            intent.putExtra("goods_id", goodsId);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 首页->商品详情
     */
    public static void indexGood(Context context, String goodsType, String goodsId) {
        // Same routing as the Activity overload, but without the slide transition, which only an
        // Activity can set.
        if (TextUtils.equals(goodsType, "immortal_flower")) {
            Intent intent = new Intent(context, YSHDetailsActivity.class);
            intent.putExtra("goods_id", goodsId);
            context.startActivity(intent);
        } else if (TextUtils.equals(goodsType, "express_living_flowr")) {
            Intent intent = new Intent(context, SHXHActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, goods_new.class);
            intent.putExtra("goods_id", goodsId);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转商品详情
     *
     * @param activity
     * @param goodsId
     */
    public static void toGoodDetailActivity(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, goods_new.class);
        intent.putExtra("goods_id", goodsId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * 跳转网页
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void toWebActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, other_web.class);
        // The title goes under the key titl, which every web helper here uses, so whoever reads
        // these extras must use the same key.
        intent.putExtra("titl", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void toWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, other_web.class);
        intent.putExtra("titl", title);
        intent.putExtra("url", url);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Context that is
        // not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 跳转网页
     *
     * @param activity
     * @param title
     * @param url
     */
    public static void toWebActivity3(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, other_web3.class);
        intent.putExtra("titl", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转 企陌 聊天
     */
    public static void toChat() {
        KfStartHelper instance = KfStartHelper.getInstance();
        instance.setImageLoader(new QiMoGlideImageLoader());
        RequestUrl.setRequestBasic(2);
        // Reuses the stored userid when present, so one device keeps the same chat identity across
        // calls.
        StringBuilder sb = new StringBuilder(SharedPreferencesUtil.getPreference(App.mContext, "userid"));
        if (TextUtils.isEmpty(sb.toString())) {
            sb.append(System.currentTimeMillis());
            Random random = new Random();
            // nextInt(99999) gives 0 to 99998 with no padding. For example, millis 1000 and random
            // 42 give userid 100042, which is saved for later calls.
            sb.append(random.nextInt(99999));
            SharedPreferencesUtil.setPreference(App.mContext, "userid", sb.toString());
        }

        // The SDK receives the id twice: once prefixed with android, and once bare.
        instance.initSdkChat("YOUR_KF_ACCESS_ID", "android" + sb.toString()
                , sb.toString()
        );
    }

    public static void callPhone(Activity activity) {
        // A value of "0" selects a fixed fallback number. Any other value has its dashes removed,
        // e.g. 400-12-34 becomes 4001234.
        String telphone = SharedPreferencesUtil.getPreference(activity, "kfpho"); //获取客服电话
        if (!TextUtils.equals(telphone, "0")) {
            telphone = telphone.replace("-", "");
        } else {
            telphone = "4000000000";
        }
        // The dial action only opens the dialer with the number filled in, so it places no call
        // itself.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telphone));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(phoneIntent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void LoginOK(Activity activity, String uid, String data) {
        String android_id = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferencesUtil.setPreference(activity, "android_id", android_id);
        SharedPreferencesUtil.setPreference(activity, "uid", uid);
        // The uid is stored under both uid and cook.
        SharedPreferencesUtil.setPreference(activity, "cook", uid);

        // The null check skips the message when that screen's handler has not been set. Message 3
        // and both broadcasts are handled by the receiving screens.
        if (null != wode.handler) wode.handler.sendEmptyMessage(3);
        ListenerManager.getInstance().sendBroadCast("HomeFragment", "11");
        // data is appended directly after initGY, e.g. data "5" sends "initGY5" to the listener
        // registered as MainActivity.
        ListenerManager.getInstance().sendBroadCast("MainActivity", "initGY" + data);
    }


    public static void toHomePage(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // The message goes through the static handler right after startActivity returns, so it
        // reaches whatever MainActivity.handler holds at that moment, before the new activity has
        // run.
        MainActivity.handler.sendEmptyMessage(1);
    }
}
