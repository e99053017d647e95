/*
 * Dialog asking the user to accept the user agreement and privacy policy. onCreate makes it
 * non-cancelable and sets its width to 85% of the display. It builds the message from two string
 * resources around two clickable links that open a web page through UiHelper. It also wires agree
 * and disagree buttons that dismiss the dialog and then call the listener.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvavik.huazan.R;
import com.welvavik.huazan.helper.UiHelper;

/**
 * 首次启动的用户协议与隐私政策弹窗：同意 / 不同意，各自关闭弹窗后回调。不可取消（返回键、点外部都无效），
 * 否则启动页会停在这里。
 */
public class UserAttentionDialog extends Dialog {
    private Context context;
    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    private InternetCheckListener listener;

    public UserAttentionDialog(Context context, InternetCheckListener listener) {
        super(context, R.style.CustomerDialogStyle);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_attention);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Example: a 1080 px wide display gives 1080 * 85 / 100 = 918 px; the height wraps the
        // content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 85 / 100,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvContent = findViewById(R.id.ua_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.ua_content_start));
        builder.append(link("《用户协议》", "用户协议", "https://m.flowershop.example/help-user_policy.html"))
                .append("和")
                .append(link("《隐私政策》", "隐私政策", "https://m.flowershop.example/help-privacy_policy.html"))
                .append(context.getString(R.string.ua_content_end));
        tvContent.setText(builder);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans, so
        // the links would not open.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the highlight shown when a link is tapped.
        tvContent.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.ua_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.agree(v);
            }
        });
        findViewById(R.id.ua_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.disagree(v);
            }
        });
    }

    /**
     * Wraps text in a span covering its full length; a tap opens the given url in a web page with
     * the given title.
     */
    private SpannableStringBuilder link(String text, final String title, final String url) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UiHelper.toWebActivity(context, title, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color and removes the underline, after the base link
                // styling has been applied.
                ds.setColor(Color.parseColor("#D38C27"));
                ds.setUnderlineText(false);
            }
        }, 0, span.length(), 0);
        return span;
    }

    /**
     * Receives the user's choice after the dialog has been dismissed.
     */
    public interface InternetCheckListener {
        void agree(View v);

        void disagree(View v);
    }
}
