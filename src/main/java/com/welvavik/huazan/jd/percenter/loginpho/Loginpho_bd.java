/*
 * Binds a mobile number to the signed-in WeChat account in two steps. Tapping the code button
 * checks the number format, locks the number field and posts an SMS-code request. Tapping OK
 * checks the number and a 6-character code, then posts the binding. On success it saves the bound
 * state and phone to shared preferences, notifies the main and "wode" screens through their
 * handlers, and finishes. The back arrow and the hardware back key both leave through closePage,
 * which clears the TimerTextView.isc flag that the two buttons set.
 */
package com.welvavik.huazan.jd.percenter.loginpho;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.wode;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.view.TimerTextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Loginpho_bd extends BaseActivity {

    @ViewInject(R.id.loginp_imreturn)
    ImageView pageback;
    @ViewInject(R.id.loginp_tegetyzm)
    TimerTextView te_yzm;
    @ViewInject(R.id.loginp_teok)
    TextView te_ok;
    @ViewInject(R.id.loginp_edph)
    EditText edit_pho;
    @ViewInject(R.id.loginp_edyzm)
    EditText edit_yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpho1);
        StatusBarUtils.with(this).transparencyBar();
        // Injection must come after setContentView so the ids resolve in this layout, and before
        // setviewlisten, which would otherwise dereference null views.
        x.view().inject(this);
        setviewlisten();
    }

    //设置控件监听
    private void setviewlisten() {
        pageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through closePage rather than finish() so TimerTextView.isc is reset on
                // this exit too.
                closePage();
            }
        });

        te_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a number that passes StringUtil.isMobilePhoneVerify sends a request;
                // anything else just shows a toast.
                if (StringUtil.isMobilePhoneVerify(edit_pho.getText().toString())) {
                    TimerTextView.isc = true;
                    //发送验证码
                    edit_pho.setEnabled(false);
                    // The request is started from a new worker thread, and its outcome is handled
                    // only in the XCallBack passed to the post.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            httpPost_getcode(edit_pho.getText().toString());
                        }
                    }).start();
                } else {
                    toast("请输入正确的手机号");
                }
            }
        });

        te_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isMobilePhoneVerify(edit_pho.getText().toString())) {
                    TimerTextView.isc = true;
                    // Only the length is checked, not the characters. For example, "12345" gets
                    // the 6-digit toast and no request is sent, while any 6 characters are posted
                    // as the captcha.
                    if (edit_yzm.getText().toString().length() == 6) {
                        httpPost_longin2(edit_pho.getText().toString(), edit_yzm.getText().toString());

                    } else {
                        toast("请输入6位验证码");
                    }
                } else {
                    toast("请输入正确的手机号");
                }
            }
        });

    }

    //发送验证码
    public void httpPost_getcode(final String phone_phonenumber) {
        // Both requests post to the same endpoint; the "act" value selects the server operation,
        // here sending the binding SMS.
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "app_send_sms_wechat_binding");
        params.put("mobile_phone", phone_phonenumber);

        Xutils_Get_Post.getInstance().post("https://api.flowers.example/api_mobile/user.php", params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 means the code was sent; otherwise the number is editable again and
                    // the server's msg is shown. A reply without "status" only prints a stack trace.
                    if (jsonObject.getInt("status") == 1) {//验证码发送成功
                        toast("验证码已发送到手机，请注意查收");
                    } else {
                        edit_pho.setEnabled(true);
                        toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // On a transport failure there is no toast; the number field is only unlocked so
                // the user can retry.
                edit_pho.setEnabled(true);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    //微信绑定
    public void httpPost_longin2(final String phonenumber, String captcha) {
        HashMap<String, String> params = new HashMap<>();
        // The "captcha" value is the code the user typed; the server decides whether it matches
        // the SMS.
        params.put("act", "app_ajax_wechat_binding");
        params.put("mobile_phone", phonenumber);
        params.put("captcha", captcha);
        Xutils_Get_Post.getInstance().post("https://api.flowers.example/api_mobile/user.php", params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status 1 is acted on. Any other status, a failed request or a missing
                    // "status" key leaves the page open with no message.
                    if (jsonObject.getInt("status") == 1) {//成功
                        //保存绑定状态
                        SharedPreferencesUtil.setPreference(Loginpho_bd.this, "iswxbd", "1");
                        SharedPreferencesUtil.setPreference(Loginpho_bd.this, "pho", phonenumber);
                        MainActivity.handler.sendEmptyMessage(4);
                        // The "wode" screen gets message 3 only when its handler is non-null, so
                        // binding still completes when that screen has no handler.
                        if (wode.handler != null) wode.handler.sendEmptyMessage(3);
                        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                        Loginpho_bd.this.finish();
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means holding the back key closes the page once, not on
        // every repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Loginpho_bd.this.closePage();
        }
        return false;
    }

    private void closePage() {
        // Both exits reset this shared static flag before finishing, undoing the true that the
        // code and OK buttons set.
        TimerTextView.isc = false;
        UiHelper.finish(Loginpho_bd.this);
    }
}
