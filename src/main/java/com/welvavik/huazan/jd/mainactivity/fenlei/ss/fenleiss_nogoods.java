/*
 * A custom LinearLayout that inflates the fenleiss_nogoods layout into itself, looks up its child
 * views, and sizes them to the screen. The screen width in pixels is read once in the constructor.
 * setviewhw then gives each sized view a height, width and margins scaled as w*n/750, so the
 * layout keeps the same proportions on any screen width.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.huazan.R;

public class fenleiss_nogoods extends LinearLayout {
    RelativeLayout re_top;

    TextView te_nogd;
    TextView te_sx;
    TextView te_1;
    TextView te_2;
    ImageView im_tp;

    /**
     * Screen width in pixels. It stays 0 until the constructor reads it, so setviewhw must run
     * after that assignment.
     */
    int w=0;

    public fenleiss_nogoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fenleiss_nogoods,this);
        re_top=findViewById(R.id.nogd_lin);
        te_nogd=findViewById(R.id.nogd_teti);
        te_sx=findViewById(R.id.nogd_tess);
        im_tp=findViewById(R.id.nogd_imt);
        te_1=findViewById(R.id.nogd_ten1);
        te_2=findViewById(R.id.nogd_ten2);

        w=getResources().getDisplayMetrics().widthPixels;
        setviewhw();
    }

    private void setviewhw() {
        setviewhw_lin(re_top,w,(int)(w*100/750.0),0,0,0,0);
        setviewhw_re(te_nogd,w,(int)(w*100/750.0),0,0,0,0);
        // For example, with w=1080 te_sx becomes 288 by 86 pixels, with a left margin of 748
        // (1080*520/750, cast down from 748.8).
        setviewhw_re(te_sx,(int)(w*200/750.0),(int)(w*60/750.0),(int)(w*520/750.0),(int)(w*20/750.0),(int)(w*50/750.0),(int)(w*20/750.0));
        setviewhw_lin(im_tp,w,(int)(w*150/750.0),0,(int)(w*300/750.0),0,(int)(w*40/750.0));

    }

    /**
     * Replaces any layout params set in XML with new ones. The params class has to match the type
     * of the view's parent layout.
     */
    private void setviewhw_lin(View vi, int w, int h, int l, int t, int r, int b) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,h);
        params.setMargins(l,t,r,b);
        vi.setLayoutParams(params);
    }
    private void setviewhw_re(View vi, int w, int h, int l, int t, int r, int b) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
        params.setMargins(l,t,r,b);
        vi.setLayoutParams(params);
    }

}
