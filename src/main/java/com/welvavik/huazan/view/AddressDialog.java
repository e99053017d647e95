/*
 * A bottom-anchored dialog that walks the user through a three-level address pick: province, then
 * city, then area. One RecyclerView swaps among three adapters, and under each tab label an
 * indicator view marks the level shown, as tracked by selectType. Picking a province calls the
 * listener's onProvince, which is expected to answer through setCity. Picking a city calls onCity,
 * which is answered through setArea, and picking an area reports the joined name and id through
 * onArea. The lists and chosen names live in fields, so initView can restore the tab, labels and
 * list when the view is built again.
 */
package com.welvavik.huazan.view;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseDialogX;
import com.welvavik.huazan.bean.AddAddressModel;

import java.util.List;

public class AddressDialog extends BaseDialogX implements View.OnClickListener {
    private static final String TAG = "AddressDialog";
    /**
     * The last lists received for each level. A null city or district list means nothing has yet
     * been loaded for the current choice, and onClick uses that to decide whether its tab may
     * switch.
     */
    private List<AddAddressModel.DataDTO.ProvinceListDTO> provinceListDTOS;
    private List<AddAddressModel.DataDTO.CityListDTO> cityListDTOS;
    private List<AddAddressModel.DataDTO.DistrictListDTO> districtListDTOS;
    private AddressSelectProvinceAdapter provinceAdapter;
    private AddressSelectCityAdapter cityAdapter;
    private AddressSelectAreaAdapter areaAdapter;
    private TextView tvProvinceName, tvCityName, tvAreaName;
    private View vProvinceName, vCityName, vAreaName;
    private RecyclerView rv;

    // 0 = province, 1 = city, 2 = area
    private int selectType = 0;
    /**
     * Chosen names that survive view rebuilds. initView copies the non-empty ones back into the
     * labels, and cancel clears them to empty strings.
     */
    private String provinceName, cityName, areaName;

    /**
     * The answer to onCity. It uses rv, which exists only after initView, so it must come after
     * the view is built. The list is stored so the area tab can show it again, and the area
     * adapter is put in place at once.
     */
    public void setArea(List<AddAddressModel.DataDTO.DistrictListDTO> districtList) {
        this.districtListDTOS = districtList;
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(areaAdapter);
        areaAdapter.setStringList(districtList);
    }

    /**
     * Only stores the list. It reaches the screen when initView runs with selectType 0 or when the
     * province tab is tapped, so call this before the dialog is shown.
     */
    public void setProvince(List<AddAddressModel.DataDTO.ProvinceListDTO> provinceList) {
        this.provinceListDTOS = provinceList;
    }

    /**
     * The answer to onProvince. Like setArea, it needs rv from initView, and it stores the list so
     * the city tab can bring it back later.
     */
    public void setCity(List<AddAddressModel.DataDTO.CityListDTO> citys) {
        this.cityListDTOS = citys;
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(cityAdapter);
        cityAdapter.setStringList(citys);
    }


    @Override
    public int getLayoutId() {
        Log.i(TAG, "getLayoutId: ");
        return R.layout.dialog_address;
    }

    @Override
    protected int setStyle() {
        return R.style.DialogFragment;
    }


