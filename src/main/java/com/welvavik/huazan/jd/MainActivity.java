/*
 * Hosts the app's five-page ViewPager with a bottom tab bar and switches pages through changeTab,
 * either from tab clicks or from messages other classes send to the static MyHandler. On creation
 * it injects views, builds the pages and prepares a no-network dialog. It can also start a one-tap
 * login pre-verification, and it registers with ListenerManager under TAG until onDestroy. When
 * the user is logged in, or when a notice starting with "initGY" arrives, it starts the AppLog
 * analytics SDK and a second later posts an attribution request; the reply is forwarded to the
 * app's server. A bonus popup (pop_hb) lets a logged-in user claim a bonus through get_hb, which
 * on success shows a second dialog from getSuccess.
 */
package com.welvavik.huazan.jd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.mob.MobSDK;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.no_internet;
import com.welvavik.huazan.jd.percenter.CouponsActivity;
import com.welvavik.huazan.jd.percenter.seting;
import com.welvavik.huazan.utils.AppUtil;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.MobileInfoUtil;
import com.welvavik.huazan.utils.NoticeListener;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.TextViewUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.CustomerDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity extends BaseActivity implements no_internet.te_oncl, NoticeListener {

    private static final String TAG = "MainActivity";
    @ViewInject(R.id.mainact_vp)
    private ViewPager vpage;
    @ViewInject(R.id.mainact_tesy)
    TextView te_sy;
    @ViewInject(R.id.mainact_tefl)
    TextView te_fl;
    @ViewInject(R.id.mainact_tegwc)
    TextView te_gwc;
    @ViewInject(R.id.mainact_tewd)
    TextView te_wd;
    /**
     * Index of the current page, 0 to 4, kept in step with the ViewPager by changeTab and read by
     * setStatus.
     */
    int pos_ = 0;
    private List<Fragment> fragment = new ArrayList<>();
    /**
     * Static so other screens can post page switches (what 1 to 5) or the bonus popup (what 6).
     * Each onCreate replaces it with a new instance.
     */
    public static MyHandler handler;
    no_internet no_internet;
    private CustomerDialog customerDialog, customerDialog2;
    private String url = "";
    /**
     * Login state as of the last time page 0 was shown; changeTab compares it with isLogin() to
     * decide whether HomeFragment must be told to refresh.
     */
    private boolean loginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);
        StatusBarUtils.with(this).transparencyBar();
        setExit(true);
        loginStatus = isLogin();
        handler = new MyHandler(this);
        // Injection must come before setviewdata, which reads vpage and the tab TextViews; those
        // fields are only filled by this call.
        x.view().inject(this); //初始化框架
        no_internet = new no_internet(this);
        no_internet.setonc(this);
        // Any key press on the no-network dialog, including back, closes the whole activity;
        // returning true consumes the event.
        no_internet.setOnKeyListener((dialog, keyCode, event) -> {
            finish();
            return true;
        });
        setviewdata();
        // Pre-verification runs only when the "isxy" preference is non-empty and nobody is logged
        // in, and the policy grant result is submitted to MobSDK before the verify call.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getPreference(this, "isxy")) && !App.getInstance().isLogin()) {
            MobSDK.submitPolicyGrantResult(true, null);   // 同意隐私协议
            oneKeyLogin();
        }
        ListenerManager.getInstance().addListener(this, TAG);
        // A logged-out user gets analytics later, when a notice starting with "initGY" reaches
        // noticeListen.
        if (isLogin()) {
            initGY();
        }
    }

    private void initGY() {
        // Configures AppLog with the stored "channel" preference, with logging off and a logger
        // that discards every message. It hooks BDConvert to the AppLog instance before
        // AppLog.init, then schedules postRequest on the current thread's looper after 1000 ms.
        AppUtil.Log("toutiao initGY");
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", SharedPreferencesUtil.getPreference(this, "channel"));
        config.setUriConfig(0);
        config.setAutoTrackEnabled(true);

        // 关闭log
        config.setLogEnable(false);
        // 开启play上报
        config.setEnablePlay(true);
        // 开启压缩和加密
        AppLog.setEncryptAndCompress(true);

        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
            }
        });
        BDConvert.getInstance().init(this, AppLog.getInstance());
        AppLog.init(this, config);
        new Handler().postDelayed(this::postRequest, 1000);
    }


    private void initView() {
        int wight = ViewUtils.getWidth(50);
        TextViewUtils.setImage(this, te_sy, R.drawable.ic_tab_home_520, 2, DensityUtil.dip2px(3), wight, wight);

        TextViewUtils.setImage(this, te_fl, R.drawable.ic_tab_class_520, 2, DensityUtil.dip2px(3), wight, wight);

        TextViewUtils.setImage(this, te_gwc, R.drawable.ic_tab_cart_520, 2, DensityUtil.dip2px(3), wight, wight);

        TextViewUtils.setImage(this, te_wd, R.drawable.ic_tab_me_520, 2, DensityUtil.dip2px(3), wight, wight);

    }

    /**
     * The order of the pages fixes the indexes changeTab uses: 0 HomeFragment, 1 Fenlei, 2 kefu, 3
     * Gwuche, 4 wode. The adapter hands back these same instances rather than creating new ones,
     * and setStatus runs first to highlight tab 0.
     */
    private void setviewdata() {
        fragment.add(new HomeFragment());
        fragment.add(new Fenlei());
        fragment.add(new kefu());
        fragment.add(new Gwuche());
        fragment.add(new wode());
        setStatus();
        vpage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragment.get(position);
            }
        });
    }

    public void onTabClick(View view) {
        changeTab(view.getId());
    }

    // 接受页码(0-4)或底部按钮的id
    private void changeTab(int resId) {
        // Page numbers 0 to 4 and view ids share one switch; generated resource ids are large
        // values, so they do not clash with the small page numbers. Unknown values change no page
        // but still refresh the highlight.
        switch (resId) {
            case 2:
            case R.id.ivMainMake:// 去发单
            case R.id.mainact_ivkf://客服
                vpage.setCurrentItem(2, false);
                // Choosing page 2 also sends message 1 to kefu's static handler every time.
                kefu.handler.sendEmptyMessage(1);
                pos_ = 2;
                break;
            case 0:
            case R.id.mainact_tesy:
                vpage.setCurrentItem(0, false);
                pos_ = 0;
                // HomeFragment is sent "11" only when the login state changed since page 0 was
                // last shown, so repeated taps on the first tab send nothing.
                if (loginStatus != isLogin()) {
                    loginStatus = isLogin();
                    ListenerManager.getInstance().sendBroadCast("HomeFragment", "11");
                }
                break;
            case 1:
            case R.id.mainact_tefl:
                vpage.setCurrentItem(1, false);
                pos_ = 1;
                break;
            case 4:
            case R.id.mainact_tewd:
                vpage.setCurrentItem(4, false);
                // Message 3 is sent only when wode's static handler is set.
                if (wode.handler != null) {
                    wode.handler.sendEmptyMessage(3);
                }
                pos_ = 4;
                break;
            case R.id.mainact_tegwc:
            case 3://购物车
                vpage.setCurrentItem(3, false);
                pos_ = 3;
                break;
            default:
                break;
        }

        setStatus();
    }

    /*********活动状态*******/
    private void setStatus() {
        // Page 2 has no entry here, so while it is shown none of the four tab labels is selected.
        te_sy.setSelected(pos_ == 0);
        te_fl.setSelected(pos_ == 1);
        te_gwc.setSelected(pos_ == 3);
        te_wd.setSelected(pos_ == 4);

    }

    @Override
    public void noticeListen(Object msg) {
        Log.i(TAG, "noticeListen: " + msg);
        // This is a prefix match, so any message beginning with "initGY" starts analytics,
        // whatever follows.
        if (String.valueOf(msg).startsWith("initGY")) {
            initGY();
        }
    }

    @Override
    public void noticeAllListen(Object msg) {

    }


    /**
     * for异步通信的Handler
     */
    public static class MyHandler extends Handler {

        /**
         * A weak reference, so a pending message does not keep a destroyed activity alive;
         * messages that arrive after it is collected are dropped.
         */
        WeakReference<MainActivity> referenceObj;

        public MyHandler(MainActivity activityObject) {
            this.referenceObj = new WeakReference<MainActivity>(activityObject);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity mainact = referenceObj.get();
            if (mainact == null) {
                return;
            }
            // What values 1 to 5 select pages 0 to 4 (what minus one), and 6 opens the bonus popup
            // with the "field" string from the message data. Other values are ignored.
            switch (msg.what) {
                case 1:

                    mainact.changeTab(0);
                    break;
                case 2:

                    mainact.changeTab(1);
                    break;
                case 3:

                    mainact.changeTab(2);
                    break;
                case 4:

                    mainact.changeTab(3);
                    break;
                case 5:

                    mainact.changeTab(4);
                    break;
                case 6:

                    mainact.pop_hb(msg.getData().getString("field"), "", "", "");
                    break;

            }

        }
    }


    /*************************************头条*/
    private void postRequest() {
        // Sends the platform, a device id from MobileInfoUtil.getIMEI and the package name as JSON
        // to the attribution endpoint. If building the JSON throws, the request still goes out
        // with whatever fields were added.
        AppUtil.Log("toutiao postRequest");

        OkHttpClient client = new OkHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "android");
            jsonObject.put("android_id", MobileInfoUtil.getIMEI(App.mContext));
            AppUtil.Log("toutiao android_id:" + MobileInfoUtil.getIMEI(App.mContext));
            jsonObject.put("package_name", "com.welvavik.huazan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonObject.toString(), JSON);

        Request request = new Request.Builder()
                .post(body)
                .url("https://analytics.oceanengine.com/sdk/app/attribution")
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, so toutiao_adv is called off
        // the main thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 处理请求失败的情况
                AppUtil.Log("toutiao onFailure" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 处理响应结果
                String result = response.body().string();
                AppUtil.Log("toutiao PostOnResponse: " + result);

                try {
                    JSONObject json = new JSONObject(result);
                    // Only code 0 forwards the result. Missing keys or a body that is not JSON
                    // throw JSONException, which is only printed.
                    if (json.getInt("code") == 0) {
                        toutiao_adv(json.getString("adv_android_id"), json.getString("active_time"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Passes the attributed id and activation time from the attribution reply to the app server as
     * a form post with act=add_data; the reply is only logged.
     */
    private void toutiao_adv(String adv_android_id, String active_time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "add_data");
        map.put("android_id", adv_android_id);
        map.put("customer_active_time", active_time);
        map.put("package_name", "com.welvavik.huazan");

        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/toutiao_adv.php", map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG, "onResponse: " + result);
            }

            @Override
            public void onFail(String result) {
                Log.i(TAG, "onFail: " + result);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

        });
    }


    /*****************网络监听**********************/

    @Override
    public void set1(View view) {
        // 跳转到系统的设置界面
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        // Opens the system settings screen; the no-network dialog stays up until re_inter1 sees a
        // connection.
        toast("跳转到手机设置");
    }

    @Override
    public void re_inter1(View view) {
        // The dialog is dismissed only once a connection is detected; otherwise it stays and a
        // toast asks the user to set up the network.
        if (new internet_if().isNetworkConnected(this)) {
            no_internet.dismiss();
        } else {
            toast("网络连接失败,请设置网络");
        }
    }

    /*************红包弹窗*****/
    public void pop_hb(String field, String img, String msg, String title) {
        // Fits a 700:1091 (width:height) image on the screen, then shrinks both sides to about
        // 90%. Example: portrait 1080x1920 gives height 1080*1091/700 = 1683, which fits; then
        // 1080/10*9 = 972 and 1683/10*9 = 1512. Dividing by 10 before multiplying truncates, which
        // is why the result is 1512 and not 1514.
        int WIGTH, HEIGHT;
        if (ViewUtils.isPortrait()) {
            WIGTH = DensityUtil.getScreenWidth();
            HEIGHT = (WIGTH * 1091 / 700);
            if (HEIGHT > DensityUtil.getScreenHeight()) {
                HEIGHT = DensityUtil.getScreenHeight();
                WIGTH = (HEIGHT * 700 / 1091);
            }
        } else {
            // In landscape the height drives the size: a height of 1080 gives 756000/1091 = 692
            // wide, and the screen width becomes the limit if even that overflows.
            HEIGHT = DensityUtil.getScreenHeight();
            WIGTH = (HEIGHT * 700 / 1091);
            if (WIGTH > DensityUtil.getScreenWidth()) {
                WIGTH = DensityUtil.getScreenWidth();
                HEIGHT = (WIGTH * 1091 / 700);
            }
        }
        WIGTH = WIGTH / 10 * 9;
        HEIGHT = HEIGHT / 10 * 9;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.main_hbdz, null);
        customerDialog = new CustomerDialog.Builder(this)
                .setView(dialogView)
                .size(WIGTH, HEIGHT)
                .create();
        customerDialog.show();
        ImageView mCancel = dialogView.findViewById(R.id.mhb_imclose);
        TextView mConfirm = dialogView.findViewById(R.id.mhb_telq);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog.dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and the popup stays open; the claim runs only
                // once the user is logged in.
                if (!isLogin()) {
                    UiHelper.toLogin(MainActivity.this);
                } else {
                    customerDialog.dismiss();
                    get_hb(field);
                }
            }
        });


    }

    private void get_hb(String field) {

        // Requests the bonus named by field. Status "1" stores "coupon"="1" and shows the success
        // dialog. Any other status toasts the server message and acts on its text, checked in
        // order: containing 登录 does nothing more, 领取 opens CouponsActivity, 绑定 opens seting.
        // Failures and cancels are ignored.
        String bonusUrl = "https://app2.shop.example/api_mobile/index.php?act=receive_bonus&field=" + field;
        Xutils_Get_Post.getInstance().get(bonusUrl, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        SharedPreferencesUtil.setPreference(MainActivity.this, "coupon", "1");
                        getSuccess();

                    } else {
                        String msg = jsonObject.getString("msg");
                        toast(msg);
                        if (msg.contains("登录")) {

                        } else if (msg.contains("领取")) {
                            startActivity(new Intent(MainActivity.this, CouponsActivity.class));
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else if (msg.contains("绑定")) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, seting.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {


            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

        });
    }


    public static String bitmapToBase64(Bitmap bitmap) {
        // Encodes the bitmap as JPEG at quality 100 and returns it as single-line Base64
        // (NO_WRAP); a null bitmap or an IOException yields null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public void getSuccess() {
        // Sends HomeFragment "11", the same notice changeTab uses after a login change, then shows
        // a dialog sized with ViewUtils.getRateHeight(498, 422) whose confirm button closes it.
        ListenerManager.getInstance().sendBroadCast("HomeFragment", "11");
        int WIGTH, HEIGHT;
        WIGTH = ViewUtils.getRateWidth();
        HEIGHT = ViewUtils.getRateHeight(498, 422);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bonus_success, null);
        customerDialog2 = new CustomerDialog.Builder(this)
                .setView(dialogView)
                .size(WIGTH, HEIGHT)
                .create();
        customerDialog2.show();
        TextView tv_confirm = dialogView.findViewById(R.id.dialog_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog2.dismiss();
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate so ListenerManager stops delivering notices to this
        // activity.
        ListenerManager.getInstance().removeListener(TAG);

    }
    public void oneKeyLogin() {
        // Sets a 5000 ms timeout and debug mode, then runs SecVerify pre-verification. Success and
        // failure are only logged, and no login is completed here.
        int timeout = 5 * 1000;
        SecVerify.setTimeOut(timeout);
        SecVerify.setDebugMode( true);
        SecVerify.preVerify( new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                //预登录成功
                Log.i(TAG, "成功");
            }

            @Override
            public void onFailure(VerifyException e) {
                //预登录失败
                Log.i(TAG, "onFailure: "+e.toString());
            }
        });

    }
}
