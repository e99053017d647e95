/*
 * Shows district records as one text row each in the address dialog's list, with each row
 * displaying the record's region name. setStringList swaps the backing list and redraws, and
 * tapping a row hands that record's name and id to the click listener. The list starts empty, so
 * the count works before any data arrives. The listener is called without a null check and must be
 * set before a row is tapped.
 */
package com.welvavik.huazan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.AddAddressModel;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectAreaAdapter extends RecyclerView.Adapter<AddressSelectAreaAdapter.ViewHolder> {

    private List<AddAddressModel.DataDTO.DistrictListDTO> stringList;
    private Context mContext;

    public AddressSelectAreaAdapter(Context context) {
        mContext = context;
        stringList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself rather than copying it. notifyDataSetChanged redraws
     * every row, since no per-item change is reported.
     */
    public void setStringList(List<AddAddressModel.DataDTO.DistrictListDTO> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row shows only the region name, and the id is read only when the row is clicked.
        holder.textView.setText(stringList.get(position).getRegion_name());
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and id come from the record at this row's bound position, read from the
                // list at click time.
                onItemClickListener.onClick(stringList.get(position).getRegion_name(), stringList.get(position).getRegion_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tvItemSelectAddressName);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(String name, String id);
    }

}
