/*
 * Runs the order confirmation screen: every onResume fetches the order config from the server,
 * fills the address block, goods rows, coupon line and fee slots, and writes those values into the
 * shared order_c array. User actions either change order_c directly or call the server and then
 * reload the whole config. These actions are quantity changes, coupon choice or typed code, the
 * message and staff-number child screens, and the service-fee toggle. Paying passes a confirm
 * dialog, then a region check in kanbuy, and only then hands order_c to pay_choose. While alive,
 * the activity is registered with ListenerManager under "PayActivity" and reacts to the payment
 * messages it receives there.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.PayNewsModel;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.PopCouponAdapter1;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mycar.orderpay.beizu;
import com.welvavik.huazan.jd.mycar.orderpay.gonhao;
import com.welvavik.huazan.jd.mycar.orderpay.heka;
import com.welvavik.huazan.jd.mycar.orderpay.pay_choose;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.utils.NoticeListener;
import com.welvavik.huazan.utils.SharedPreferencesUtil;
import com.welvavik.huazan.utils.SizeUtils;
import com.welvavik.huazan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Checkout screen for the direct-buy basket or, with from_direct_buy "0", the cart. It collects the
 * address, coupon, messages and fees into order_c, then hands them to pay_choose after the server
 * validates the delivery region.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener , NoticeListener{
    /**
     * Also used as the key in removeListener and sendBroadCast, and it must equal the literal
     * "PayActivity" passed to addListener in onCreate, or the listener would never be removed.
     */
    private static final String TAG = "PayActivity";
    /**
     * Set to "1" in onCreate and back to null in onDestroy, so a non-null value marks a live
     * instance of this screen.
     */
    public static String instance;
    private TextView tvPaySelectAddress, tvYHContent, tvHKLYContent, tvKFGHCode, tvPayNum, tvPayRemarks;
    /**
     * Replaced by each config load. When non-empty, a "不使用" entry with an empty sn is appended.
     * showCoupon sorts the list in place and rewrites its check flags.
     */
    private List<PayNewsModel.DataDTO.BonusListDTO> couponList;
    private RelativeLayout relativeLayout;
    /**
     * Null until the first successful config load. kanbuy returns without doing anything while it
     * is null, and initAddress dereferences it.
     */
    private PayNewsModel.DataDTO.AddressDefaultInfoDTO addressDefaultInfoDTO;
    private PayNewsModel.DataDTO.CartInfoDTO.DiscountInfoDTO discount_info;
    /**
     * First line of the cart. Its rec_id is what updateGoodCount changes, and its quantity is the
     * number shown in tvPayNum.
     */
    private PayNewsModel.DataDTO.CartInfoDTO.CartGoodsListDTO cartGoodsListDTO;
    private SurePayDialog surePayDialog;
    /**
     * Both keep the leading "￥". goodsAllPrice is the summed price × quantity of all lines, and
     * goodsAllYHPrice is the server's total amount. Only order_c[24] stores the latter without the
     * sign.
     */
    private String goodsAllPrice, goodsAllYHPrice;
    private FrameLayout flPayPay;
    /**
     * Holds whichever popup was created last, discount detail or coupon list. The close and
     * confirm handlers dismiss through this field.
     */
    private CusPopWindow popSpecs;
    private ImageView ivNMPS;
    private Landing landing;
    /**
     * Picker position returned by the gonhao screen under "pos" and sent back to it the same way.
     * 999 is used both here and as the fallback in onActivityResult.
     */
    private int gonghao = 999;//客服工号
    private ArrayList<String> list_gh;
    /**
     * Index positions are read by pay_choose, which receives the whole array. 0–6 hold the address
     * and receiver, with 2 and 4 fixed to "1". 7 is the coupon sn, 8–10 the region, 11–12 the
     * fees, 13 the card message, 14 the buyer remark and 15 the staff number. 24 is the payable
     * amount and 25 the service toggle. Slots not listed stay null.
     */
    String[] order_c = new String[26];//提交订单用的参数
    /**
     * Coupon currently applied, taken from the server's discount info on every load or set after a
     * successful validation. It is compared with sn so an unchanged choice sends no request.
     */
    private String bonusSn = "";
    /**
     * Candidate coupon sn, from a list tap or from the typed code field.
     */
    private String sn = "";
    /**
     * True only after a list tap. The typed-code search resets it, so the confirm button then does
     * not validate again.
     */
    private boolean check;
    private boolean isSHXH;//是否售后下单
    private String use_flow_use_rank_discount;
    private String from_direct_buy;//"1" 立即购买，"0" 购物车结算

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Loading dialog shown during the config load and the address check; quantity and coupon
        // requests run without it.
        landing = new Landing(this, R.style.CustomDialog);
        // onClick switches over exactly these ids, so a new clickable view has to be added both
        // here and there.
        setOnClick(new int[]{R.id.tvPaySelectAddress, R.id.tvPayCut, R.id.rlPayMX, R.id.tvPayAdd, R.id.ivPayReturn,
                R.id.rlPayYHJ, R.id.tvPayRemarks, R.id.tvPayTo, R.id.rlPayHaveAddress, R.id.tvHKLYContent,
                R.id.ivNMPS, R.id.tvKFGHCode}, this);
        relativeLayout = findViewById(R.id.rlPayHaveAddress);
        tvPaySelectAddress = findViewById(R.id.tvPaySelectAddress);
        tvYHContent = findViewById(R.id.tvYHContent);//优惠益
        tvHKLYContent = findViewById(R.id.tvHKLYContent);//好卡留言
        tvKFGHCode = findViewById(R.id.tvKFGHCode);//客服工号
        tvPayNum = findViewById(R.id.tvPayNum);//商品数量
        tvPayRemarks = findViewById(R.id.tvPayRemarks);//买家留言
        flPayPay = findViewById(R.id.flPayPay);//支付布局
        ivNMPS = findViewById(R.id.ivNMPS);//男士配送
        // Set before any tap because the ivNMPS branch calls equals on this slot; it only ever
        // toggles between "0" and "1".
        order_c[25] = "0";//默认不开启男士配送费
        list_gh = new ArrayList<>();
        // TextUtils.equals accepts null, so a missing "vip" preference leaves the flag at "0" like
        // any value other than "1".
        if (TextUtils.equals(SharedPreferencesUtil.getPreference(this, "vip"), "1")) {
            use_flow_use_rank_discount = "1";
        } else {
            use_flow_use_rank_discount = "0";
        }
        // Paired with removeListener(TAG) in onDestroy; noticeListen receives what is broadcast to
        // this key.
        ListenerManager.getInstance().addListener(this, "PayActivity");
        instance = "1";
        // After-sale ordering hides the tips, card-message row and quantity row here.
        // xutils_getinfo also swaps which text views show name, attributes and price.
        isSHXH = getIntent().getBooleanExtra("SHXH", false);
        // Callers that send no from_direct_buy (SHXHActivity, YSHDetailsActivity) buy directly.
        from_direct_buy = getIntent().getStringExtra("from_direct_buy");
        if (from_direct_buy == null) from_direct_buy = "1";
        if (isSHXH) {//true售后下单
            TextView tvPayTips = findViewById(R.id.tvPayTips);
            tvPayTips.setVisibility(View.GONE);
            findViewById(R.id.rlPayHK).setVisibility(View.GONE);
            RelativeLayout rlGoodsNum =findViewById(R.id.rlGoodsNum);
            rlGoodsNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        xutils_getinfo();
    }

    /**
     * Loads the order config for from_direct_buy, with the rank-discount flag from onCreate. On
     * failure only the loader is closed, and the values already shown stay.
     */
    private void xutils_getinfo() {
        // Dismissed in onResponse and onFail; onCancel leaves it showing.
        landing.show();
        Xutils_Get_Post.getInstance()
                .get("https://app.shop.example/api_mobile/flow.php?act=get_order_config" +
                        "&use_flow_use_rank_discount=" + use_flow_use_rank_discount + "&from_direct_buy=" + from_direct_buy, new Xutils_Get_Post.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        landing.dismiss();
                        // An answer that doesn't parse, or an error answer without data (e.g. an
                        // expired session), is a failure too.
                        PayNewsModel payNewsModel;
                        try {
                            payNewsModel = new Gson().fromJson(result, PayNewsModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (payNewsModel == null || payNewsModel.getData() == null) {
                            return;
                        }
                        // initAddress reads this field, so it has to be assigned first.
                        addressDefaultInfoDTO = payNewsModel.getData().getAddress_default_info();
                        initAddress();
                        // Kept for the discount-detail popup and the total-discount line at the
                        // end of this callback.
                        discount_info = payNewsModel.getData().getCart_info().getDiscount_info();
                        //商品信息
                        if (payNewsModel.getData().getCart_info().getCart_goods_list().size() > 0) {
                            cartGoodsListDTO = payNewsModel.getData().getCart_info().getCart_goods_list().get(0);
                            ImageView ivPayGoodsImage = findViewById(R.id.ivPayGoodsImage);
                            Glide.with(PayActivity.this).load(cartGoodsListDTO.getGoods_thumb()).into(ivPayGoodsImage);
                            // Server total, not the locally summed goodsPrice. This is the amount
                            // shown in the summary, the confirm dialog and the popup's payable
                            // row.
                            goodsAllYHPrice = "￥" + DecimalUtil.priceCalculate(payNewsModel.getData().getTotal().getAmount());
                            // After-sale layout: the price view shows the goods name, the name
                            // view shows the attributes in red, and an extra row carries the line
                            // total.
                            if (isSHXH) {
                                TextView tvPayGoodsLastPrice = findViewById(R.id.tvPayGoodsLastPrice);
                                tvPayGoodsLastPrice.setText(cartGoodsListDTO.getGoods_name());
                                TextView tvPayGoodsName = findViewById(R.id.tvPayGoodsName);
                                tvPayGoodsName.setText(cartGoodsListDTO.getGoods_attr());
                                tvPayGoodsName.setTextColor(Color.parseColor("#A21722"));
                                TextView tvPayGoodsName1 = findViewById(R.id.tvPayGoodsName1);
                                tvPayGoodsName1.setVisibility(View.VISIBLE);
                                // Float × int concatenated as text, e.g. price "12.5" and quantity
                                // "3" give "￥37.5".
                                tvPayGoodsName1.setText("￥"+
                                        Float.valueOf(cartGoodsListDTO.getGoods_price())
                                                *Integer.valueOf(cartGoodsListDTO.getGoods_number()
                                                )
                                );
                            } else {
                                TextView tvPayGoodsName = findViewById(R.id.tvPayGoodsName);
                                tvPayGoodsName.setText(cartGoodsListDTO.getGoods_name());
                                TextView tvPayGoodsLastPrice = findViewById(R.id.tvPayGoodsLastPrice);
                                tvPayGoodsLastPrice.setText("￥"+
                                        Float.valueOf(cartGoodsListDTO.getGoods_price())
                                                *Integer.valueOf(cartGoodsListDTO.getGoods_number()
                                        )
                                );
                            }
                            // Kept as plain text because the quantity buttons parse it back with
                            // Integer.parseInt.
                            tvPayNum.setText(cartGoodsListDTO.getGoods_number());
                            // Lines after the first are listed below it; count and goods total cover every line.
                            LinearLayout llPayGoodsMore = findViewById(R.id.llPayGoodsMore);
                            // Clearing first keeps reloads from stacking duplicate rows.
                            llPayGoodsMore.removeAllViews();
                            int goodsNum = 0;
                            float goodsPrice = 0;
                            for (PayNewsModel.DataDTO.CartInfoDTO.CartGoodsListDTO dto : payNewsModel.getData().getCart_info().getCart_goods_list()) {
                                float linePrice = Float.valueOf(dto.getGoods_price()) * Integer.valueOf(dto.getGoods_number());
                                goodsNum += Integer.valueOf(dto.getGoods_number());
                                goodsPrice += linePrice;
                                // Reference comparison skips only the first line, which is already
                                // drawn in the main goods block; it still counts toward the totals
                                // above.
                                if (dto == cartGoodsListDTO) continue;
                                View item = LayoutInflater.from(PayActivity.this).inflate(R.layout.item_pay_goods, llPayGoodsMore, false);
                                Glide.with(PayActivity.this).load(dto.getGoods_thumb()).into((ImageView) item.findViewById(R.id.ivPayItemImage));
                                ((TextView) item.findViewById(R.id.tvPayItemName)).setText(dto.getGoods_name());
                                ((TextView) item.findViewById(R.id.tvPayItemNum)).setText("x" + dto.getGoods_number());
                                ((TextView) item.findViewById(R.id.tvPayItemPrice)).setText("￥" + linePrice);
                                llPayGoodsMore.addView(item);
                            }
                            TextView tvPayAllPrice = findViewById(R.id.tvPayAllPrice);
                            // Goods total before discounts (price × quantity of every line). The
                            // discount popup shows this value as its first price.
                            goodsAllPrice = "￥" + goodsPrice;
                            // Shows the count of all lines next to the server amount, not next to
                            // goodsPrice.
                            tvPayAllPrice.setText("共" + goodsNum + "件    合计：" + goodsAllYHPrice);
                            // Strips the sign for the order parameters, e.g. "￥25.5" becomes
                            // "25.5".
                            order_c[24] = ("" + goodsAllYHPrice).replace("￥", "");
                        }

                        //优惠信息
                        PayNewsModel.DataDTO.CartInfoDTO.DiscountInfoDTO discountInfoDTO = payNewsModel.getData().getCart_info().getDiscount_info();
                        //优惠券
                        TextView tvPayCouponMsg = findViewById(R.id.tvPayCouponMsg);
                        TextView ivPayCouponPrice = findViewById(R.id.ivPayCouponPrice);
                        // Hidden by default and made visible again only when a coupon list
                        // arrives.
                        ivPayCouponPrice.setVisibility(View.GONE);
                        if (discountInfoDTO != null) {
                            // An empty type name means the server applied no coupon.
                            String bonusTypeName = discountInfoDTO.getBonus_discount().getBonus_type_name();
                            Log.i(TAG, "discountInfoDTO: " + new Gson().toJson(discountInfoDTO));
                            SpannableStringBuilder ssb;
                            if (TextUtils.isEmpty(bonusTypeName)) {
                                ssb = new SpannableStringBuilder("优 惠 券    未选择优惠券");
                                ivPayCouponPrice.setText("");
                            } else {
                                ssb = new SpannableStringBuilder("优 惠 券    " + bonusTypeName);
                                ivPayCouponPrice.setText(discountInfoDTO.getBonus_discount().getBonus_price());
                            }
                            // Coupon state follows the server on each load, so a coupon validated
                            // in useyhq_get shows up here after the reload it triggers.
                            bonusSn = discountInfoDTO.getBonus_discount().getBonus_sn();
                            order_c[7] = bonusSn;
                            // Index 5 is just past the five characters of "优 惠 券", so the smaller
                            // grey style covers the gap and the coupon text only.
                            ssb.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().sp2px(12)), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置文字大小
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvPayCouponMsg.setText(ssb);
                        }
                        //运费与送货费
                        order_c[11] = payNewsModel.getData().getTotal().getShipping_fee() + "";
                        order_c[12] = payNewsModel.getData().getTotal().getDistinct_time_service_fee_fee() + "";

                        //所有可用优惠券
                        couponList = payNewsModel.getData().getBonus_list();
                        // Overrides the coupon text set above with the "none available" wording.
                        if (StringUtil.listIsEmpty(couponList)) {
                            ivPayCouponPrice.setVisibility(View.GONE);
                            SpannableStringBuilder ssb = new SpannableStringBuilder("优 惠 券    暂无优惠券可用");
                            ssb.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().sp2px(12)), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置文字大小
                            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvPayCouponMsg.setText(ssb);
                        } else {
                            // The list is a fresh object on each load, so this extra entry is
                            // added once per load. Picking it validates an empty sn.
                            couponList.add(new PayNewsModel.DataDTO.BonusListDTO("", "不使用", "0", "1", false));
                            ivPayCouponPrice.setVisibility(View.VISIBLE);
                        }
                        // Cleared before refilling so reloads don't repeat the staff numbers.
                        list_gh.clear();
                        for (int i = 0; i < payNewsModel.getData().getCustomer_service_no_list().size(); i++) {
                            list_gh.add(payNewsModel.getData().getCustomer_service_no_list().get(i).getNo() + "");
                        }
                        // String comparison with "0" decides whether the "共减" line appears.
                        if (discount_info != null && !discount_info.getTotal_discount_price().equals("0")) {//共计减
                            tvYHContent.setVisibility(View.VISIBLE);
                            tvYHContent.setText("共减：" + DecimalUtil.decimal2Price(discount_info.getTotal_discount_price()) + "  优惠明细");
                        } else {
                            tvYHContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        landing.dismiss();
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {
                    }
                });
    }

    //更改商品数量请求
    private void updateGoodCount(int num) {
        // Only the first cart line's quantity can be changed, and cartGoodsListDTO must already be
        // set by a successful load.
        String url = "https://app.shop.example/api_mobile/flow.php?act=ajax_update_cart&rec_id=" + cartGoodsListDTO.getRec_id() + "&goods_number=" + num;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Resp resultJson = new Gson().fromJson(result, Resp.class);
                    // A successful update reloads the whole config so totals, fees and discounts
                    // are recomputed by the server.
                    if (resultJson.OK()) {//修改成功
                        xutils_getinfo();
                    } else {
                        // Falls back to a fixed message when the server sends none.
                        toast(TextUtils.isEmpty(resultJson.getMsg()) ? "修改失败" : resultJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onFail(String result) {
                toast("" + result);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }
        });
    }

    /**
     * A non-empty addr_info shows the filled address block and hides the prompt. tvPayTo uses that
     * prompt's visibility to block payment. In the other branch the address slots of order_c keep
     * whatever they held.
     */
    private void initAddress() {
        if (!TextUtils.isEmpty(addressDefaultInfoDTO.getAddr_info())) {
            relativeLayout.setVisibility(View.VISIBLE);
            tvPaySelectAddress.setVisibility(View.GONE);
            order_c[0] = addressDefaultInfoDTO.getConsignee();//收货人
            order_c[1] = addressDefaultInfoDTO.getTel();//收货人电话
            order_c[2] = "1";
            order_c[3] = addressDefaultInfoDTO.getAddress();//送货地址
            order_c[4] = "1";
            order_c[5] = addressDefaultInfoDTO.getBuyer_name();//代收货人
            order_c[6] = addressDefaultInfoDTO.getBuyer_tel();//代收货人电话
            order_c[8] = addressDefaultInfoDTO.getProvince();//省市区的信息
            order_c[9] = addressDefaultInfoDTO.getCity();
            order_c[10] = addressDefaultInfoDTO.getDistrict();
            TextView tvPayName = findViewById(R.id.tvPayName);
            // Four spaces separate name and phone. The grey 12sp span starts at the name's length,
            // so for a three-letter name it covers index 3 to the end.
            SpannableStringBuilder ssb = new SpannableStringBuilder(addressDefaultInfoDTO.getConsignee() + "    " + addressDefaultInfoDTO.getTel());  //要修改的文案赋值到分段文本工具类
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#A5A5A5")), addressDefaultInfoDTO.getConsignee().length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置电话部分的文字颜色
            ssb.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().sp2px(12)), addressDefaultInfoDTO.getConsignee().length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置文字大小
            tvPayName.setText(ssb);//设置文字
            TextView tvPayAddress = findViewById(R.id.tvPayAddress);
            // Region text and street are joined without a separator.
            tvPayAddress.setText(addressDefaultInfoDTO.getAddr_info() + addressDefaultInfoDTO.getAddress());
        } else {
            relativeLayout.setVisibility(View.GONE);
            tvPaySelectAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both views open AddressActivity; the choice comes back through the onResume reload,
            // not onActivityResult.
            case R.id.tvPaySelectAddress://收货地址  <收货信息>
            case R.id.rlPayHaveAddress:
                startActivity(new Intent(PayActivity.this, AddressActivity.class));
                break;
            case R.id.tvPayCut://商品数量减
                // Keeps the quantity between 1 and 10: minus at 1 and plus at 10 send nothing, and
                // 3 → minus requests 2.
                int payNum = Integer.parseInt(tvPayNum.getText().toString());
                if (payNum != 1) {
                    payNum--;
                    updateGoodCount(payNum);
                }
                break;
            case R.id.tvPayAdd://商品数量加
                int numJia = Integer.parseInt(tvPayNum.getText().toString());
                if (numJia != 10) {
                    numJia++;
                    updateGoodCount(numJia);
                }
                break;
            case R.id.rlPayMX://优惠明细
                // discount_info is null until a load returns discount info, so the tap is ignored
                // before that.
                if (discount_info != null) showDiscountDetail();
                break;
            case R.id.rlPayYHJ://优惠券
                if (StringUtil.listIsEmpty(couponList)) {
                    toast("暂无可用优惠券");
                    return;
                }
                showCoupon();
                break;
            case R.id.tvPayRemarks://买家留言
                Intent intent2 = new Intent();
                intent2.setClass(this, beizu.class);
                // The current text is passed along, and the request codes 10, 11 and 12 are the
                // ones onActivityResult matches.
                intent2.putExtra("bz", tvPayRemarks.getText().toString());
                intent2.putExtra("bz1", true);
                intent2.putExtra("type", "PayActivity");
                startActivityForResult(intent2, 10);
                break;
            case R.id.tvHKLYContent://好卡留言
                Intent intent3 = new Intent();
                intent3.setClass(this, heka.class);
                intent3.putExtra("type", "PayActivity");
                intent3.putExtra("hk", tvHKLYContent.getText().toString());
                startActivityForResult(intent3, 11);
                break;
            case R.id.tvKFGHCode://售后客服工号
                Intent intent4 = new Intent();
                intent4.setClass(this, gonhao.class);
                intent4.putStringArrayListExtra("kf", list_gh);
                intent4.putExtra("pos", gonghao);//客户工号
                intent4.putExtra("type", "PayActivity");
                startActivityForResult(intent4, 12);
                break;
            case R.id.ivNMPS://男士配送
                // order_c[25] is the only state of this toggle; the icon is swapped to match it.
                if (order_c[25].equals("0")) {//判断是否包含服务费
                    order_c[25] = "1";
                    Glide.with(this).load(R.drawable.kg_g).into(ivNMPS);
                } else {
                    order_c[25] = "0";
                    Glide.with(this).load(R.drawable.kg_k).into(ivNMPS);
                }
                break;
            case R.id.tvPayTo://去付款
                // A visible prompt means initAddress found no address, so payment is refused.
                if (tvPaySelectAddress.getVisibility() == View.VISIBLE) {
                    toast("请填写收货地址");
                    return;
                }
                // Built once and reused; its pay callback runs kanbuy. The title is refreshed each
                // time with the current total.
                if (surePayDialog == null) {
                    surePayDialog = new SurePayDialog();
                    surePayDialog.setOnPayClickListener(new SurePayDialog.OnPayClickListener() {
                        @Override
                        public void pay() {
                            kanbuy();
                        }
                    });
                }
                surePayDialog.setTitsContent("是否确认支付" + goodsAllYHPrice + "购买商品");
                surePayDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.ivPayReturn:
                finish();
                break;
            default:
                break;
        }
    }

    //优惠明细
    private void showDiscountDetail() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_order_discount, null);
        popSpecs = new CusPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .create();
        TextView popOTotalPrice = view.findViewById(R.id.pop_order_total_price);
        RelativeLayout popODiscountView = view.findViewById(R.id.pop_order_discount_view);
        TextView popADiscount = view.findViewById(R.id.pop_order_discount);
        TextView popODiscount = view.findViewById(R.id.discount_text);
        RelativeLayout popOCouponView = view.findViewById(R.id.pop_order_coupon_view);
        TextView popOCoupon = view.findViewById(R.id.pop_order_coupon);
        TextView popOCoupon1 = view.findViewById(R.id.coupon_text);
        TextView popODiscountAmount = view.findViewById(R.id.pop_order_discount_amount);
        TextView popOAmount = view.findViewById(R.id.pop_order_amount);
        TextView popOSendFee = view.findViewById(R.id.pop_order_send_fee);
        TextView popOAntimeFee = view.findViewById(R.id.pop_order_ontime_fee);
        TextView popODeliveryTip = view.findViewById(R.id.pop_order_delivery_tip);
        TextView popODeliveryMag = view.findViewById(R.id.pop_order_delivery_mag);
        ImageView popOClose = view.findViewById(R.id.pop_order_close);
        // Every row below is formatted with the same helper from the stored strings, so none of it
        // triggers a request.
        popOTotalPrice.setText(DecimalUtil.decimal2Price(goodsAllPrice));
        // Each discount row is hidden when its title is empty.
        if (!TextUtils.isEmpty(discount_info.getNew_user_discount().getDiscount_title())) {
            popODiscountView.setVisibility(View.VISIBLE);
            popODiscount.setText(discount_info.getNew_user_discount().getDiscount_title());
            popADiscount.setText(DecimalUtil.priceAddMinus(discount_info.getNew_user_discount().getDiscount_price()));
        } else {
            popODiscountView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(discount_info.getBonus_discount().getBonus_title())) {
            popOCoupon1.setText(discount_info.getBonus_discount().getBonus_title());
            popOCoupon.setText(DecimalUtil.priceAddMinus(discount_info.getBonus_discount().getBonus_price()));
            popOCouponView.setVisibility(View.VISIBLE);
        } else {
            popOCouponView.setVisibility(View.GONE);
        }
        popODiscountAmount.setText(DecimalUtil.priceAddMinus(discount_info.getTotal_discount_price()));
        popOAmount.setText(DecimalUtil.decimal2Price(goodsAllYHPrice));
        // Fees come from the order_c slots filled by the last load.
        popOSendFee.setText(DecimalUtil.decimal2Price(order_c[11]));
        popOAntimeFee.setText(DecimalUtil.decimal2Price(order_c[12]));
        popOClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSpecs.dismiss();
            }
        });
        // The view is not laid out yet, so it is measured here; without that the measured height
        // would be 0 and the popup would sit on the bar's top.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popHeight = view.getMeasuredHeight();
        int popWidth = view.getMeasuredWidth();
        int[] pLocation = new int[2];
        flPayPay.getLocationOnScreen(pLocation);
        // The popup's bottom edge sits on the top
        // of the pay bar. For example, a bar top at y=1800 and a popup height of 600 place the
        // popup at y=1200.
        popSpecs.showAtLocation(flPayPay, Gravity.NO_GRAVITY, 0, pLocation[1] - popHeight);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a back press, leaves the views and order_c
        // untouched and is read before data is used.
        if (resultCode != RESULT_OK) {
            return;
        }
        // All three child screens return their text under "data".
        String dataStr = data.getStringExtra("data");
        switch (requestCode) {
            case 10:
                tvPayRemarks.setText(dataStr);
                order_c[14] = dataStr;
                break;
            case 11:
                tvHKLYContent.setText(dataStr);
                order_c[13] = dataStr;
                break;
            case 12:
                // Falls back to the same 999 as the field default when no position is returned.
                gonghao = data.getIntExtra("pos", 999);
                tvKFGHCode.setText(dataStr);
                // An empty choice shows the default-staff hint, and order_c[15] becomes empty.
                if (TextUtils.isEmpty(dataStr)) {
                    tvKFGHCode.setHint("默认客服");
                }
                order_c[15] = dataStr;
                break;
            default:
                break;
        }
    }

    //校验收货地址，通过后进入支付方式选择
    public void kanbuy() {
        // Returns without feedback until a load has provided an address.
        if (addressDefaultInfoDTO == null) {
            return;
        }
        landing.show();
        // Province, city and district are sent exactly as the server returned them in the address
        // info.
        String url = "https://app.shop.example/api_mobile/flow.php?act=validate_delivery_address" + "&province=" + addressDefaultInfoDTO.getProvince() + "&city=" + addressDefaultInfoDTO.getCity() + "&district=" + addressDefaultInfoDTO.getDistrict();
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                landing.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status 1 opens the payment choice screen. Any other status shows the
                    // server's message (e.g. a region it doesn't deliver to).
                    if (object.getInt("status") == 1) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The whole array goes under "data", together with the YSH flag and the
                        // buy mode received in onCreate.
                        bundle.putStringArray("data", order_c);
                        bundle.putBoolean("YSH", true);
                        bundle.putString("from_direct_buy", from_direct_buy);
                        intent.putExtras(bundle);
                        intent.setClass(PayActivity.this, pay_choose.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // An unparseable answer is only logged; the loader is already closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                landing.dismiss();
                Log.i(TAG, "onFail: " + result);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }
        });
    }

    //所有可用优惠券
    private void showCoupon() {
        // This popup is full-screen, unlike the wrap-content discount popup.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_order_coupon, null);
        popSpecs = new CusPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .enableBackgroundDark(true)
                .create();
        ListView couponListView = view.findViewById(R.id.pop_order_coupon_list);
        TextView couponConfirm = view.findViewById(R.id.pop_order_coupon_confirm);
        View footView = LayoutInflater.from(this).inflate(R.layout.pop_order_coupon_foot, null);
        EditText couponInputView = footView.findViewById(R.id.pop_order_coupon_sn_input);
        TextView couponSearch = footView.findViewById(R.id.pop_order_coupon_sn_search);
        // The footer holds the typed coupon-code field and its search button.
        couponListView.addFooterView(footView);
        // Ticks the entry matching the applied coupon. A typed code that is not in the list leaves
        // every entry unticked.
        for (PayNewsModel.DataDTO.BonusListDTO dto : couponList) {
            if (TextUtils.equals(bonusSn, dto.getBonus_sn())) {
                dto.setCheck(true);
            } else {
                dto.setCheck(false);
            }
        }
        // Sorted before the adapter is built, so adapter positions and couponList indexes refer to
        // the same order.
        couponSort();
        PopCouponAdapter1 couponAdapter = new PopCouponAdapter1(this, couponList);
        couponListView.setAdapter(couponAdapter);
        couponAdapter.setOnItemCheck(new PopCouponAdapter1.OnItemCheck() {
            @Override
            public void onItemCheck(int position) {
                // Only remembers the choice; nothing is sent until the confirm button is pressed.
                sn = couponList.get(position).getBonus_sn();
                for (PayNewsModel.DataDTO.BonusListDTO dto : couponList) {
                    dto.setCheck(false);
                }
                // Single choice: all flags are cleared, then only the tapped entry is set.
                couponList.get(position).setCheck(true);
                couponAdapter.refresh(couponList);
                check = true;
            }
        });
        couponConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSpecs.dismiss();
                // Validates only after a list tap that picked a different coupon. Tapping the
                // coupon already applied and confirming sends nothing.
                if (!TextUtils.equals(sn, bonusSn) && check) {
                    useyhq_get(false, sn);
                }
            }
        });
        couponSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the typed code. check is cleared so a later confirm does not validate a
                // list choice again.
                sn = couponInputView.getText().toString();
                check = false;
                if (TextUtils.isEmpty(sn)) {
                    toast("请输入优惠券");
                } else {
                    showInput(couponInputView, false);
                    useyhq_get(true, sn);
                }
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popHeight = view.getMeasuredHeight();
        int popWidth = view.getMeasuredWidth();
        int[] pLocation = new int[2];
        flPayPay.getLocationOnScreen(pLocation);
        popSpecs.showAtLocation(flPayPay, Gravity.NO_GRAVITY, 0, pLocation[1] - popHeight);
    }

    private void useyhq_get(boolean input, String bonus_sn) {
        // Uri.encode escapes the sn so a typed code cannot break the query string.
        String url = "https://app.shop.example/api_mobile/flow.php?act=validate_bonus&bonus_sn=" + Uri.encode(bonus_sn);//验证优惠券是否可用
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject yhq_json = new JSONObject(result);
                    // Status is compared as a string, and "1" means the coupon may be used.
                    if (yhq_json.getString("status").equals("1")) {
                        // For a typed code the list ticks are cleared, since the code may not be
                        // in the list.
                        if (input) {
                            for (PayNewsModel.DataDTO.BonusListDTO dto : couponList) {
                                dto.setCheck(false);
                            }
                        }
                        // Set before the reload, which then overwrites it with the coupon the
                        // server actually applied.
                        bonusSn = bonus_sn;
                        // Queues the reload as a separate message on the current thread's looper
                        // instead of calling it inside this callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                xutils_getinfo();
                            }
                        });

                    } else {
                        // The server's message explains the refusal; bonusSn and the view stay as
                        // they were.
                        toast(yhq_json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Ascending by type_money as converted by priceCalculate. Collections.sort is stable, so
     * entries comparing equal keep their order.
     */
    private void couponSort() {//优惠券从小到大排序
        Collections.sort(couponList, new Comparator<PayNewsModel.DataDTO.BonusListDTO>() {
            @Override
            public int compare(PayNewsModel.DataDTO.BonusListDTO coupon1, PayNewsModel.DataDTO.BonusListDTO coupon2) {
                return (int) (DecimalUtil.priceCalculate(coupon1.getType_money()) - DecimalUtil.priceCalculate(coupon2.getType_money()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TAG equals the "PayActivity" key used in onCreate, so this undoes that registration.
        ListenerManager.getInstance().removeListener(TAG);
        instance = null;
    }


    @Override
    public void noticeAllListen(Object message) {
        // Only logs; broadcasts to all listeners cause no action here.
        Log.i(TAG, "noticeListen: " + message);
    }

    @Override
    public void noticeListen(Object message) {
        Log.i(TAG, "noticeListen: " + message);
        // "成功" opens PaySusActivity after an 800 ms delay.
        if (message.equals("成功")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(PayActivity.this, PaySusActivity.class);
                    startActivity(intent);
                }
            }, 800);
        } else if (message.equals("微信支付成功")) {
            // This message starts a new PayActivity and then broadcasts "成功" under this screen's
            // key; the failure message below only starts the new screen.
            startActivity(new Intent(this, PayActivity.class));
            ListenerManager.getInstance().sendBroadCast(TAG, "成功");
        } else if (message.equals("微信支付失败")) {
            startActivity(new Intent(this, PayActivity.class));
        }
    }

    /**
     * Shows a PaySusDialog whose see() opens OrderListActivity with type "all".
     */
    private void paySus() {
        PaySusDialog payDialog = new PaySusDialog();
        payDialog.setOnClickToListener(new PaySusDialog.OnClickToListener() {
            @Override
            public void see() {
                Intent intent = new Intent();
                intent.putExtra("type", "all");
                intent.setClass(PayActivity.this, OrderListActivity.class);
                startActivity(intent);
            }
        });
        payDialog.show(getSupportFragmentManager(), "");
    }

}
