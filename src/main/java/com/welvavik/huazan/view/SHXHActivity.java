/*
 * Shows one goods item loaded from the server, with its two prices, and lets a logged-in user pick
 * a spec in a bottom dialog and buy one unit directly. onCreate wires the buttons, creates the
 * spec dialog and calls initData with no spec. Each successful load fills the price views; the
 * first one also gives the goods model to the dialog, and later loads only update the dialog's
 * price. A spec pick in the dialog reloads through initData with that item id. Paying posts an
 * add-to-cart request using the goods_id saved by the last load, and success opens PayActivity.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.Base;
import com.welvavik.huazan.bean.SHXHModel;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.Landing;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.fenlei_ss;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.SizeUtils;
import com.welvavik.huazan.utils.TextViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class SHXHActivity extends BaseActivity {
    private static final String TAG = "SHXHActivity";
    /**
     * Created once in onCreate and reused; after the first successful load it holds the goods
     * model, and the price buttons use that model to decide whether the dialog may open.
     */
    private SHXHSpecsDialog dialog;
    /**
     * Set by each successful initData response and read by httpPost_initgwc; it stays null until a
     * load succeeds.
     */
    private String goods_id;
    private Landing landing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shxh);
        // Loading dialog shown before each request and dismissed in both the success and failure
        // callbacks.
        landing = new Landing(this, R.style.CustomDialog);
        findViewById(R.id.flSHXHKF).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toChat();
            }
        });
        findViewById(R.id.tvSHXHDetailsBMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both price buttons need a logged-in user before the specs dialog opens, and the
                // goods loaded, whose model the dialog shows.
                if (!isLogin()) {
                    UiHelper.toLogin(SHXHActivity.this);
                    return;
                }
                if (dialog.getModel() == null) return;
                dialog.show(getSupportFragmentManager(), "");
            }
        });
        findViewById(R.id.tvSHXHDetailsBLastMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    UiHelper.toLogin(SHXHActivity.this);
                    return;
                }
                if (dialog.getModel() == null) return;
                dialog.show(getSupportFragmentManager(), "");
            }
        });
        findViewById(R.id.ivSHXHReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivSHXHSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.toActivity(SHXHActivity.this, fenlei_ss.class);
            }
        });
        // The click handlers above read this field only when clicked, so creating the dialog after
        // registering them is enough.
        dialog = new SHXHSpecsDialog();
        dialog.setOnSelectSpecsListener(new SHXHSpecsDialog.OnSelectSpecsListener() {
            @Override
            public void onSpecs(String itemID) {
                // Reloads the goods for the picked spec; because the model is already set, the
                // response only refreshes the prices and the dialog's price text.
                initData(itemID);
            }

            @Override
            public void onPay(String itemID) {
                landing.show();
                // The single picked id is wrapped in a one-element array, which becomes the JSON
                // array "spec" in the cart request.
                httpPost_initgwc(new String[]{itemID});
            }
        });
        // The first load sends an empty spec, so the URL ends in "spec_ids=".
        initData("");
        landing.show();
    }

    private void initData(String specs) {
        // The spec id is appended as the last query parameter.
        String shxhUrl = "https://app.shop.example/api_mobile/express_life_flower/goods.php?act=index&spec_ids=" + specs;
        Xutils_Get_Post.getInstance().get(shxhUrl, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG, "onResponse: " + result);
                landing.dismiss();
                SHXHModel shxhModel = new Gson().fromJson(result, SHXHModel.class);
                // Only status 1 updates the screen; any other status changes nothing and shows no
                // message.
                if (shxhModel.getStatus() == 1) {
                    goods_id = shxhModel.getData().getGoods().getGoods_id();
                    TextView shxh9Price = findViewById(R.id.shxh9Price);
                    shxh9Price.setText(DecimalUtil._9PercentPrice(shxhModel.getData().getGoods().getShop_price()));
                    TextView price = findViewById(R.id.shxhPrice);
                    price.setText(DecimalUtil.removePoint(shxhModel.getData().getGoods().getShop_price()));
                    TextViewUtils.setTextAddLine(price);
                    TextView tvSHXHDetailsBMoney = findViewById(R.id.tvSHXHDetailsBMoney);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(DecimalUtil._9PercentPrice(shxhModel.getData().getGoods().getShop_price()) + "\nVIP 9折>");
                    // The span covers the last 7 characters, "VIP 9折>", which are drawn at 12sp,
                    // while the leading newline and the price keep the view's own size; the suffix
                    // "\nVIP 9折>" is 8 characters long.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(SizeUtils.getInstance().sp2px(12)), spannableStringBuilder.length() - 7, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvSHXHDetailsBMoney.setText(spannableStringBuilder);
                    TextView tvSHXHDetailsBLastMoney = findViewById(R.id.tvSHXHDetailsBLastMoney);
                    tvSHXHDetailsBLastMoney.setText(DecimalUtil.removePoint(shxhModel.getData().getGoods().getShop_price()));
                    TextViewUtils.setTextAddLine(tvSHXHDetailsBLastMoney);
                    // A null model means this is the first successful response, so the model is
                    // handed over and the dialog may open from now on; later responses, from spec
                    // picks, only reprice it, since rePrice writes to a view that initView has
                    // created.
                    if (dialog.getModel() == null) {
                        dialog.setModel(shxhModel.getData().getGoods());
                    } else {
                        dialog.rePrice(shxhModel.getData().getGoods().getShop_price());
                    }
                }
            }

            @Override
            public void onFail(String ex) {
                // A failed load closes the screen, including a failed reload after a spec pick.
                landing.dismiss();
                toast(ex);
                finish();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    /**
     * post请求添加购物车
     */
    public void httpPost_initgwc(String[] specs) {
        //购物车信息
        JSONObject json_gwcs = new JSONObject();
        // The cart item is one unit with direct buy set; if building the JSON fails, the error is
        // only printed and the request is still sent.
        try {
            json_gwcs.put("goods_id", goods_id);
            json_gwcs.put("number", "1");
            json_gwcs.put("festival", "0");
            json_gwcs.put("is_direct_buy", "1");
            json_gwcs.put("spec", new JSONArray(specs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // The whole cart item travels as a JSON string in the form field "goods", next to the
        // action name.
        map.put("goods", json_gwcs.toString());
        map.put("act", "add_to_cart");
        Log.i(TAG, "httpPost_initgwc: " + new Gson().toJson(map));
        Xutils_Get_Post.getInstance().post("https://app.shop.example/api_mobile/flow.php", map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG, "onResponse: " + result);
                landing.dismiss();
                Base base = new Gson().fromJson(result, Base.class);
                // On success the payment screen opens with the extra "SHXH" set to true, and the
                // spec dialog closes; otherwise the server's message is shown and the dialog stays
                // open.
                if (base.getStatus() == 1) {
                    Intent intent = new Intent(SHXHActivity.this, PayActivity.class);
                    intent.putExtra("SHXH", true);
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    toast(base.getMsg());
                }
            }

            @Override
            public void onFail(String ex) {
                // Unlike a failed goods load, a failed cart request leaves this screen open.
                landing.dismiss();
                toast(ex);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }


}
