/*
 * Title bar view inflated from a layout with a back text, a title and a divider line. The
 * constructor wires the back text to finish the hosting Activity through UiHelper. The setters
 * change the title, replace the back action, or show and hide the line.
 */
package com.welvavik.huazan.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.helper.UiHelper;

/**
 * 标题栏：左边返回，中间标题，底部分割线。BaseActivity 把它放在内容上方（45dp 高）。
 * 没有设置左边监听时，返回键关闭宿主 Activity。
 */
public class CustomTitleView extends RelativeLayout {
    private TextView tvBack;
    private TextView tvTitle;
    private View line;

    public CustomTitleView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_custom_title, this);
        tvBack = findViewById(R.id.title_back);
        tvTitle = findViewById(R.id.title_text);
        line = findViewById(R.id.title_line);
        setBackgroundColor(Color.WHITE);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context that is not an Activity, the default back tap does nothing.
                if (context instanceof Activity) {
                    UiHelper.finish((Activity) context);
                }
            }
        });
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        // Replaces the default finish-on-back listener rather than adding to it.
        tvBack.setOnClickListener(listener);
    }

    public void setLineVisible(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        line.setVisibility(visibility);
    }
}
