/*
 * A search screen with a keyword box, past search terms shown as tags in a FlowGroupView_fl, and a
 * horizontal list of recommendations fetched from the server. The history is kept in default
 * SharedPreferences under "lsss" as a Gson JSON array of strings, oldest first. A search appends
 * the term there and opens goodslist2. onResume rebuilds the tags newest first, so a term saved by
 * a search appears when the user comes back. Tapping a tag opens the same results screen.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.GoodList;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.SearchAdapter;
import com.welvavik.huazan.utils.RVSpace;
import com.welvavik.huazan.view.DefaultDialog;
import com.welvavik.huazan.view.TimerTextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class fenlei_ss extends BaseActivity {
private static final String TAG = "fenlei_ss";
    /**
     * These views are filled by x.view().inject in onCreate, so they are null until that call
     * runs.
     */
    @ViewInject(R.id.flss_flow1)
    FlowGroupView_fl flow;
    @ViewInject(R.id.flss_edit)
    EditText ed_ss;

    @ViewInject(R.id.tvDeleteSearch)
    TextView tvDeleteSearch;
    @ViewInject(R.id.flss_tess)
    TextView te_ss;

    @ViewInject(R.id.rvSearchList)
    RecyclerView rvSearchList;

        SharedPreferences preferences;
     SharedPreferences.Editor editor;
    private SearchAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenlei_ss);

        // inject has to run before setviewhw and setviewlisten, because both touch the injected
        // views.
        preferences  = PreferenceManager.getDefaultSharedPreferences(this);
        x.view().inject(this);

        setviewhw();
        setviewlisten();


        editor = preferences.edit();
        tvDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. On sure, the stored history becomes an empty
                // string, which setviewdata and the search action treat as no history, and the
                // tags are removed from the flow.
                new DefaultDialog.Builder().tipsContent("确认清空历史记录？").onSureClickListener(new DefaultDialog.OnSureClickListener() {
                    @Override
                    public void sure() {
                        editor = preferences.edit();
                        editor.putString("lsss","");
                        editor.commit();
                        flow.removeAllViews();
                    }

                    @Override
                    public void cancel() {

                    }
                }).build().show(getSupportFragmentManager(),"");

            }
        });

        // Loads the recommendation lists once per creation; the history tags are built in onResume
        // instead.
        setdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setviewdata();
    }

    private void setviewlisten() {
        te_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static TimerTextView.isc field to false, then closes with the
                // slide-right transition.
                TimerTextView.isc = false;
                fenlei_ss.this.finish();
                fenlei_ss.this.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);//左右动画效果
            }
        });

        ed_ss.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Any other action
                // returns false so the default handling applies.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    if(!TextUtils.isEmpty(ed_ss.getText().toString())){
                        String keywords = "";
                        try {
                            // keywords carries the URL-encoded text and name carries the raw text.
                            // UTF-8 is always supported, so keywords stays empty only if encoding fails.
                            keywords = URLEncoder.encode(ed_ss.getText().toString(),"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        editor = preferences.edit();

                        // The term is appended at the end, so the stored list stays oldest first.
                        // A term already in the list is not added again and keeps its old
                        // position.
                        String history = preferences.getString("lsss","");
                      List<String> list = new ArrayList();
                        if(TextUtils.isEmpty(history)){

                            list.add(ed_ss.getText().toString());
                            String json = new Gson().toJson(list);
                            editor.putString("lsss", json);
                            editor.commit();
                        }else{

                            // The TypeToken keeps the List<String> element type, so Gson builds a
                            // list of strings.
                            Type type = new TypeToken<List<String>>(){}.getType();
                           List list_s = new Gson().fromJson(history,type);
                            if(!list_s.contains(ed_ss.getText().toString())){
                                list_s.add(ed_ss.getText().toString());
                                String json = new Gson().toJson(list_s);
                                editor.putString("lsss", json);
                                editor.commit();
                            }


                        }

                        // goodslist2 receives an empty cid and filter_attr, order sort_order with
                        // by desc, the encoded text as keywords and the raw text as name.
                        Intent intent = new Intent();

                        Bundle bundle = new Bundle();


                        bundle.putString("cid", "");

                        bundle.putString("keywords", keywords);

                        bundle.putString("name", ed_ss.getText().toString());

                        bundle.putString("filter_attr", "");

                        bundle.putString("order", "sort_order");

                        bundle.putString("by", "desc");

                        intent.putExtras(bundle);

                        // 指定intent要启动的类

                        intent.setClass(fenlei_ss.this, goodslist2.class);

                        // 启动一个新的Activity

                        startActivity(intent);

                        fenlei_ss.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//左右动画效果

                    }else{
                        Toast.makeText(fenlei_ss.this,"请输入关键词",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });


    }

    //重新初始化layout，销毁不必要的控件
    private void setviewdata() {
        // Reads the stored history and reverses it so the newest term comes first, then builds one
        // tag per term. Missing or empty history leaves the flow with no tags.
        List<String> lst;
        if(!TextUtils.isEmpty(preferences.getString("lsss",""))){
            Type type = new TypeToken<List<String>>(){}.getType();
            Log.i(TAG, "setviewdata: " + preferences.getString("lsss",""));
            lst = new Gson().fromJson(preferences.getString("lsss",""),type);
            Collections.reverse(lst);
        }else{
            lst = new ArrayList<>();
        }
        // Removing the old tags first stops them from doubling each time onResume runs.
        flow.removeAllViews();
        for (int i = 0; i < lst.size(); i++) {
            addTextView(lst.get(i),i);
        }



    }

    private void setviewhw() {

        // Sizes are in units of screen width / 750. Example: a width of 1080 gives a right margin
        // of 201 (1080*140/750 = 201.6, truncated), so the flow is 879 wide, with left and bottom
        // margins of 57.
        int width = getResources().getDisplayMetrics().widthPixels;

        setviewhw_lin(flow,width-((int)(width*140/750.0)),ViewGroup.LayoutParams.WRAP_CONTENT
               ,(int)(width*40/750.0),0,(int)(width*140/750.0),(int)(width*40/750.0)
        );

    }


    /**
     * The view gets LinearLayout.LayoutParams, which take effect only when its parent is a
     * LinearLayout.
     */
    private void setviewhw_lin(View view, int wid, int hei, int left, int top, int right, int bottom){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wid, hei);
        layoutParams.setMargins(left,top,right,bottom);
        view.setLayoutParams(layoutParams);

    }



    /**
     * Builds one history tag sized from the screen width. At 750 px it is 60 high, with top and
     * bottom margins of 10, a right margin of 24 and side padding of 18. MarginLayoutParams is
     * required because FlowGroupView_fl casts every child's params to it.
     */
    private void addTextView(final String keyword, final int i) {
        int width = getResources().getDisplayMetrics().widthPixels;

        TextView textView = new TextView(this);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
               (int)(width*60/750.0)

                );
        int verticalMargin = (int)(width*10/750.0);
        params.setMargins(0,verticalMargin,(int)(width*24/750.0),verticalMargin);
        textView.setBackgroundResource(R.drawable.re_solid_r2_gray);
        textView.setPadding((int)(width*18/750.0),0,(int)(width*18/750.0),0);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#919191"));
        textView.setLayoutParams(params);
        textView.setText(keyword);
        initEvents(textView,i);
        flow.addView(textView);

        flow.requestLayout();//刷新布局

    }



    /**
     * A tag click opens goodslist2 the same way the search action does, but sends "0" as cid and
     * filter_attr instead of empty strings, and it leaves the stored history unchanged.
     */
    private void initEvents(final TextView tv, final int i) {
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keywords = "";
                try {
                    keywords = URLEncoder.encode(tv.getText().toString(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("fenleiss", tv.getText().toString());

                Intent intent = new Intent();

                Bundle bundle = new Bundle();


                bundle.putString("cid", "0");

                bundle.putString("keywords", keywords);

                bundle.putString("filter_attr", "0");

                bundle.putString("order", "sort_order");

                bundle.putString("by", "desc");

                bundle.putString("name",tv.getText().toString());
                intent.putExtras(bundle);

                // 指定intent要启动的类

                intent.setClass(fenlei_ss.this, goodslist2.class);

                // 启动一个新的Activity

                startActivity(intent);
                fenlei_ss.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//左右动画效果
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press, not its key repeats, closes the screen with the slide-right
        // transition. The method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
            fenlei_ss.this.finish();
            fenlei_ss.this.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);//左右动画效果

        }

        return false;
    }

    /**
     * Sets up a horizontal recommendation list with RVSpace(5) spacing, then requests the search
     * data.
     */
    private void setdata() {

        adapter = new SearchAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSearchList.addItemDecoration(new RVSpace(5));
        rvSearchList.setLayoutManager(manager);
        rvSearchList.setAdapter(adapter);



        Xutils_Get_Post.getInstance().get("https://api.example/api_mobile/category.php?act=search", new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only status 1 updates the adapter. Any other status, a failure or a cancel
                    // leaves the adapter as it was.
                    if(json.getInt("status")!=1){

                    }else{
                       JSONObject data = json.getJSONObject("data");

                       // The adapter receives a two-item list of lists: the flower list first,
                       // then the cake list.
                       List lists = new ArrayList();
                       lists.add(  JSON.parseArray(data.getString("flower_list"), GoodList.class));
                       lists.add(  JSON.parseArray(data.getString("cake_list"), GoodList.class));

                       adapter.setList(lists);

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so the list stays unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onFail(String ex) {

            }
        }

        );
    }




    }
