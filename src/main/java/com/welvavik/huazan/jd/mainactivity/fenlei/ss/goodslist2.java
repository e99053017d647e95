/*
 * Shows goods search results in a grid and pages through them from a goods_list endpoint. The
 * query string is built from the fields cid, keywords, filter_attr, order, by and page, and each
 * caller changes those fields before calling setdata. Each response either replaces the shared
 * list (page 1) or appends to it, refreshes the adapter, then lets isnogd switch between the grid
 * and the empty-result view. Sort buttons, swipe-to-refresh, a new search and a returned filter
 * all restart at page 1. Scrolling to the bottom loads the next page, with the loading and nomore
 * flags keeping requests one at a time.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.GoodListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索后商品列表
 */
public class goodslist2 extends BaseActivity {
    private static final String TAG = "goodslist2";
    //客服
    @ViewInject(R.id.gd2_tess)
    ImageView im_kf;
    //输入框
    @ViewInject(R.id.gd2_edit)
    EditText ed_ss;
    //返回
    @ViewInject(R.id.gd2_imreturn)
    ImageView im_return;
    //刷新
    @ViewInject(R.id.gdlist_swp1)
    SwipeRefreshLayout spr;
    //清空数据
    @ViewInject(R.id.gd2_imdet)
    ImageView ima_detel;
    //gridview
    @ViewInject(R.id.gd2_gridv)
    GridView gdvView;
    //按钮父控件
    @ViewInject(R.id.gd2_lindh)
    LinearLayout lin_dh;
    //时间Linear
    @ViewInject(R.id.gd2_lintime)
    LinearLayout lin_time;
    //时间TextView
    @ViewInject(R.id.gd2_tetime)
    TextView te_time;
    //时间Image
    @ViewInject(R.id.gd2_imtime)
    ImageView ima_time;
    //价格Linear
    @ViewInject(R.id.gd2_linprice)
    LinearLayout lin_price;
    //价格TextView
    @ViewInject(R.id.gd2_teprice)
    TextView te_price;
    //价格Image
    @ViewInject(R.id.gd2_imprice)
    ImageView ima_price;
    //筛选Linear
    @ViewInject(R.id.gd2_linsx)
    LinearLayout lin_sx;
    //筛选TextView
    @ViewInject(R.id.gd2_tesx)
    TextView te_sx;
    //筛选Image
    @ViewInject(R.id.gd2_imsx)
    ImageView ima_sx;
    //当搜索结果为空显示
    @ViewInject(R.id.gd2_linnogd)
    fenleiss_nogoods ngd;
    //适配器
    GoodListAdapter ada;
    //list
    List<GoodList> list = new ArrayList<>();
    //cid
    String cid = "";
    //keywords
    String keywords = "";
    //shaixuan
    String filter_attr = "";
    //排序类型
    String order = "goods_id";
    //排序方向
    String by = "desc";
    //分类用
    String positionget = "无";
    //Keywords
    String name = "";
    //page
    int page = 1;
    //按钮变换
    int pos1 = 0;
    /**
     * pos1 (time button) and pos2 (price button) are three-state press counters: 0 means the other
     * button is active, and each press moves 0→1, 1→2, 2→1, so after the first press the direction
     * alternates; pressing one button resets the other counter to 0.
     */
    int pos2 = 0;
    //滑动是否停止
    boolean scrollIdle = true;
    /**
     * loading: a later page is on its way, so the grid asks for no other one. nomore: the last
     * page came back empty, so the grid asks for no further page.
     */
    boolean loading = false, nomore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodslist2);
        x.view().inject(this);
        setviewdata();
        setviewlisten();
        Log.i(TAG, "onCreate: ");
    }

    /**
     * The adapter holds the same list instance that setdata later fills, so refreshes only need
     * ada.refresh. The launching intent must carry a "name" extra, since its length is read for
     * the cursor position. Its "keywords" extra goes into the URL unchanged.
     */
    private void setviewdata() {
        gdvView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        ada = new GoodListAdapter(list, goodslist2.this);
        gdvView.setAdapter(ada);
        te_time.setSelected(true);
        Intent intent = getIntent();
        keywords = intent.getStringExtra("keywords");
        ed_ss.setText(intent.getStringExtra("name"));
        ed_ss.setSelection(intent.getStringExtra("name").length());
        name = intent.getStringExtra("name");
        // Starting pos1 at 1 matches the default goods_id/desc sort, so the first tap on the time
        // button switches to asc rather than repeating desc.
        pos1++;
        setdata();
    }

    /**
     * Field values are concatenated into the query without encoding, so keywords must already be
     * URL-encoded and filter_attr must be URL-safe.
     */
    private void setdata() {
        String url = "https://app.flowers.example/api_mobile/category.php?act=goods_list&cid=" + cid +"&keywords="
                + keywords + "&filter_attr=" + filter_attr + "&order=" +
                order + "&by=" + by + "&page=" + page;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Cleared before parsing, so a response that fails to parse still lets the next
                // scroll request a page.
                loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String list_str = data.getString("goods_list");
                    List<GoodList> newlist = JSON.parseArray(list_str, GoodList.class);
                    // An empty page stops further bottom loads; a later non-empty response sets
                    // nomore back to false. For example, page 4 returning [] leaves the list as it
                    // was and sets nomore to true.
                    nomore = newlist.isEmpty();
                    // Only a page-1 request replaces the results, so a new sort, filter or search
                    // discards the old rows, while later pages are appended.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(newlist);
                    ada.refresh(list);
                    isnogd();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFail(String ex) {
                // Clearing loading on failure lets a later scroll to the bottom send another
                // request.
                loading = false;
            }
        });
    }

    private void setviewlisten() {
        im_return.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
            }
        });
        im_kf.setOnClickListener(new View.OnClickListener() {//客服
            @Override
            public void onClick(View view) {
                UiHelper.toChat();
            }
        });
        // The starting icons show the default state: time sort selected, price icon neutral.
        ima_price.setImageResource(R.drawable.splb_cs);//价格
        ima_time.setSelected(true);//时间
        ngd.te_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        lin_time.setOnClickListener(new View.OnClickListener() {//时间
            @Override
            public void onClick(View view) {
                // Switches to goods_id ordering from page 1 and resets the price counter, so the
                // next price tap starts again at asc.
                page = 1;
                pos2 = 0;
                order = "goods_id";
                ima_time.setImageResource(R.drawable.selector_splbdh);
                // Trace from the default pos1=1: first tap gives pos1=2 and asc, second gives
                // pos1=1 and desc, third gives asc again. After a price tap (pos1=0), a time tap
                // gives desc.
                if (pos1 == 0) {
                    pos1++;
                    ima_time.setSelected(true);
                    by = "desc";
                } else if (pos1 == 1) {
                    pos1++;
                    ima_time.setSelected(false);
                    by = "asc";
                } else if (pos1 == 2) {
                    pos1--;
                    ima_time.setSelected(true);
                    by = "desc";
                }
                te_price.setSelected(false);
                te_sx.setSelected(false);
                ima_price.setImageResource(R.drawable.splb_cs);//价格
                setdata();
            }
        });
        lin_price.setOnClickListener(new View.OnClickListener() {//价格
            @Override
            public void onClick(View view) {
                page = 1;
                // Price ordering mirrors the time cycle but starts ascending: pos2 0→1 asc, 1→2
                // desc, 2→1 asc.
                ima_price.setImageResource(R.drawable.selector_splbdh);
                pos1 = 0;
                order = "shop_price";
                if (pos2 == 0) {
                    pos2++;
                    ima_price.setSelected(true);
                    by = "asc";
                } else if (pos2 == 1) {
                    pos2++;
                    ima_price.setSelected(false);
                    by = "desc";
                } else if (pos2 == 2) {
                    pos2--;
                    ima_price.setSelected(true);
                    by = "asc";
                }
                te_time.setSelected(false);
                te_price.setSelected(true);
                te_sx.setSelected(false);
                ima_time.setImageResource(R.drawable.splb_cs);
                setdata();
            }
        });
        // Sends the current cid, positionget and filter_attr so shaixuan can show the active
        // filter. Request code 1 is the one onActivityResult checks.
        lin_sx.setOnClickListener(new View.OnClickListener() {//筛选
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cid", cid);
                intent.putExtra("positionget", positionget);
                intent.putExtra("filter_attr", filter_attr);
                intent.setClass(goodslist2.this, shaixuan.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        gdvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail page of the tapped good, passing its type tag and goods id; the
                // size check skips taps when the list is empty.
                if (list.size() >= 1) {
                    UiHelper.indexGood(goodslist2.this, list.get(position).getGoods_type_tag(), list.get(position).getGoods_id());
                }
            }
        });
        gdvView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrollIdle = true;
                } else {
                    scrollIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = gdvView.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {// 移动到container底部
                    // scrollIdle is true once the grid goes idle, so a grid resting at the bottom does
                    // not reload on every onScroll callback.
                    if (scrollIdle == false) {
                        // The last child's bottom equal to the grid height means the final row is
                        // fully shown, not just partly scrolled into view.
                        View lastVisibleItemView = gdvView.getChildAt(gdvView.getChildCount() - 1);
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() ==
                                gdvView.getHeight() && !loading && !nomore) {
                            // loading is set before the request, so the repeated onScroll calls
                            // during the same gesture do not send the next page twice.
                            loading = true;
                            page++;
                            setdata();
                        }
                    }
                }
            }
        });
        spr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter told at once, so the grid shows nothing
                // until the page-1 response refills it; the spinner is then hidden straight away.
                page = 1;
                list.removeAll(list);
                ada.notifyDataSetChanged();
                setdata();
                spr.setRefreshing(false);
            }
        });
        ed_ss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It returns true to consume the
                // action, and any other action returns false to fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(ed_ss.getText().toString())) {
                        // Both fields come from the same text: keywords (URL-encoded, as fenlei_ss
                        // sends it) drives the request and name drives the empty-state message.
                        try {
                            keywords = URLEncoder.encode(ed_ss.getText().toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        page = 1;
                        setdata();
                        name = ed_ss.getText().toString();
                        // Hides the soft keyboard once a search is sent, using the edit field's
                        // window token.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        toast("请输入关键词");
                    }
                    return true;
                }
                return false;
            }
        });
        ed_ss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text.
                if (TextUtils.isEmpty(ed_ss.getText().toString())) {
                    ima_detel.setVisibility(View.GONE);
                } else {
                    ima_detel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ima_detel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_ss.setText("");
            }
        });
        // The empty-result view's action clears the search text and toggles the soft keyboard so a
        // new keyword can be typed.
        ngd.te_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_ss.setText("");
                ed_ss.setFocusable(true);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Decides visibility from the whole accumulated list, not the last page, so an empty later
     * page keeps the grid. When nothing is found, the sort bar and grid are hidden and the message
     * quotes name, the last text searched.
     */
    public void isnogd() {
        if (list.size() >= 1) {
            lin_dh.setVisibility(View.VISIBLE);
            spr.setVisibility(View.VISIBLE);
            ngd.setVisibility(View.GONE);
        } else {
            ima_detel.setVisibility(View.VISIBLE);
            lin_dh.setVisibility(View.GONE);
            spr.setVisibility(View.GONE);
            ngd.setVisibility(View.VISIBLE);
            ngd.te_2.setText("抱歉没有找到与“" + name + "”相关的商品");
        }
    }

    /**
     * Only results for request code 1 with RESULT_OK are used; a cancelled filter screen leaves
     * the current filter and page alone. The returned filter_attr and positionget replace the
     * current ones and the list reloads from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 筛选页带回的条件
        if (requestCode == 1 && resultCode == RESULT_OK) {
            filter_attr = data.getStringExtra("filter_attr");
            positionget = data.getStringExtra("positionget");
            page = 1;
            setdata();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press (repeat count 0) closes with the slide-out animation. False is
        // returned whether or not the key was handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            System.gc();
            finish();
            overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
        }
        return false;
    }
}
