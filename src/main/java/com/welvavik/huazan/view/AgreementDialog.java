/*
 * A centered dialog with a title and a message in which two bracketed terms are tappable links,
 * each opening a web page inside the app through UiHelper.toWebActivity. The cancel button only
 * dismisses the dialog. The confirm button dismisses it and then calls the OnReadListener, which
 * must be set before confirm is tapped. The layout is shared with other dialogs, and its title and
 * content views are filled in here.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseDialogX;
import com.welvavik.huazan.helper.UiHelper;

/**
 * 用户协议弹窗
 */
public class AgreementDialog extends BaseDialogX {
    /**
     * Called only from the confirm button, with no null check.
     */
    private OnReadListener listener;

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_default_title)).setText("提示");
        TextView tvContent = view.findViewById(R.id.tv_default_content);

        // Each term gets its own builder, so a ClickableSpan can cover its whole length, from 0 to
        // length, before it is appended. Appending a Spanned keeps its spans, so each link stays
        // over its own term in the joined text.
        SpannableStringBuilder startAgreement = new SpannableStringBuilder("《用户协议》");
        SpannableStringBuilder startPrivacy = new SpannableStringBuilder("《隐私政策》");
        startAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UiHelper.toWebActivity(getActivity(), "用户协议", "https://m.flowershop.example/help-user_policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calls super first to get the default link drawing, then overrides the colour
                // with a fixed value.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D38C27"));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 0, startAgreement.length(), 0);
        startPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                UiHelper.toWebActivity(getActivity(), "隐私政策", "https://m.flowershop.example/help-privacy_policy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Same styling as the first link, so both terms look alike.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D38C27"));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 0, startPrivacy.length(), 0);
        // The message is the plain lead-in with a line break, then the first term, a joining
        // character, and the second term.
        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并遵守\n");
        builder.append(startAgreement).append("和").append(startPrivacy);
        tvContent.setText(builder);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());//点击事件必须设置
        // Also needed: without it a tapped link would show the default highlight.
        tvContent.setHighlightColor(Color.TRANSPARENT);//点击高亮色设为透明

        view.findViewById(R.id.tv_default_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_default_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the listener runs while the dialog is
                // already closing.
                dismiss();
                listener.read();
            }
        });
    }

    public void setListener(OnReadListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on each start and returns early when no dialog exists. It centers the window and
     * half-dims whatever lies behind it.
     */
    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int width = params.width;
        params.width = params.height;
        params.height = width;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    /**
     * No extra setup here. Unlike AddressDialog, cancelability is not changed in this method.
     */
    @Override
    protected void config(Dialog dialog) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_default;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }

    /**
     * read is called once per confirm tap, after the dialog has been dismissed.
     */
    public interface OnReadListener {
        void read();
    }
}
