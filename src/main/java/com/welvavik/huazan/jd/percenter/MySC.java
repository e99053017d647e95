/*
 * Lists the user's favorited goods and lets the user remove them. On create it fetches the
 * collection list, showing internet_landing's loading overlay while waiting, passes the items to
 * the adapter, and reveals the empty-state layout when none come back. A delete tap in the adapter
 * arrives through detel and opens a confirmation dialog. Confirming sends a delete request and, on
 * success, reloads the whole list. internet_landing's retry callback reloads only when the network
 * is up again.
 */
package com.welvavik.huazan.jd.percenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.GoodCollection;
import com.welvavik.huazan.bean.Resp;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.mysc_adapter;
import com.welvavik.huazan.jd.mainactivity.internet_if;
import com.welvavik.huazan.jd.mainactivity.internet_landing;
import com.welvavik.huazan.view.NoticeChoiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MySC extends BaseActivity implements mysc_adapter.number_change, internet_landing.re_jk{
    @ViewInject(R.id.mysc_listv)
    ListView listv_sc;
    mysc_adapter ada;
    List<GoodCollection.Collect> list;

    @ViewInject(R.id.nogoods_imhead)
    ImageView im_no;
    @ViewInject(R.id.nogoods_tecon)
    TextView te_no;
    @ViewInject(R.id.nogoods_tego)
    TextView te_no1;
    @ViewInject(R.id.mysc_nogoods)
    LinearLayout layout_nogoods;
    @ViewInject(R.id.mysc_henx)
    View v_henx;
    private NoticeChoiceDialog dialog;

    internet_landing inLanding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.mysc);
        // type is read before anything else runs; re_requestjk compares it with "1" later.
        type = getIntent().getStringExtra("type");

        // inLanding must exist before setviewdata, because xutils_getsc calls showlanding on it at
        // once.
        inLanding = new internet_landing(MySC.this);
        inLanding.setonc(this);


        // Injection must come before setviewhw and setviewdata, since both use the injected views.
        x.view().inject(this);

        setviewhw();

        setviewdata();
    }

    /**
     * re_requestjk reloads only when this is "1", the "type" extra that wode passes.
     */
    String type = "";
    private void setviewdata() {
        // The adapter starts on an empty list; each successful fetch replaces this field and
        // passes the new list to refrsh.
        list = new ArrayList<>();

        ada = new mysc_adapter(MySC.this,list);
        listv_sc.setAdapter(ada);

        ada.setnumber_change(this);

        xutils_getsc();
    }

    private void setviewhw() {
        //提示文字部分
        getTitleView().setTitleText("我的收藏");
        te_no.setText("您还没有收藏商品");
        te_no1.setVisibility(View.GONE);
        im_no.setImageResource(R.drawable.nodata_02);
    }

    //数值变化的接口回调函数
    @Override
    public void detel(int pos,String id_good) {
        // Only the goods id is used; pos is not needed, because the list is reloaded after
        // deletion instead of being edited in place.
        quit_dialog(id_good);
    }

    //测试是不是有数据
    public void xianshiyanshi(){
        // With at least one item the empty layout is hidden, and only if it is showing; with zero
        // items it is shown. The divider v_henx is hidden in both cases.
        if(list.size() >= 1){
            if(layout_nogoods.isShown()){
                layout_nogoods.setVisibility(View.GONE);
                v_henx.setVisibility(View.GONE);
            }
        }else{
            layout_nogoods.setVisibility(View.VISIBLE);
            v_henx.setVisibility(View.GONE);
        }
    }


    public void quit_dialog(String id_good){
        dialog = new NoticeChoiceDialog.Builder(MySC.this).setTitle(
                "您确定移除该商品吗？~").setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先发起删除请求
                xutils_detel(id_good);
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * 获取收藏数据
     */
    private void xutils_getsc() {
        inLanding.showlanding();

        String url = "https://app2.shop.example/api_mobile/user.php?act=collection_list";
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String response) {
                inLanding.dismisslanding();

                try {
                    Gson gson = new Gson();
                    Resp<GoodCollection> resp = gson.fromJson(response,new TypeToken<Resp<GoodCollection>>(){}.getType());
                    // Gson returns null for an empty body, so a null resp is skipped and no
                    // message is shown.
                    if (resp != null && resp.OK()) {
                        GoodCollection data = resp.getData();
                        //更新数据
                        list = data.getGoods_list();

                        ada.refrsh(list);

                        xianshiyanshi();
                    }else {
                        if (resp != null) {
                            toast(resp.getMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                // Failure and cancel only hide the overlay, and the previous list stays on screen.
                inLanding.dismisslanding();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                inLanding.dismisslanding();
            }
        });
    }
    /**
     * 删除收藏数据
     */
    private void xutils_detel(String goodsId) {
        //发送删除请求
        String url = "https://app2.shop.example/api_mobile/user.php?act=delete_collection&collection_id="+goodsId;
        Xutils_Get_Post.getInstance().get(url, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    // The raw Resp class is enough here because only the status check and msg are
                    // read, not the data.
                    Resp<Object> resp = gson.fromJson(response, Resp.class);
                    if (resp != null && resp.OK()) {
                        toast("删除收藏成功");
                        //重新请求收藏数据
                        xutils_getsc();
                    } else {
                        if (resp != null) {
                            toast(resp.getMsg());
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }
        });
    }

    @Override
    public void re_requestjk(View vi) {
        // Retry is attempted only when a connection exists; otherwise a toast asks the user to set
        // up the network, and the no-network view stays.
        if (new internet_if().isNetworkConnected(this)) {
            inLanding.dismissinter();
            //如果有网，那么又要继续刚才的数据请求
            if (type.equals("1")) {
                //如果是获取我的数据
                xutils_getsc();
            }
        } else {
            toast("网络连接失败,请设置网络");
        }
    }
}
