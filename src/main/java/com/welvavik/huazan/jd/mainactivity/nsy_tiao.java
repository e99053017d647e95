/*
 * Builds a LinearLayout that inflates a row with two texts and one image into itself and sizes it
 * from the screen width on a 750-unit scale. Callers fill it through settext and setview_img, and
 * can then enlarge it and change the text sizes with settextsize or bold the first text with
 * settextbolod.
 */
package com.welvavik.huazan.jd.mainactivity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;

public class nsy_tiao extends LinearLayout {
    TextView te_1;
    TextView te_2;
    ImageView im_tp;
    LinearLayout lin_;
    public nsy_tiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nsy_tiao,this);
         lin_=findViewById(R.id.syti_lin);
         te_1=findViewById(R.id.syti_te1);
         te_2=findViewById(R.id.syti_te2);
         im_tp=findViewById(R.id.syti_img);

        // At width 1080 the row and the image are both 1080 by 216, with 36 pixels of top and
        // bottom padding inside the row.
        int  width = getResources().getDisplayMetrics().widthPixels;
        setviewhw_lin(lin_,width,width*150/750,0,0,0,0);
        lin_.setPadding(0,width*25/750,0,width*25/750);
        setviewhw_lin(im_tp,width,width*150/750,0,0,0,0);
    }
     public void settext(String text1,String text2,int background){
         // Only 2 gives a white background; every other value gives light gray.
         if (background==2){
             lin_.setBackgroundColor(Color.parseColor("#ffffff"));
         }else {
             lin_.setBackgroundColor(Color.parseColor("#f8f8f8"));
         }
         te_1.setText(text1);
         te_2.setText(text2);
     }

    private void setviewhw_lin(View view,int width,int height,int mleft,int mtop,int mright,int mbotom){
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
        params.setMargins(mleft,mtop,mright,mbotom);
        view.setLayoutParams(params);
    }
    public void setview_img(String imurl, Context context){
        Glide.with(context).load(imurl).into(im_tp);
    }

    public void settextsize(int size1,int size2){
        int  width = getResources().getDisplayMetrics().widthPixels;
        // Replaces the row's params, raising its height to 170/750 of the width and adding a
        // 10/750 top margin; the padding set in the constructor stays.
        setviewhw_lin(lin_,width,width*170/750,0,width*10/750,0,0);
        te_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,size1);
        te_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,size2);
    }
    public void settextbolod(){
        // Only the first text is made bold.
        te_1.getPaint().setFakeBoldText(true);
    }
}
