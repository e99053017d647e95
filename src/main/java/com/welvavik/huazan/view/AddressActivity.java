/*
 * Shows the user's saved addresses in a RecyclerView and lets them add one, delete one or set a
 * default through the address endpoint. The list is fetched in onResume, so it loads on first
 * display and again after returning from AddAddressActivity. Adapter callbacks send deletes
 * through a confirmation dialog to deleteList, which reloads the list on success, and default
 * picks to setDefault, which closes the screen on success.
 */
package com.welvavik.huazan.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.AddressListModel;
import com.welvavik.huazan.bean.Base;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.adapter.AddressAdapter;
import com.welvavik.huazan.jd.mainactivity.Landing;

import java.util.HashMap;

import org.xutils.common.Callback;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddressActivity";
    /**
     * Refilled by initList on each successful fetch.
     */
    private AddressAdapter addressAdapter;
    /**
     * Covers the setDefault and deleteList requests only; the list fetch runs without it.
     */
    private Landing landing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        /*findViews*/
        findViewById(R.id.tvAddressAdd).setOnClickListener(this);
        findViewById(R.id.ivAddressReturn).setOnClickListener(this);

        RecyclerView rvAddressList = findViewById(R.id.rvAddressList);
        addressAdapter = new AddressAdapter(this);
        // Row actions come back here with the address id of the tapped row.
        addressAdapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void delete(String id) {
                // Deletion runs only from sure(); cancel leaves the list untouched.
                new DefaultDialog.Builder()
                        .tipsContent("确认删除当前地址？")
                        .onSureClickListener(new DefaultDialog.OnSureClickListener() {
                            @Override
                            public void sure() {
                                deleteList(id);
                            }

                            @Override
                            public void cancel() {

                            }
                        })
                        .build()
                        .show(getSupportFragmentManager(),"确认删除当前地址");
            }

            @Override
            public void setDefault(String id) {
                // The qualified call is needed because this listener has its own
                // setDefault(String) method, which an unqualified call would recurse into.
                AddressActivity.this.setDefault(id);
            }
        });
        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        rvAddressList.setAdapter(addressAdapter);
        landing = new Landing(this,R.style.CustomDialog);
    }

    /**
     * Posts default_address for the id; on status 1 the screen finishes rather than refreshing,
     * and any other status shows the server message.
     */
    public void setDefault(String id) {
        /*请求*/
        landing.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "default_address");
        map.put("address_id", id);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/address.php",
                map, new Xutils_Get_Post.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        landing.dismiss();
                        Base base = new Gson().fromJson(result, Base.class);
                        if (base.getStatus()==1){
                            finish();
                        }else {
                            toast(base.getMsg());
                        }
                    }
                    @Override
                    public void onFail(String ex) {
                        landing.dismiss();
                        toast(ex);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }
                });
    }

    /**
     * Posts del_address and, on status 1, refetches the whole list instead of removing the row
     * locally.
     */
    public void deleteList(String id) {
         /*请求*/
        landing.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "del_address");
        map.put("address_id", id);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/address.php",
                map, new Xutils_Get_Post.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        landing.dismiss();
                        Base base = new Gson().fromJson(result, Base.class);
                        if (base.getStatus()==1){
                            initList();
                            toast("删除成功");
                        }else {
                            toast(base.getMsg());
                        }
                    }
                    @Override
                    public void onFail(String ex) {
                        landing.dismiss();
                        toast(ex);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here picks up addresses added or edited in AddAddressActivity once the user
        // comes back.
        initList();
    }

    /*获取数据*/
    private void initList() {
        Xutils_Get_Post.getInstance().get("https://app2.shop.example/api_mobile/address.php?act=list",
                new Xutils_Get_Post.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        AddressListModel addressListModel = new
                                Gson().fromJson(result, AddressListModel.class);
                        // Any other status leaves the adapter with its previous rows.
                        if (addressListModel.getStatus()==1){
                            addressAdapter.setList(addressListModel.getData().getAddress_list());
                        }
                    }
                    // A failed fetch only shows the error text; the list keeps its last contents.
                    @Override
                    public void onFail(String ex) {
                        toast(""+ex);
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivAddressReturn:
                finish();
                break;
            case R.id.tvAddressAdd:
                // No extra is passed, so AddAddressActivity opens blank with address_id "0" and
                // saves a new address.
                startActivity(new Intent(this,AddAddressActivity.class));
                break;
        }
    }

}
