/*
 * Shows a one-tap login page with a masked form of the phone number saved by Login_per, and logs
 * in with the stored uid token. The four click targets start WeChat authorisation through
 * ThirdLoginHelper, open the SMS login screen, send a token_login request, or close the page. The
 * static instance is set in onCreate so that Login_per can finish this page after an SMS login.
 */
package com.welvavik.huazan.jd.percenter.loginpho;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.ThirdLoginHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;

public class QuickLoginActivivty extends BaseActivity {
    /**
     * Set on every onCreate and not cleared in this class, so GetInstace can return an activity
     * that has already finished.
     */
    public static  QuickLoginActivivty instance = null;
    IWXAPI api;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @BindView(R.id.title_back_btn)
    ImageButton titleBackBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.nlogin_logo)
    ImageView nloginLogo;
    @BindView(R.id.nlogin_imlog)
    ImageView nloginImlog;
    @BindView(R.id.nlogin_phone)
    TextView nloginPhone;
    @BindView(R.id.nlogin_telog)
    TextView nloginTelog;
    @BindView(R.id.nlogin_noyzm)
    TextView nloginNoyzm;
    @BindView(R.id.nlogin_texr)
    TextView nloginTexr;
    @BindView(R.id.nlogin_tewx)
    TextView nloginTewx;
    @BindView(R.id.nlogin_imwx)
    ImageView nloginImwx;

    public static QuickLoginActivivty GetInstace(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicklogin);
        ButterKnife.bind(this);
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Creates the WeChat API object with the app id; the authorisation itself is started
        // through ThirdLoginHelper.
        api = WXAPIFactory.createWXAPI(this,App.WX_APPID);
        String phone  = SharedPreferencesUtil.getSharedData(getApplicationContext(),"SecInfor","mobile_phone");
        // Without a saved number, the label keeps its layout text.
        if(phone==null || phone.equals(""))
            return;
        // Keeps the first three characters and everything from index 7, e.g. 13812345678 becomes
        // 138****5678. The saved number needs at least seven characters.
        String showphone = phone.substring(0,3)+"****"+phone.substring(7,phone.length());
        nloginPhone.setText(showphone);

    }

    @OnClick({R.id.nlogin_imwx, R.id.nlogin_noyzm, R.id.title_back_btn,R.id.nlogin_telog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nlogin_imwx:
                LoginByWeixin();
                break;
            case R.id.nlogin_noyzm:
                startActivity(new Intent(this, Login_per.class));
                break;
            case R.id.nlogin_telog:
                LoginPreAccount();
                break;
            case R.id.title_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void LoginPreAccount() {
        RequsetLogin();
    }

    private void LoginByWeixin() {
        // state 要登记在 ThirdLoginHelper，WXEntryActivity 才认这次授权回调
        ThirdLoginHelper.getInstance(this).LoginByWeixin();
    }

    /**
     * Posts the uid that an earlier login saved as user_token; the server's status decides
     * success.
     */
    private void RequsetLogin() {
        String user_token = SharedPreferencesUtil.getSharedData(getApplicationContext(),"SecInfor","user_token");
        Map<String,String> params = new HashMap<String,String>();
        params.put("act","token_login");
        params.put("user_token",user_token);
        Xutils_Get_Post.getInstance().post("https://app2.flowershop.example/api_mobile/user.php?",
                params, new Xutils_Get_Post.XCallBack() {
                    @Override
                    public void onResponse(String json) {
                        JSONObject jsonobject;
                        // The page finishes as soon as any response arrives, before parsing, so
                        // the only feedback the user gets is the toast of the server message.
                        QuickLoginActivivty.this.finish();
                        try {
                            jsonobject = new JSONObject(json);
                            // optInt returns 0 when status is missing, which is handled as a
                            // failure.
                            int state = jsonobject.optInt("status");
                            toast(jsonobject.optString("msg"));
                            if (state == 1) {
                                JSONObject data = new JSONObject(""+jsonobject.get("data"));
                                // On success the token is overwritten with the returned uid before
                                // LoginOK receives that uid and data.act_type.
                                SharedPreferencesUtil.putSharedData(getApplicationContext(),"SecInfor","user_token",""+jsonobject.getString("uid"));
                               UiHelper.LoginOK(QuickLoginActivivty.this,jsonobject.getString("uid"),data.getString("act_type"));
                                QuickLoginActivivty.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    // Network failures and cancellations leave the page open with no message.
                    @Override
                    public void onFail(String error) {

                    }
                });
    }
}
