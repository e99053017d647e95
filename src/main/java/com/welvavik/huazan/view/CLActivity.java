/*
 * Simple page opened from the home menu. If the base class has not already finished it, it sets
 * its own layout under the shared title bar and shows the app name as the title.
 */
package com.welvavik.huazan.view;

import android.os.Bundle;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

/**
 * 首页菜单项 llHomeMenuCL 打开的页面（占位：标题栏 + 敬请期待）。
 */
public class CLActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有网络时 BaseActivity 已经打开 NoNteworkAct 并结束本页
        if (isFinishing()) {
            return;
        }
        setTitleContentView(R.layout.activity_cl);
        getTitleView().setTitleText(getString(R.string.app_name));
    }
}
