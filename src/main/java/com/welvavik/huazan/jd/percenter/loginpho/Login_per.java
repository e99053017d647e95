/*
 * Runs the phone-number login screen: the user types a phone number and an image captcha fetched
 * from the server, requests an SMS code, then submits the six-digit code to log in. Both server
 * calls need the privacy checkbox ticked. When the box is unticked, the SMS request opens an
 * agreement dialog instead, and its read callback ticks the box and repeats the request. A
 * successful SMS request disables the code button and starts a 60-second countdown that re-enables
 * it, while a rejected one reloads the captcha. On login success the phone and uid are stored in
 * the "SecInfor" preferences that QuickLoginActivivty reads, and the page then either opens
 * MainActivity or finishes depending on the "sye_dl" preference.
 */
package com.welvavik.huazan.jd.percenter.loginpho;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bun.miitmdid.core.JLibrary;
import com.mob.secverify.SecVerify;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.App;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.helper.MiitHelper;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.utils.PackageUtils;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.StatusBarUtils;
import com.welvavik.huazan.utils.StringUtil;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.AgreementDialog;
import com.welvavik.huazan.view.CustomerDialog;
import com.welvavik.huazan.view.TimerTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Login_per extends BaseActivity {
    /**
     * Replaced on every onCreate, so it points at the most recently created instance. GetInstance
     * returns null before any instance exists or once the weakly held activity has been collected.
     */
    public static MyHandler handler;

    public static Login_per GetInstance() {
        return handler == null ? null : handler.referenceObj.get();
    }
    @ViewInject(R.id.nlogin_imre)
    ImageView im_retur;//返回按钮
    @ViewInject(R.id.nlogin_telog)
    TextView te_login;//登录
    @ViewInject(R.id.nlogin_teget)
    TextView te_getcode;//获取验证码
    @ViewInject(R.id.nlogin_edph)
    EditText ed_ph;//手机号
    @ViewInject(R.id.nlogin_edyzm)
    EditText ed_yzm;//验证码
    @ViewInject(R.id.nlogin_noyzm)
    TextView te_noyzm;//收不到验证码
    @ViewInject(R.id.privacy_policy)
    TextView privacy_policy;
    @ViewInject(R.id.ui_privacy_policy_check)
    CheckBox privacy_policy_check;
    @ViewInject(R.id.etLoginImageCode)
    EditText etLoginImageCode;
    @ViewInject(R.id.ivImageCOde)
    ImageView ivImageCOde;

    private CustomerDialog dialog ;
    private MyCountDownTimer myCountDownTimer;
    private AgreementDialog agreementDialog;
    private final static String TAG = Login_per.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_per);
        StatusBarUtils.with(this).transparencyBar();
        // Assigned here so that a message with what == 1 sent to the static handler finishes this
        // instance.
        handler= new MyHandler(this);
        // xUtils injection fills the @ViewInject fields, so initView and setviewlisten must run
        // after it or they would touch null views.
        x.view().inject(this);
        initView();
        setviewlisten();
    }
    private void initView() {
        // The box starts unticked every time; the SMS request and login both check it.
        privacy_policy_check.setChecked(false);
        // Any change, ticking or unticking, initialises the device-identifier library and asks
        // MiitHelper for ids, saving the returned oaid under "oaid". An exception from InitEntry
        // is ignored so the id request still runs.
        privacy_policy_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                JLibrary.InitEntry(this);
            } catch (Exception e) {

            }
            new MiitHelper(oaid -> SharedPreferencesUtil.setPreference(this, "oaid", oaid)).getDeviceIds(this);
        });

        // Builds the agreement sentence from two clickable spans, each tinted with no underline,
        // that open the user agreement or the privacy policy in a web page.
        SpannableStringBuilder yhxy = new SpannableStringBuilder("《用户协议》");
        SpannableStringBuilder yszc = new SpannableStringBuilder("《隐私政策》");
        yhxy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UiHelper.toWebActivity(Login_per.this, "用户协议","https://m.flowershop.example/help-user_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D38C27"));
                ds.setUnderlineText(false);
            }
        }, 0, yhxy.length(), 0);
        yszc.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UiHelper.toWebActivity(Login_per.this, "隐私政策", "https://m.flowershop.example/help-privacy_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D38C27"));
                ds.setUnderlineText(false);
            }
        }, 0, yszc.length(), 0);
        SpannableStringBuilder wydyl = new SpannableStringBuilder("我已阅读并遵守");
        privacy_policy.setText(wydyl.append(yhxy).append("和").append(yszc));
        // LinkMovementMethod is what makes the ClickableSpans react to taps; the transparent
        // highlight hides the pressed background.
        privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_policy.setHighlightColor(Color.TRANSPARENT);
        ivImageCOde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image loads a new captcha and clears the typed answer, which no
                // longer matches.
                refreshImage(true);
            }
        });
    }

    /**
     * Loads a captcha image into ivImageCOde with Glide; clear also empties the captcha input.
     */
    private void refreshImage(boolean clear) {
        long time = System.currentTimeMillis();
        // Seconds since the epoch, e.g. 1700000000123 ms gives "1700000000"; the same string is
        // both sent and hashed into sign.
        String timestamp = String.valueOf(time / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", timestamp);
        // sign is the md5 of a fixed prefix joined with that timestamp string.
        String sign = StringUtil.md5( "YOUR_SIGN_SALT" + timestamp);
        params.put("sign", sign);
        params.put("openid", App.getInstance().getOpenId());
        params.put("uid", App.getInstance().getUid());
        params.put("jpush_registration_id", App.getInstance().getRegid());
        params.put("application", "tiik");
        params.put("app_type", "android");
        params.put("channel", App.getInstance().getUMChannel());
        params.put("app_version", PackageUtils.getVersionName(this));
        params.put("imei", App.getInstance().getImei());
        params.put("oaid", App.getInstance().getOaid());

        // Each entry is appended as &key=value in HashMap iteration order, so the query string
        // starts with an ampersand and the parameter order is not fixed.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            sb.append("&");
            sb.append(stringObjectEntry.getKey());
            sb.append("=");
            sb.append(stringObjectEntry.getValue());
        }
        String url = "https://app2.flowershop.example/captcha.html?" + sb;
        // Because the timestamp is part of the URL, loads in different seconds use different URLs
        // and therefore different Glide cache keys.
        Glide.with(this)
                .load(url)
                .into(ivImageCOde);
        if (clear) {
            etLoginImageCode.setText("");
        }
    }

    /**
     * Wires the click and text listeners, then loads the first captcha without clearing the input.
     */
    private void setviewlisten() {
        im_retur.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                // Resets the shared TimerTextView flag that the login button raises.
                TimerTextView.isc = false;
                finish();
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            }
        });
        te_noyzm.setOnClickListener(new View.OnClickListener() {//收不到验证码
            @Override
            public void onClick(View view) {
                pop_findyzm();
            }
        });
        te_getcode.setOnClickListener(new View.OnClickListener() {//获取验证码按钮
            @Override
            public void onClick(View view) {
                // Checks run in this order: valid phone number, then non-empty captcha text, then
                // agreement. A missing agreement opens the dialog rather than showing a toast.
                if (StringUtil.isMobilePhoneVerify(ed_ph.getText().toString())){
                    if (TextUtils.isEmpty(etLoginImageCode.getText().toString())) {
                        toast("请输入图片验证码");
                    } else {
                        if (privacy_policy_check.isChecked()) {
                            httpPost_getcode(ed_ph.getText().toString());//获取验证码
                        } else {
                            showAgr();
                        }
                    }
                }else {
                    toast("请输入正确的手机号");
                }
            }
        });
        te_login.setOnClickListener(new View.OnClickListener() {//登录
            @Override
            public void onClick(View view) {
                if (StringUtil.isMobilePhoneVerify(ed_ph.getText().toString())){
                    // The flag is raised as soon as the phone number passes, even if the code or
                    // agreement check then fails.
                    TimerTextView.isc =  true;
                    // Only the length is checked locally: exactly six characters, so "12345" or
                    // "1234567" is rejected before any request.
                    if (ed_yzm.getText().toString().length()==6){
                        if (privacy_policy_check.isChecked()) {
                            // The phone field stays locked while the login request is in flight.
                            // It is unlocked again on a non-1 status or onFail.
                            ed_ph.setEnabled(false);
                            httpPost_longin2(ed_ph.getText().toString(), ed_yzm.getText().toString());
                        } else {
                            toast("请先阅读并同意用户协议和隐私政策");
                        }
                    }else {
                        toast("请输入6位验证码");
                    }
                }else {
                    toast("请输入正确的手机号");
                }
            }
        });
        ed_ph.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles only the selected state at exactly 11 characters; the click handler
                // still validates the number with isMobilePhoneVerify.
                if (ed_ph.getText().toString().length() == 11) {
                    te_getcode.setSelected(true);
                } else {
                    te_getcode.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // false leaves any captcha text in place.
        refreshImage(false);
    }

    /**
     * Created once and reused. Its read callback ticks the box, which also fires the device-id
     * listener, then requests the SMS code for the current phone text.
     */
    private void showAgr() {
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog();
            agreementDialog.setListener(new AgreementDialog.OnReadListener() {
                @Override
                public void read() {
                    privacy_policy_check.setChecked(true);
                    httpPost_getcode(ed_ph.getText().toString());
                }
            });
        }
        agreementDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Inflates a new dialog on each call and stores it in the dialog field. The three buttons each
     * dismiss it, then call support, open chat, or just close.
     */
    public void pop_findyzm(){
        View popupView;
        popupView  = LayoutInflater.from(this).inflate(R.layout.pop_findyzm, null);
        dialog = new CustomerDialog.Builder(this)
                .setView(popupView)
                .size(ViewUtils.getRateWidth(), DensityUtil.dip2px(150))
                .create();
        dialog.show();
        popupView.findViewById(R.id.tefind_ph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                UiHelper.callPhone(Login_per.this);
            }
        });
        popupView.findViewById(R.id.tefind_zxzx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                UiHelper.toChat();
            }
        });
        popupView.findViewById(R.id.sye1_imhbclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取验证码
     * */
    public void httpPost_getcode(String phone) {
        // The typed image captcha goes as verify, and the server's status field decides the
        // outcome.
        Map<String,String> params = new HashMap<String,String>();
        params.put("act","app_send_sms_login");
        params.put("mobile_phone",phone);
        params.put("verify", etLoginImageCode.getText().toString());
        Xutils_Get_Post.getInstance().post("https://app2.flowershop.example/api_mobile/user.php",
                params, new Xutils_Get_Post.XCallBack() {
                    @Override
                    public void onResponse(String json) {
                        Log.i(TAG, "onResponse: " + json);
                        JSONObject jsonobject;
                        try {
                            jsonobject = new JSONObject(json);
                            int state = jsonobject.getInt("status");
                            // Status 1 disables the button and starts a 60000 ms countdown ticking
                            // every 1000 ms. Any other status loads and clears a new captcha, so
                            // it must be re-entered before retrying, and shows the server message.
                            if (state == 1) {
                                te_getcode.setClickable(false);
                                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                                myCountDownTimer.start();
                                toast("验证码已发送到手机，请注意查收");
                            } else {
                                refreshImage(true);
                                toast(jsonobject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON is only printed, leaving the button clickable with
                            // no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    // Network failures and cancellations leave the screen unchanged.
                    @Override
                    public void onFail(String error) {

                    }
                });
    }

    /**
     * Shows the countdown on te_getcode from its own counter rather than from millisUntilFinished.
     */
    public class MyCountDownTimer extends CountDownTimer {
        /**
         * Starts at 59 and drops by one per tick, so the labels run 59S, 58S and onward. onFinish
         * then restores the text and clickability.
         */
        private int time = 59;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            te_getcode.setText(time+"S");
            time--;
        }

        @Override
        public void onFinish() {
            if (te_getcode!=null){
                te_getcode.setText("获取验证码");
                te_getcode.setClickable(true);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCountDownTimer != null){
            // Restores the button label and clickability through onFinish when a countdown was
            // started.
            myCountDownTimer.onFinish();
        }
    }
    /**
     * 登录2
     * */
    public void httpPost_longin2(String ph, String yzm) {
        // Posts the phone and SMS code. On status 1 the top-level uid and data.act_type are read.
        Map<String,String> params = new HashMap<String,String>();
        params.put("act","app_ajax_quick_login");
        params.put("mobile_phone", ph);
        params.put("captcha", yzm);
        Xutils_Get_Post.getInstance().post("https://app2.flowershop.example/api_mobile/user.php",
                params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String json) {
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(json);
                    int state = jsonobject.getInt("status");
                    if (state == 1) {
                        // Closes the quick-login activity and the SecVerify authorisation page
                        // before storing credentials.
                        if (QuickLoginActivivty.GetInstace()!=null)
                            QuickLoginActivivty.GetInstace().finish();
                        SecVerify.finishOAuthPage();
                        toast(jsonobject.getString("msg"));
                        // data is re-parsed from its string form, so it must be a JSON object. If
                        // it is not, or if act_type is missing, a JSONException is printed and the
                        // remaining steps are skipped.
                        JSONObject data = new JSONObject(""+jsonobject.get("data"));
                        // 一键登录页显示这个手机号，并用 uid 作 token 登录
                        SharedPreferencesUtil.putSharedData(getApplicationContext(),"SecInfor","mobile_phone",ph);
                        SharedPreferencesUtil.putSharedData(getApplicationContext(),"SecInfor","user_token",""+jsonobject.getString("uid"));
                        UiHelper.LoginOK(Login_per.this,jsonobject.getString("uid"),data.getString("act_type"));

                        // With sye_dl equal to "1", MainActivity is started and this screen stays
                        // open. Otherwise this screen and any quick-login instance finish with a
                        // right-slide animation.
                        if (TextUtils.equals(SharedPreferencesUtil.getPreference(Login_per.this,"sye_dl"), "1")){
                            startActivity(new Intent(Login_per.this, MainActivity.class));
                        }else {
                            finish();
                            if (QuickLoginActivivty.GetInstace()!=null)
                                QuickLoginActivivty.GetInstace().finish();
                            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                        }
                    } else {
                        // A rejected login re-enables the phone field so the number can be
                        // corrected.
                        ed_ph.setEnabled(true);
                        toast(jsonobject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFail(String error) {
                ed_ph.setEnabled(true);
            }
        });
    }
    /**
     * Static, so it holds no implicit reference to the activity. Only the weak reference ties it
     * to an instance, which lets the activity be collected while the static field remains.
     */
    public static class MyHandler extends Handler {
        WeakReference<Login_per> referenceObj;
        public MyHandler(Login_per act){
            referenceObj=new WeakReference<>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            Login_per login_per =referenceObj.get();
            // the activity may already have been collected
            if(msg.what==1 && login_per != null){
                login_per.finish();
            }
        }
    };
}
