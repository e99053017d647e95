/*
 * Base class for the app's activities. onCreate first checks for a network with internet
 * capability, and if there is none it opens NoNteworkAct and finishes before any layout is set.
 * Otherwise it removes the window title, creates a CustomTitleView and colours the status bar.
 * setTitleContentView then stacks that title bar above the subclass's content. Helpers cover click
 * wiring, the soft keyboard, toasts, a one-second click throttle and a two-press exit on back.
 * getResources is overridden to ignore the system font size.
 */
package com.welvavik.huazan.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.welvavik.huazan.R;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.view.CustomTitleView;
import com.welvavik.huazan.view.CustomerToast;
import com.welvavik.huazan.view.NoNteworkAct;

import org.xutils.common.util.DensityUtil;

public class BaseActivity extends FragmentActivity {
    /**
     * Created in onCreate, so setTitleContentView and getTitleView depend on onCreate having run
     * first.
     */
    private CustomTitleView titleView;
    /**
     * Full-size layout params used to place the content view inside its wrapper in setTitleView.
     */
    public LinearLayout.LayoutParams layoutParamsFF = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that run code after super.onCreate should expect the activity to already be
        // finishing when there is no network.
        if (!isNetSystemUsable()) {
            startActivity(new Intent(this, NoNteworkAct.class));
            finish();
            return;
        }
        // requestWindowFeature must run before any content is set, so it comes before
        // setTitleContentView can be called.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        titleView = new CustomTitleView(this);
        StatusBarUtils.with(this).setBarColor(R.color.white_fff);

        layoutParamsFF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * Returns false when the platform reports no capabilities for the active network, and true
     * only when that network declares internet capability.
     */
    private boolean isNetSystemUsable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Attaches one listener to each id in turn; an id that is not in the current layout makes
     * findViewById return null and the call throws.
     */
    public void setOnClick(int[] ids, View.OnClickListener listener) {
        for (int i = 0; i < ids.length; i++) {
            this.findViewById(ids[i]).setOnClickListener(listener);
        }
    }


    /**
     * Inflated with a null parent, so the layout's root layout params are not applied;
     * setTitleView gives it full-size params instead.
     */
    public void setTitleContentView(int id) {
        setTitleContentView(LayoutInflater.from(this).inflate(id, null));

    }

    public void setTitleContentView(View content) {
        StatusBarUtils.with(this).setBarColor(R.color.white_fff);
        setTitleView(content);

    }

    /**
     * Builds a vertical LinearLayout with the title bar at 45dp height on top and the content in a
     * RelativeLayout beneath it, then makes that the window content.
     */
    private void setTitleView(View content) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
        layout.addView(titleView, layoutParams);

        RelativeLayout lay_content = new RelativeLayout(this);
        lay_content.setPadding(0, 0, 0, 0);
        lay_content.addView(content, layoutParamsFF);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.BELOW, titleView.getId());// below:在标题之下
        layout.addView(lay_content, param);

        setContentView(layout);

    }

    public CustomTitleView getTitleView() {
        return titleView;
    }


    /**
     * isShow true asks the input method to show the keyboard for edit; false hides it using edit's
     * window token.
     */
    public void showInput(EditText edit, boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow)
            imm.showSoftInput(edit, 0);
        else
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public void toast(String content) {
        CustomerToast.showToast(this, content);
    }

    public void toast(int resId) {
        CustomerToast.showToast(this, resId);
    }

    long lastClick = 0L;

    /**
     * Returns true and records the time only when more than 1000 ms have passed since the last
     * accepted click; for example with lastClick 5000, a call at 5800 returns false without
     * updating, and one at 6100 returns true.
     */
    protected boolean fastClick() {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;

    }


    public boolean isLogin() {
        return App.getInstance().isLogin();
    }

    /**
     * When true, back needs two presses within 2 seconds to quit the app; when false, back closes
     * just this screen through UiHelper.
     */
    private boolean isExit = false;

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }


    /**
     * Only a first back press (repeat count 0) is handled. In exit mode a press at 10000 ms shows
     * the toast and records the time, a second press at 11500 ms finishes and exits the process,
     * and a press at 12500 ms instead shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (isExit) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    toast("再按一次，退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            } else {
                UiHelper.finish(this);
            }
        }

        return false;
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    private void setNavBg() {
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }


    /**
     * 不根据设置的系统字体大小改变界面
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, resetting font scale to the default, so text sizes stay
        // the same whatever the system font setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
