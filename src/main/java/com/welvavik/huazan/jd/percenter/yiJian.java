/*
 * Collects feedback text and optional contact details and posts them with act "feedback". The
 * click handler requires non-blank content before it calls httpPost_yijian. The response callback
 * shows the server message and closes the screen only when status is 1; otherwise the entered text
 * stays for another attempt.
 */
package com.welvavik.huazan.jd.percenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.http.Xutils_Get_Post;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈：填写内容和联系方式，提交给服务器。
 */
public class yiJian extends BaseActivity {
    @ViewInject(R.id.yj_edcontent)
    EditText ed_content;//反馈内容
    @ViewInject(R.id.yj_edcontact)
    EditText ed_contact;//联系方式
    @ViewInject(R.id.yj_tesubmit)
    TextView te_submit;//提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.yijian);
        x.view().inject(this);
        getTitleView().setTitleText("意见反馈");
        te_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content made only of whitespace counts as empty, because the check runs on the
                // trimmed text.
                if (TextUtils.isEmpty(ed_content.getText().toString().trim())) {
                    toast("请填写您的意见");
                } else {
                    // Contact is trimmed but not checked, so an empty string is sent when the
                    // field is left blank.
                    httpPost_yijian(ed_content.getText().toString().trim(), ed_contact.getText().toString().trim());
                }
            }
        });
    }

    private void httpPost_yijian(String content, String contact) {
        HashMap<String, String> params = new HashMap<>();
        params.put("act", "feedback");
        params.put("content", content);
        params.put("contact", contact);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/user.php", params, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    toast(jsonObject.getString("msg"));
                    // Status is read as a number here, unlike the string comparison in the order
                    // review screen.
                    if (jsonObject.getInt("status") == 1) {
                        finish();
                        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks msg or status, is only logged and
                    // the screen stays open.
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
}
