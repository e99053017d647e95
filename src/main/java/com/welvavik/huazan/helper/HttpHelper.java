/*
 * Sends one server request that claims a new-user discount and turns its JSON answer into
 * HttpCallback calls. getzkka sends a GET through the Xutils_Get_Post singleton, whose replies
 * arrive on the main thread. A status of "1" stores the "vip" preference for the held activity
 * before reporting success. Any other status reports the server's msg with code -1.
 */
package com.welvavik.huazan.helper;

import android.app.Activity;

import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.utils.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class HttpHelper {


    private HttpCallback callback;
    private Activity activity;

    public HttpHelper(Activity activity) {
        this.activity = activity;
    }

    private void setHttpCallback(HttpCallback callback) {
        this.callback = callback;
    }


    static HttpHelper instance;

    // The static instance is never assigned, so a new helper is returned on each call
    public static HttpHelper getInstance(Activity activity) {
        if (null == instance) {
            return new HttpHelper(activity);
        }
        return instance;
    }

    /**
     * Uses the callback argument, not the field. The URL already carries a query string, which get
     * needs because it appends its own fields starting with &.
     */
    public void getzkka(final HttpCallback callback) {
        String url = "https://app2.shop.example/api_mobile/index.php?act=receive_new_user_discount";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("status");
                    if (code.equals("1")) {
                        // The preference is written before onSuccess, so the callback already sees
                        // vip set to 1.
                        SharedPreferencesUtil.setPreference(activity, "vip", "1");
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(-1, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFail(-1, error);
            }

            // Nothing is forwarded here; Xutils_Get_Post.get never reports a cancel to its
            // XCallBack.
            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

        });
    }
}
