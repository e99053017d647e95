/*
 * Screen shown when there is no network. Its retry button checks for an active network with
 * internet capability. If one is found, it relaunches the app from its launcher intent and closes
 * this screen; otherwise it shows a toast.
 */
package com.welvavik.huazan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welvavik.huazan.R;

/**
 * 无网络页：BaseActivity 在没有网络时打开它并结束自己（所以它不能继承 BaseActivity）。
 * “重新加载”在网络恢复后重新启动应用。
 */
public class NoNteworkAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_network);
        findViewById(R.id.nonet_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetSystemUsable()) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // NEW_TASK together with CLEAR_TOP starts the launcher activity, clearing any
                    // activities stacked above an existing instance of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(NoNteworkAct.this, "网络连接失败,请设置网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 与 BaseActivity 的判断相同，否则重启后又会回到这里
    private boolean isNetSystemUsable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // The network counts as usable only when the active network reports the INTERNET
        // capability. A null capability result gives false.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
