/*
 * Configures the SecVerify one-tap login page. customizeUi returns a UiSettings built from the
 * app's colours, drawables, dimensions, texts and agreement entries, and buildCustomView makes
 * three extra views for the page: a logo image, a tagline and an '其它号码登录' text that has a fixed
 * id. Both only build objects and show nothing; callers hand the results to the SDK. All custom
 * views carry RelativeLayout.LayoutParams, so their placement rules work only inside a
 * RelativeLayout.
 */
package com.welvavik.huazan.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.secverify.datatype.UiSettings;
import com.mob.tools.utils.ResHelper;
import com.welvavik.huazan.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizeUtils {
    /**
     * Setters mix resource ids (colours, dimensions, drawables, strings) with raw numbers such as
     * text size 18 and offsets 220 and 270; both are plain ints, so passing one where the other is
     * meant still compiles but changes what the SDK draws.
     */
    public static UiSettings customizeUi(){
        // Some setters are called twice with different values: setAgreementHidden first with true
        // and later with false, and setLoginBtnTextColorId with two colours; in a builder where
        // each setter stores its argument, the later value is the one built.
        return new UiSettings.Builder()
                .setNavColorId(R.color.sec_verify_demo_text_color_blue)    //自定义授权页面导航栏背景主题色
                .setNavTransparent(true)                                   //设置授权页面导航栏是否透明
                .setNavHidden(false)                                       //设置授权页面导航栏是否隐藏
                .setBackgroundClickClose(false)                       //设置点击背景阴影部分区域关闭授权页面
                .setNavTextId(R.string.sec_verify_verify)                       //自定义授权页面导航栏标题文字
                .setNavTextSize(18)
                .setNavCloseImgId(R.drawable.rebac)                             //自定义关闭按钮图片id
                .setNavCloseImgHidden(false)                                    //设置授权页面关闭按钮是否隐藏
                .setLogoImgId(R.mipmap.rosewin_logo_round)                    //自定义掩码号码上方logo图片
                .setLogoHidden(false)                                           //设置授权页面logo是否隐藏
                .setLogoWidth(R.dimen.sec_verify_demo_logo_width)               //自定义logo的宽度
                .setLogoHeight(R.dimen.sec_verify_demo_logo_height)             //自定义logo的高度
                .setNumberColorId(R.color.sec_verify_demo_text_color_common_black)    //自定义授权页面掩码手机号颜色
                .setNumberSizeId(R.dimen.sec_verify_demo_text_size_m)           //自定义授权页面掩码手机号字体大小
                .setAgreementHidden(true)                                      //设置授权页面协议栏是否隐藏
                .setNumberOffsetY(220)                             //设置授权页面掩码手机号的纵向偏移
                .setLoginBtnTextId(R.string.sec_verify_login)                   //自定义登录按钮内的文字
                .setLoginBtnTextColorId(R.color.sec_login_color)                     //自定义登录按钮文字颜色
                .setLoginBtnImgId(R.drawable.cicycle_bold5)                  //自定义登录按钮图片id
                .setLoginBtnTextColorId(R.color.sec_verify_demo_text_color_common_white)
                .setLoginBtnTextSize(R.dimen.sec_verify_demo_text_size_s)       //自定义登录按钮内文字字体大小
                .setLoginBtnOffsetY(270)                           //设置授权页面登录按钮在掩码下方的间距
                .setLoginBtnHeight(40)                            //自定义登录按钮高度
                .setSwitchAccHidden(true)                                      //设置授权页面其他方式登录是否隐藏
                .setCheckboxImgId(R.drawable.xyselector)    //自定义勾选框选中和非选中图片
                .setCheckboxDefaultState(false)                                 //自定义勾选框默认状态
                .setCheckboxHidden(false)                                       //设置授权页面勾选框是否隐藏
                .setAgreementColorId(R.color.sec_verify_agreement_color)                                   //自定义协议栏文字颜色
                .setAgreementOffsetBottomY(44)                               //设置授权页面协议栏在授权页面底部的间距
                .setAgreementBaseTextColorId(android.R.color.black)           //自定义协议栏基础文字颜色
                .setAgreementTextSize(15)                                       //自定义协议栏中文字大小
                .setAgreementCmccText("《中国移动服务条款》")
                .setAgreementCuccText("《中国联通服务条款》")
                .setAgreementCtccText("《中国电信服务条款》")
                .setAgreementTextAnd1("和")
                .setAgreementTextEnd("并使用本机号码登录")
                .setAgreementTextStart("我以阅读并遵守")
                .setAgreementTextAnd2("、")
                .setAgreementHidden(false)                                      //设置授权页面协议栏是否隐藏
                .setAgreementAlignParentRight(false)                            //设置协议栏文字是否居右对齐
                .setCusAgreementNameId1("《用户协议》")
                .setCusAgreementUrl1("https://m.shop.example/help-user_policy.html")
                .setCusAgreementNameId2("《隐私政策》")
                .setCusAgreementUrl2("https://m.shop.example/help-privacy_policy.html")
                .setSloganTextSize(R.dimen.sec_verify_demo_text_size_xs)        //自定义授权页面slogan字体大小
                .setSloganTextColor(R.color.sec_verify_demo_text_color_common_gray)   //自定义授权页面slogan字体颜色
                .setSloganOffsetX(R.dimen.sec_verify_demo_slogan_offset_x)      //自定义授权页面slogan左右间距
                .setSloganOffsetY(R.dimen.sec_verify_demo_slogan_offset_y)      //自定义授权页面slogan相对logo间距
                .setSloganOffsetBottomY(R.dimen.sec_verify_demo_slogan_offset_bottom_y)   //自定义授权页面slogan距离底部间距
                .setImmersiveTheme(true)                   //设置状态栏沉浸模式
                .setImmersiveStatusTextColorBlack(true)    //自定义状态栏文字颜色
                .setSloganHidden(true)                     //设置授权页面slogan是否隐藏
                .setStartActivityTransitionAnim(R.anim.translate_in,R.anim.translate_out)   //自定义授权页面跳转动画资源
                .setFinishActivityTransitionAnim(R.anim.translate_in,R.anim.translate_out)  //自定义授权页面退出动画资源
                .build();
    }


    /**
     * Returns the views in the order logo, tagline, '其它号码登录' text; only the last gets an id,
     * R.id.customized_btn_id_0, so it is the one code can look up by id.
     */
    public static List<View> buildCustomView(final Context context) {


        // Each view is sized WRAP_CONTENT and placed by RelativeLayout rules rather than by the
        // SDK's own offsets.
        ImageView logo = new ImageView(context);
        logo.setAdjustViewBounds(true);
        logo.setBackground(context.getResources().getDrawable(R.mipmap.ic_logo_title_black));
        final RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // dipToPx turns 110 dp into pixels for the context's density, e.g. 330 px at density 3.0.
        logoLayoutParams.topMargin = ResHelper.dipToPx(context, 110);
        //以上规定了logo水平居中，距离顶部110dp
        logo.setLayoutParams(logoLayoutParams);

        // Only the size, 14 sp, is set; colour and font stay at the TextView defaults.
        TextView topBottomText = new TextView(context);
        topBottomText.setText("专注高端原创花艺");
        topBottomText.setTextSize(14);
        final RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.BELOW, logo.getId());
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // At density 3.0 the 150 dp margin is 450 px, 40 dp further down than the logo's margin.
        textLayoutParams.topMargin = ResHelper.dipToPx(context, 150);
        //规定了自定义文字区域水平居中，距离顶部150dp
        topBottomText.setLayoutParams(textLayoutParams);
        final List<View> customViewList = new ArrayList<>();
        TextView textView = new TextView(context);
        textView.setText("其它号码登录");
        textView.setTextSize(14);
        textView.setEnabled(true);
        textView.setTextColor(context.getResources().getColor(R.color.black_8c8c8c));
        // The fixed id is what ties this view to handling outside this method.
        textView.setId(R.id.customized_btn_id_0);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin here comes from SizeUtils.getInstance().dp2px, which takes no context, unlike
        // the ResHelper calls above.
        layoutParams.bottomMargin = SizeUtils.getInstance().dp2px(100);
        //以上三行规定了按钮的布局，就是宽度居中，以及离屏幕底端100dp
        textView.setLayoutParams(layoutParams);

        // The add order fixes the order the caller receives.
        customViewList.add(logo);
        customViewList.add(topBottomText);
        customViewList.add(textView);
        //这里是往customViewlist里面添加我要在授权登录界面自定义赋予的view
        return customViewList;
    }
}
