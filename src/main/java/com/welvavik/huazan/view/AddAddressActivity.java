/*
 * Lets the user create or edit a shipping address (consignee and orderer names and phones, a
 * province/city/district region and a street address) and posts it to the address endpoint. When
 * the "address" extra holds a JSON record, onCreate fills the fields and region ids from it and
 * keeps its address_id, so the save edits that record; otherwise address_id stays "0". The region
 * is chosen in steps: a tap on the region label loads provinces, and each pick in AddressDialog
 * loads the next level through Http_Postarea until a district is picked. Text watchers recolor the
 * commit button as fields fill, and commit validates everything before Http_Postsave sends it.
 */
package com.welvavik.huazan.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;
import com.welvavik.huazan.bean.AddAddressModel;
import com.welvavik.huazan.bean.AddressListModel;
import com.welvavik.huazan.http.Xutils_Get_Post;
import com.welvavik.huazan.jd.mainactivity.Landing;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddAddressActivity";
    private EditText etAddAddressGetName;
    private EditText etAddAddressGetPhone;
    private EditText etAddAddressLocation;
    private EditText etAddAddressPayName;
    private EditText etAddAddressPayPhone;
    private TextView tvAddAddressLocation;
    private TextView tvAddAddressCommit;
    private FrameLayout flAddAddressHead;
    /**
     * Created on the first region response and then reused, so it keeps the lists it was last
     * given.
     */
    private AddressDialog dialog;
    /**
     * Region ids sent on save; they come from the edited record or from AddressDialog picks, and
     * the lower levels are cleared whenever a higher level changes.
     */
    private String receiver_province_id,receiver_city_id,receiver_district_id;
    /**
     * Loading dialog shown while a save is in flight and dismissed in both the success and failure
     * callbacks.
     */
    private Landing landing;
    /**
     * Sent as address_id on save; "0" marks a new address and also selects the success message.
     */
    private String address_id="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        /*findViews*/
        etAddAddressGetName = findViewById(R.id.etAddAddressGetName);
        etAddAddressGetPhone = findViewById(R.id.etAddAddressGetPhone);
        etAddAddressLocation = findViewById(R.id.etAddAddressLocation);
        etAddAddressPayName = findViewById(R.id.etAddAddressPayName);
        etAddAddressPayPhone = findViewById(R.id.etAddAddressPayPhone);
        tvAddAddressLocation = findViewById(R.id.tvAddAddressLocation);
        tvAddAddressCommit = findViewById(R.id.tvAddAddressCommit);
        flAddAddressHead = findViewById(R.id.flAddAddressHead);

        /*set onclick*/
        setOnClick(new int[]{R.id.tvAddAddressLocation, R.id.ivAddAddressReturn, R.id.tvAddAddressCommit},this);

        landing = new Landing(this,R.style.CustomDialog);

        // Any edit in these five fields re-runs inputIsOK to recolor the commit button; the region
        // label is not watched.
        addTextChangedListener(new EditText[]{ etAddAddressGetName,etAddAddressGetPhone,etAddAddressLocation,etAddAddressPayName,etAddAddressPayPhone});
        String addressJson = getIntent().getStringExtra("address");
        // An absent or empty extra leaves a blank form for a new address.
        if (!TextUtils.isEmpty(addressJson)){
            AddressListModel.DataDTO.AddressListDTO addressListDTO = new Gson().fromJson(addressJson, AddressListModel.DataDTO.AddressListDTO.class);
            address_id=addressListDTO.getAddress_id();
            etAddAddressGetName.setText(addressListDTO.getConsignee());
            etAddAddressGetPhone.setText(addressListDTO.getTel());
            etAddAddressLocation.setText(addressListDTO.getAddress());
            etAddAddressPayName.setText(addressListDTO.getBuyer_name());
            etAddAddressPayPhone.setText(addressListDTO.getBuyer_tel());
            // The region label is addr_info with the street part removed, e.g. addr_info "P C D 12
            // Road" with address "12 Road" leaves "P C D "; replace drops every occurrence of the
            // street text.
            tvAddAddressLocation.setText(addressListDTO.getAddr_info().replace(addressListDTO.getAddress(),""));
            receiver_province_id=addressListDTO.getProvince();
            receiver_city_id=addressListDTO.getCity();
            receiver_district_id=addressListDTO.getDistrict();
            address_id=addressListDTO.getAddress_id();
        }
    }

    /**
     * Attaches one watcher per field; only afterTextChanged does any work.
     */
    private void addTextChangedListener(EditText[] ets) {
        for (int i = 0; i < ets.length; i++) {
            ets[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (inputIsOK()){
                        tvAddAddressCommit.setBackgroundColor(Color.parseColor("#9B7338"));
                    }else {
                        tvAddAddressCommit.setBackgroundColor(Color.parseColor("#A5A5A5"));
                    }
                }
            });
        }
    }

    /**
     * True only when all five text fields are non-empty; phone formats and the region are checked
     * later by commit.
     */
    private boolean inputIsOK() {

        if (TextUtils.isEmpty(etAddAddressGetName.getText().toString())){
            return false;
        }
        if (TextUtils.isEmpty(etAddAddressGetPhone.getText().toString())){
            return false;
        }
        if (TextUtils.isEmpty(etAddAddressLocation.getText().toString())){
            return false;
        }
        if (TextUtils.isEmpty(etAddAddressPayName.getText().toString())){
            return false;
        }
        if (TextUtils.isEmpty(etAddAddressPayPhone.getText().toString())){
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvAddAddressLocation://省市区地址
                // Once the dialog exists it is reopened with the lists it already holds, so only
                // the first tap requests provinces.
                if (dialog != null){
                    dialog.show(getSupportFragmentManager(),"");
                }else {
                    // "0","0" with type 1 asks for the province list; the dialog is shown from the
                    // response.
                    Http_Postarea("0","0",1);
                }
                break;
            case R.id.ivAddAddressReturn://返回
                finish();
                break;
            case R.id.tvAddAddressCommit://提交
                // inputIsOK only checks for empty fields, so commit may still reject the input
                // with its stricter checks.
                if (inputIsOK()){
                    commit();
                }else {
                    toast("地址信息不完整");
                }
                break;

        }
    }

    /**
     * Builds the dialog once and wires its three callbacks to the region ids and label; later
     * calls do nothing.
     */
    private void initAddressDialog() {
        if (dialog == null) {
            dialog = new AddressDialog();
            dialog.setOnAddressSelectListener(new AddressDialog.OnAddressSelectListener() {
                @Override
                public void onProvince(String provinceId) {
                    // City, district and the region label are cleared so ids from the previous
                    // province are not saved with the new one, until a district is chosen.
                    receiver_province_id = provinceId;
                    Http_Postarea(receiver_province_id, "0",2);
                    receiver_district_id = "";
                    receiver_city_id = "";
                    tvAddAddressLocation.setText("");
                }

                @Override
                public void onCity(String cityId) {
                    receiver_city_id = cityId;
                    // Type 3 loads the districts for this province and city pair.
                    Http_Postarea(receiver_province_id+"",cityId+"",3);
                    receiver_district_id = "";
                    tvAddAddressLocation.setText("");
                }

                @Override
                public void onArea(String address, String areaId) {
                    // A district pick completes the region, so the dialog closes and the label
                    // becomes non-empty, which commit requires.
                    receiver_district_id = areaId;
                    dialog.dismiss();
                    tvAddAddressLocation.setText(address);
                }
            });
        }
    }

    /**
     * Checks run in order and only the first failure is toasted; the region is judged by its
     * label, which is empty until a district is picked unless a record was prefilled.
     */
    private void commit() {

        if (TextUtils.isEmpty(etAddAddressGetName.getText().toString())){
            toast("请填写收货人姓名");
        }else if (!isMatchered(PHONE_PATTERN,etAddAddressGetPhone.getText().toString())){
            toast("请填写正确的收货人电话");
        }else if (TextUtils.isEmpty(tvAddAddressLocation.getText().toString())){
            toast("请选择地址");
        }else if (TextUtils.isEmpty(etAddAddressPayName.getText().toString())){
            toast("请填写订货人姓名");
        }else if (!isMatchered(PHONE_PATTERN,etAddAddressPayPhone.getText().toString())){
            toast("请填写正确的订货人电话");
        }else if (etAddAddressLocation.getText().toString().length()<=0){
            toast("请填写详细地址");
        }else {
            // Dismissed in either the response or the failure callback of Http_Postsave.
            landing.show();
            Http_Postsave(etAddAddressGetName.getText().toString(),
                    etAddAddressGetPhone.getText().toString(),
                    receiver_province_id,
                    receiver_city_id,
                    receiver_district_id,
                    etAddAddressLocation.getText().toString(),
                    etAddAddressPayName.getText().toString(),
                    etAddAddressPayPhone.getText().toString(),address_id);
        }
    }

    /**
     * Matches exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
     * digits) or "23800000000" fails.
     */
    private String PHONE_PATTERN = "^(1)\\d{10}$";

    /**
     * 判断手机号是否合理
     */
    public boolean isMatchered(String regex, CharSequence input) {
        // Because the pattern is anchored with ^ and $, find() here rejects text that merely
        // contains a number among other characters.
        boolean result = false;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            result = true;
        }
        return result;
    }

    /*提交*/
    private void Http_Postsave(String name,String phone,String province_id,String city_id,String district_id,String address,String buyer_name,String buyer_tel,String address_id) {
        // The same act-keyed form saves both new and edited records; address_id tells the two
        // apart.
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "add_address");
        map.put("consignee", name);
        map.put("tel", phone);
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("district_id", district_id);
        map.put("address", address);
        map.put("buyer_name", buyer_name);
        map.put("buyer_tel", buyer_tel);
        map.put("address_id", address_id);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/address.php",
                map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.i(TAG, "onResfsfsdfssfsfsfsdponse: " + result);
                landing.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status 1 closes the form; otherwise the server's msg is shown.
                    if (jsonObject.getInt("status") == 1) {
                        // A "0" id means this was a new address, so the add message is shown;
                        // otherwise the edit message.
                        toast(address_id.equals("0")?"添加成功":"修改成功");
                        finish();
                    } else {
                        toast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(String ex) {
                // On failure the error text is shown and the form stays open for another try.
                landing.dismiss();
                toast(ex);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }

    /*请求地区列表*/
    private void Http_Postarea(String province_id,String city_id,int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "get_ajax_region");
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        Xutils_Get_Post.getInstance().post("https://app2.shop.example/api_mobile/address.php",
                map, new Xutils_Get_Post.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Creates the dialog on the first response, before any branch below uses it.
                initAddressDialog();
                AddAddressModel addressModel = new Gson().fromJson(result, AddAddressModel.class);
                // Responses with any other status are ignored, so the dialog keeps its current
                // lists.
                if (addressModel.getStatus()==1){
                    switch (type){
                        case 1:
                            dialog.show(getSupportFragmentManager(),"");
                            dialog.setProvince(addressModel.getData().getProvince_list());
                            break;
                        case 2:
                            dialog.setCity(addressModel.getData().getCity_list());
                            break;
                        case 3:
                            dialog.setArea(addressModel.getData().getDistrict_list());
                            break;
                    }
                }
            }
            @Override
            public void onFail(String ex) {
            }
            @Override
            public void onCancel(Callback.CancelledException cex) {
            }
        });
    }
}
