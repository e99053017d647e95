/*
 * Splash screen that sends the user on to MainActivity once the network is up and, on first
 * launch, after a privacy dialog. onCreate checks connectivity: when connected it calls loadView,
 * otherwise it shows the no_internet dialog, whose retry callback re_inter1 repeats the check
 * before calling loadView. loadView uses the "attention" preference to tell a first launch from
 * later ones, and both paths end in toMainActivity. The install channel is copied from manifest
 * meta-data into preferences on each onCreate while App reports none.
 */
package com.welvavik.huazan.jd;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.no_internet;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.view.UserAttentionDialog;

public class Fengmian extends BaseActivity implements no_internet.te_oncl {
    /**
     * Created only when the network is down in onCreate; it stays null otherwise.
     */
    no_internet no_internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fengmian);
        //设置透明状态栏
        StatusBarUtils.with(this)
                .transparencyBar();
        if (new internet_if().isNetworkConnected(Fengmian.this)) {
            loadView();
        } else {
            no_internet = new no_internet(Fengmian.this, R.style.CustomDialog);
            no_internet.setonc(this);
            // Returns true and finishes for every key, so back or any other key closes the splash
            // screen rather than just the dialog.
            no_internet.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    finish();
                    return true;
                }
            });
            no_internet.show();
        }
        // Runs whether or not the network is available.
        intiUMChannel();
    }

    /**
     * 获取渠道
     */
    private void intiUMChannel() {
        if (TextUtils.isEmpty(App.getInstance().getUMChannel())) {
            try {
                // GET_META_DATA is required for metaData to be filled in; a NameNotFoundException
                // is only logged, and no channel is stored.
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                String channel = appInfo.metaData.getString("channel");
                SharedPreferencesUtil.setPreference(getApplicationContext(), "channel", channel);
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("intiUMChannel", "intiUMChannel: " + e.getMessage());
            }
        }
    }

    private void loadView() {
        String attention = SharedPreferencesUtil.getPreference(getApplicationContext(), "attention");
        // Any value other than "true", including a missing preference, counts as a first launch;
        // that branch stores "true" before showing the dialog, so the dialog appears only once
        // even if the app closes while it is open.
        if (TextUtils.equals(attention, "true")) {
            //这时安装后第二次使用
            toMainActivity();
        } else {
            //这时安装后第一次使用
            SharedPreferencesUtil.setPreference(getApplicationContext(), "attention", "true");
            showPrivacyPolicy();
        }
    }

    @Override
    public void set1(View view) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        toast("跳转到手机设置");
    }

    @Override
    public void re_inter1(View view) {
        // On success this goes down the same path as a connected onCreate; otherwise the dialog
        // stays up and a toast asks the user to set up the network.
        if (new internet_if().isNetworkConnected(Fengmian.this)) {
            no_internet.dismiss();
            loadView();
        } else {
            toast("网络连接失败,请设置网络");
        }
    }

    private void toMainActivity() {
        // The runnable runs 1000 ms later on the calling thread's looper; finish() after
        // startActivity removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Fengmian.this, MainActivity.class));
                overridePendingTransition(R.anim.anim_show,R.anim.anim_dismiss);
                finish();
            }
        }, 1000);
    }

    private void showPrivacyPolicy() {
        UserAttentionDialog userAttentionDialog = new UserAttentionDialog(Fengmian.this, new UserAttentionDialog.InternetCheckListener() {
            @Override
            public void agree(View v) {
                // Both answers continue to the main screen; only the stored "isxy" value differs,
                // "t" here and an empty string on disagree.
                SharedPreferencesUtil.setPreference(getApplicationContext(), "isxy", "t");
                toMainActivity();
            }

            @Override
            public void disagree(View v) {
                SharedPreferencesUtil.setPreference(getApplicationContext(), "isxy", "");
                toMainActivity();
            }
        });

        userAttentionDialog.create();
        userAttentionDialog.show();
    }
}
