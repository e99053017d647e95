/*
 * Lets a signed-in user delete their account. The logout text opens a confirmation dialog, and
 * confirming sends a GET request to the deletion endpoint. When the JSON reply has "status" 1, the
 * stored login fields are reset, the "SecInfor" store is cleared, this screen finishes, wode and
 * HomeFragment are notified, and the home page opens. Any other status shows the server's "msg"
 * text, while failed or cancelled requests change nothing on screen.
 */
package com.welvavik.huazan.jd.percenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.wode;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.view.NoticeChoiceDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AccountSafetyActivity extends BaseActivity {
    @ViewInject(R.id.account_logout)
    TextView account_logout;
    private NoticeChoiceDialog customDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_account_safety);
        getTitleView().setTitleText("账号安全");

        // Injection has to run before initEvent, because account_logout stays null until
        // x.view().inject fills it.
        x.view().inject(this);

        initEvent();
    }

    public void initEvent(){
        account_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit_dialog();
            }
        });
    }

    public void quit_dialog(){
        // The dialog is stored in a field so the positive-button listener, which runs later, can
        // dismiss it before the request starts.
        customDialog = new NoticeChoiceDialog.Builder(AccountSafetyActivity.this).setTitle(
                "您确定要注销账号吗?~").setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                xutils_quit();
            }
        }).create();
        customDialog.show();
    }

    private void xutils_quit() {
        String url = "https://app2.shop.example/api_mobile/user.php?act=del_user";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric "status" makes getInt throw JSONException, which
                    // the catch below only logs, so the user sees no message.
                    int rescode = jsonObject.getInt("status");
                    if (rescode == 1){
                        toast("注销成功");
                        // Each login field is overwritten rather than removed: ids and tokens
                        // become "", is_login becomes "false", and coupon and vip become "0".
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"cook", "");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"uid", "");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"openid", "");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"iswxbd", "");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"pho", "");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"is_login", "false");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"coupon", "0");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"vip", "0");
                        SharedPreferencesUtil.setPreference(AccountSafetyActivity.this,"zhuji", "");
                        SharedPreferencesUtil.cleanShareData(getApplicationContext(), "SecInfor");
                        // overridePendingTransition is called right after finish so that the exit
                        // animation applies to this closing screen.
                        finish();
                        overridePendingTransition( R.anim.push_right_out,R.anim.push_right_in);
                        // wode.handler is static and may be null when that screen was never
                        // created, so message 3 is sent only when it exists.
                        if (wode.handler != null) {
                            wode.handler.sendEmptyMessage(3);
                        }
                        //转到首页
                        ListenerManager.getInstance().sendBroadCast("HomeFragment", "11");
                        UiHelper.toHomePage(AccountSafetyActivity.this);
                    }else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A network failure is ignored, and the user stays here with the account unchanged.
            @Override
            public void onFail(String msg) {

            }
            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }
}
