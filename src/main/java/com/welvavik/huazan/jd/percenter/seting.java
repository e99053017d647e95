/*
 * Settings screen that shows the stored binding state and app version. It routes taps to web
 * pages, helper activities, a cache clear, a version check and logout. onCreate sets the titled
 * layout, injects the views and creates an internet_landing loader that calls back into
 * re_requestjk for retries. It then fills the views from preferences in setviewhw and wires the
 * click handlers in setviewlisten. Logout goes through a confirm dialog to xutils_quit, which on
 * success wipes the stored session while keeping a few keys and closes the screen. The version
 * check in xutils_bb runs from the version row and again from the retry callback.
 */
package com.welvavik.huazan.jd.percenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.internet_landing;
import com.welvavik.huazan.jd.wode;
import com.welvavik.huazan.utils.PackageUtils;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.NoticeChoiceDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class seting extends BaseActivity implements internet_landing.re_jk {
    private static final String TAG = "seting";
    //加载提示
    internet_landing inLanding;

    /**
     * Default shared preferences, used only by logout to wipe the file and write back the kept
     * keys.
     */
    SharedPreferences preferences;

    /**
     * Editor created at logout time and used for both the clear and the restore.
     */
    SharedPreferences.Editor editor;

    @ViewInject(R.id.set_tefx)
    TextView te_fx;

    @ViewInject(R.id.set_tewx)
    TextView te_wx1;

    @ViewInject(R.id.set_tewxset)
    TextView te_wx;

    @ViewInject(R.id.set_linwx)
    LinearLayout lin_wx;

    @ViewInject(R.id.set_linmm)
    LinearLayout lin_mm;

    @ViewInject(R.id.set_tegx1)
    TextView te_gxbb;

    @ViewInject(R.id.set_lingx)
    RelativeLayout lin_gx;

    @ViewInject(R.id.set_teclean)
    TextView set_teclean;

    @ViewInject(R.id.set_tequit)
    TextView te_quit;

    @ViewInject(R.id.privacy_policy)
    TextView privacy_policy;

    @ViewInject(R.id.help_center)
    TextView help_center;

    @ViewInject(R.id.user_protocol)
    TextView user_protocol;

    @ViewInject(R.id.account_safety)
    TextView account_safety;

    @ViewInject(R.id.about_me)
    TextView about_me;

    /**
     * Phone and binding type read from the "pho" and "iswxbd" preferences in setviewhw and passed
     * on to wx_bdgh.
     */
    private String phone;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.seting);
        x.view().inject(this);
        getTitleView().setTitleText("设置");
        //加载提示
        inLanding = new internet_landing(this);
        // Registers this activity as the loader's retry listener, so re_requestjk is what runs
        // when the user retries.
        inLanding.setonc(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Logout and account safety are shown only when logged in. The check runs once at
        // creation, so the views are not updated while the screen stays open.
        te_quit.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
        account_safety.setVisibility(isLogin() ? View.VISIBLE : View.GONE);

        setviewhw();
        setviewlisten();
    }

    private void setviewlisten() {

        findViewById(R.id.flSetBA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toWebActivity(seting.this, "APP备案查询", "https://beian.miit.gov.cn");
            }
        });
        //清除缓存
        set_teclean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The loader appears at once. The Glide disk cache is cleared on a separate thread
                // because that call must run off the main thread.
                inLanding.showlanding();

                new Thread(new Runnable() {
                    public void run() {
                        Glide.get(seting.this.getApplication()).clearDiskCache();
                    }
                }).start();

                // A fixed 2-second delay hides the loader and shows success; it does not wait for
                // the clearing thread to finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inLanding.dismisslanding();
                        toast("清除缓存成功");
                    }
                }, 2000);

            }
        });
        //版本更新
        lin_gx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the version row and its text view run the version check, and only when
                // if_inter reports a connection.
                if (inLanding.if_inter()) {
                    xutils_bb();
                }
            }
        });
        te_gxbb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (inLanding.if_inter()) {
                    xutils_bb();
                }
            }
        });
        //退出登录
        te_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        //微信绑定
        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(seting.this, wx_bdgh.class);
                intent.putExtra("phone", phone);
                intent.putExtra("type", type);
                // The extra "source" is 2 for entries from this screen.
                intent.putExtra("source", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        te_fx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toWebActivity(seting.this, "隐私政策", "https://m.shop.example/help-privacy_policy.html");
            }
        });

        help_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toActivity(seting.this, HelpCenterActivity.class);
            }
        });
        user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toWebActivity(seting.this, "用户协议", "https://m.shop.example/help-user_policy.html");
            }
        });
        account_safety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toActivity(seting.this, AccountSafetyActivity.class);
            }
        });
        about_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toWebActivity(seting.this, "关于我们", "https://m.shop.example/help-aboutus.html?is_app=1");
            }
        });

    }

    private void setviewhw() {
        phone = SharedPreferencesUtil.getPreference(seting.this, "pho");
        type = SharedPreferencesUtil.getPreference(seting.this, "iswxbd");
        // Type "1" shows the phone with a change action. Type "2" shows a red prompt to bind a
        // phone. Any other value, including the empty string left after logout, hides the row.
        if (TextUtils.equals(type, "1")) {//已经绑定微信
            te_wx1.setText(phone);
            te_wx.setText("更换");
        } else if (TextUtils.equals(type, "2")) {
            te_wx.setText("绑定手机号");
            te_wx.setTextColor(Color.parseColor("#e52609"));
        } else {//没有绑定微信或者手机号
            lin_wx.setVisibility(View.GONE);
        }
        te_gxbb.setText("当前版本" + PackageUtils.getVersionName(seting.this));
    }

    /**
     * Kept as a field so that the button listeners, created before create() returns, can dismiss
     * the dialog.
     */
    private NoticeChoiceDialog dialog;

    private void loginOut() {
        dialog = new NoticeChoiceDialog.Builder(this)
                .setTitle("您确定要退出吗?")
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes right after the logout request is sent, without
                        // waiting for its response.
                        xutils_quit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private void xutils_quit() {
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/user.php?act=logout", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The oaid is read before any preferences are wiped so it can be written back at
                // the end.
                String oaid = App.getInstance().getOaid();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        // The session keys are blanked through the helper, and the login flag and
                        // counters are reset to "false" and "0".
                        SharedPreferencesUtil.setPreference(seting.this, "cook", "");
                        SharedPreferencesUtil.setPreference(seting.this, "uid", "");
                        SharedPreferencesUtil.setPreference(seting.this, "openid", "");
                        SharedPreferencesUtil.setPreference(seting.this, "iswxbd", "");
                        SharedPreferencesUtil.setPreference(seting.this, "pho", "");
                        SharedPreferencesUtil.setPreference(seting.this, "is_login", "false");
                        //优惠券
                        SharedPreferencesUtil.setPreference(seting.this, "coupon", "0");
                        SharedPreferencesUtil.setPreference(seting.this, "vip", "0");
                        SharedPreferencesUtil.setPreference(seting.this, "zhuji", "");
                        SharedPreferencesUtil.setPreference(seting.this, "READ_PHONE_STATE", "只走一次");
                        String zhu = preferences.getString("zhuji", "");
                        editor = preferences.edit();
                        //清除缓存
                        String frist = preferences.getString("frist", "0");
                        String bbh = preferences.getString("bbh", "0");
                        String perorderid = preferences.getString("perorderid", "0");
                        String perordertime = preferences.getString("perordertime", "0");
                        editor.clear();
                        // The first commit saves the clear; the same editor is then reused for the
                        // restore, which needs its own commit.
                        editor.commit();
                        //赋值
                        editor.putString("frist", frist);
                        editor.putString("bbh", bbh);
                        editor.putString("zhuji", zhu);
                        editor.putString("perorderid", perorderid);
                        editor.putString("perordertime", perordertime);
                        editor.commit();

                        // Clears the "SecInfor" store too, then writes READ_PHONE_STATE again
                        // after all the clears.
                        SharedPreferencesUtil.cleanShareData(getApplicationContext(), "SecInfor");
                        SharedPreferencesUtil.setPreference(seting.this, "READ_PHONE_STATE", "只走一次");
                        toast("退出成功");
                        finish();
                        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                        // After the activity finishes, message 3 is sent through the static
                        // handler in wode.
                        wode.handler.sendEmptyMessage(3);

                        SharedPreferencesUtil.setPreference(seting.this, "oaid", oaid);
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

        });

    }

    private void xutils_bb() {

        // The loader is shown before the request and hidden after the status branches of the
        // response or in onFail.
        inLanding.showlanding();

        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/index.php?act=app_version", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int serverVersionCode = data.getInt("versionCode");
                        int localVersionCode = PackageUtils.getVersionCode(seting.this);
                        // Compares integer version codes. For example, local 12 against server 13
                        // shows the advice to update, and local 13 against server 13 reports the
                        // app as current.
                        if (localVersionCode >= serverVersionCode) {
                            toast("当前已是最新版本，不需要更新");
                        } else {
                            toast("当前不是最新版本，建议更新到最新版本");
                        }
                    } else {
                        toast(jsonObject.getString("msg"));
                    }

                    inLanding.dismisslanding();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                inLanding.dismisslanding();
                toast(error);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

        });


    }

    @Override
    public void re_requestjk(View v) {
        // Retry callback from the loader: when the network is connected it hides the no-network
        // view and runs the version check again; otherwise it shows a network toast.
        internet_if inter = new internet_if();
        if (inter.isNetworkConnected(this) == true) {
            inLanding.dismissinter();
            xutils_bb();
        } else {
            toast("网络连接失败,请设置网络");
        }
    }


}
