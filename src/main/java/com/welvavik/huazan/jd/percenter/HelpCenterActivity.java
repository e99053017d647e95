/*
 * Shows the help center as a fixed layout under the title "帮助中心", with no data loading or
 * listeners.
 */
package com.welvavik.huazan.jd.percenter;

import android.os.Bundle;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

public class HelpCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_help_center);
        getTitleView().setTitleText("帮助中心");
    }
}