    @Override
    protected void initView(View view) {
        provinceAdapter = new AddressSelectProvinceAdapter(getActivity());
        provinceAdapter.setOnItemClickListener(new AddressSelectProvinceAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, String id) {
                // Picking a province moves the indicator to the city tab. It resets the city and
                // area labels and drops the earlier province's lists, but the cityName and
                // areaName fields keep their earlier values.
                vProvinceName.setVisibility(View.INVISIBLE);
                vAreaName.setVisibility(View.INVISIBLE);
                vCityName.setVisibility(View.VISIBLE);

                selectType = 1;
                cityListDTOS = null;
                districtListDTOS = null;
                tvProvinceName.setText(name);
                provinceName = name;
                tvAreaName.setText("请选择");
                tvCityName.setText("请选择");
                // The listener is called without a null check, so it must be set before any row
                // can be tapped.
                onAddressSelectListener.onProvince(id);
            }
        });
        cityAdapter = new AddressSelectCityAdapter(getActivity());
        cityAdapter.setOnItemClickListener(new AddressSelectCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, String id) {
                Log.i(TAG, id + " =  cityAdapter: " + name);
                vProvinceName.setVisibility(View.INVISIBLE);
                vCityName.setVisibility(View.INVISIBLE);
                vAreaName.setVisibility(View.VISIBLE);

                // Picking a city moves to the area tab and drops the earlier city's districts. The
                // listener is expected to answer through setArea.
                selectType = 2;
                districtListDTOS = null;
                tvCityName.setText(name);
                tvAreaName.setText("请选择");
                onAddressSelectListener.onCity(id);
                // The name is saved only after the listener returns, while the label was already
                // updated above.
                cityName = name;
            }
        });
        areaAdapter = new AddressSelectAreaAdapter(getActivity());
        areaAdapter.setOnItemClickListener(new AddressSelectAreaAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, String id) {
                areaName = name;
                tvAreaName.setText(name);
                // The full name joins the current province and city label texts with the area
                // name, with no separator, so labels A and B with area C give ABC. This handler
                // does not dismiss the dialog.
                onAddressSelectListener.onArea(tvProvinceName.getText().toString() + tvCityName.getText().toString() + name, id);
            }
        });
        tvProvinceName = view.findViewById(R.id.tvDialogAddressProvince);
        tvCityName = view.findViewById(R.id.tvDialogAddressCity);
        tvAreaName = view.findViewById(R.id.tvDialogAddressArea);
        vProvinceName = view.findViewById(R.id.vDialogAddressProvince);
        vCityName = view.findViewById(R.id.vDialogAddressCity);
        vAreaName = view.findViewById(R.id.vDialogAddressArea);

        tvProvinceName.setOnClickListener(this);
        tvCityName.setOnClickListener(this);
        tvAreaName.setOnClickListener(this);

        view.findViewById(R.id.ivDialogAddressCancel).setOnClickListener(this);

        // Restores the indicator of the tab that was active when the view was last built. The
        // other indicators keep whatever visibility the layout gives them.
        switch (selectType) {
            case 0:
                vProvinceName.setVisibility(View.VISIBLE);
                break;
            case 1:
                vCityName.setVisibility(View.VISIBLE);
                break;
            case 2:
                vAreaName.setVisibility(View.VISIBLE);
                break;
        }


        // A non-empty saved name replaces the label's layout text. An empty or null name, as after
        // cancel, leaves the layout text in place.
        if (!TextUtils.isEmpty(provinceName)) {
            tvProvinceName.setText(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            tvCityName.setText(cityName);
        }
        if (!TextUtils.isEmpty(areaName)) {
            tvAreaName.setText(areaName);
        }


        // The order matters here. The area adapter is set first and is then replaced by the
        // province adapter when selectType is 0, so a rebuild on the province tab shows provinces
        // even while districts are still stored. The city list is never restored here.
        rv = view.findViewById(R.id.rvDialogAddressProvince);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (districtListDTOS != null) {
            rv.setAdapter(areaAdapter);
            areaAdapter.setStringList(districtListDTOS);
        }
        if (provinceListDTOS != null && selectType == 0) {
            rv.setAdapter(provinceAdapter);
            provinceAdapter.setStringList(provinceListDTOS);
        }


    }

    /**
     * With cancelable off, neither back nor an outside touch closes the dialog, so the cancel icon
     * in onClick is its own way out.
     */
    @Override
    protected void config(Dialog dialog) {
        Log.i(TAG, "config: ");
        setCancelable(false);
    }

    /**
     * Runs on each start and returns early when no dialog exists. It pins the window to the bottom
     * edge.
     */
    @Override
    protected void initOnStart() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // dimAmount runs from 0 to 1, so 0.5 half-dims whatever lies behind the dialog.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The province tab always switches. The city and area tabs switch only once their
            // lists for the current choice have been received.
            case R.id.tvDialogAddressProvince:
                vProvinceName.setVisibility(View.VISIBLE);
                vCityName.setVisibility(View.INVISIBLE);
                vAreaName.setVisibility(View.INVISIBLE);
                selectType = 0;
                rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv.setAdapter(provinceAdapter);
                provinceAdapter.setStringList(provinceListDTOS);
                break;
            case R.id.tvDialogAddressCity:
                if (cityListDTOS != null) {
                    vProvinceName.setVisibility(View.INVISIBLE);
                    vCityName.setVisibility(View.VISIBLE);
                    vAreaName.setVisibility(View.INVISIBLE);
                    rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rv.setAdapter(cityAdapter);
                    cityAdapter.setStringList(cityListDTOS);
                    selectType = 1;
                }
                break;
            case R.id.tvDialogAddressArea:
                if (districtListDTOS != null) {
                    vProvinceName.setVisibility(View.INVISIBLE);
                    vCityName.setVisibility(View.INVISIBLE);
                    vAreaName.setVisibility(View.VISIBLE);
                    selectType = 2;
                    rv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rv.setAdapter(areaAdapter);
                    areaAdapter.setStringList(districtListDTOS);
                }
                break;
            // Cancel resets the tab and the names, so the next show starts on the province tab
            // with the layout's labels. The stored lists are kept.
            case R.id.ivDialogAddressCancel:
                selectType = 0;
                provinceName = "";
                cityName = "";
                areaName = "";
                dismiss();
                break;

        }
    }

    private OnAddressSelectListener onAddressSelectListener;

    public void setOnAddressSelectListener(OnAddressSelectListener onAddressSelectListener) {
        this.onAddressSelectListener = onAddressSelectListener;
    }

    /**
     * onProvince and onCity receive the picked region id and are answered by setCity and setArea.
     * onArea receives the joined full name and the area id.
     */
    public interface OnAddressSelectListener {
        void onProvince(String id);

        void onCity(String id);

        void onArea(String name, String id);

    }


}
