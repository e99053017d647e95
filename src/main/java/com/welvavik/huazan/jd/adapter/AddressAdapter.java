/*
 * Shows a list of address records in a RecyclerView and reports row actions back through an
 * OnItemClickListener. setList swaps in the list and redraws. onBindViewHolder fills each row from
 * the record at its position and wires three click targets. The edit icon opens AddAddressActivity
 * with the record as JSON. The delete text calls delete and a tap on the whole row calls
 * setDefault, both with the record's address id. The listener is read from a field at click time,
 * so it must be set before any row is tapped.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.AddressListModel;
import com.welvavik.huazan.view.AddAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private static final String TAG = "AddressAdapter";
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 before setList is first called.
     */
    private List<AddressListModel.DataDTO.AddressListDTO> list;
    private OnItemClickListener onItemClickListener;

    public AddressAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than a copy, logs each record as JSON, then redraws
     * every row; a null list fails at the size call.
     */
    public void setList(List<AddressListModel.DataDTO.AddressListDTO> list) {
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            Log.i(TAG, "setList: " + new Gson().toJson(list.get(i)));
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured once per bind, so the click handlers below act on the record this row showed
        // when it was bound.
        AddressListModel.DataDTO.AddressListDTO dto = list.get(position);
        // Consignee and phone are joined with three spaces into one line.
        holder.tvItemAddressName.setText(list.get(position).getConsignee() + "   " + list.get(position).getTel());
        holder.tvItemAddressA.setText(list.get(position).getAddr_info());
        holder.ivItemAddressEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole record travels to the edit screen as a JSON string under the "address"
                // extra.
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                intent.putExtra("address", new Gson().toJson(dto));
                mContext.startActivity(intent);
            }
        });
        // The marker image is chosen on every bind, select for a default record and no_select
        // otherwise, so a recycled row never keeps a stale marker.
        Glide.with(mContext).load(list.get(position).getIs_default() ? R.drawable.select : R.drawable.no_select).into(holder.ivItemAddressDefault);
        holder.tvItemAddressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.delete(dto.getAddress_id());
            }
        });
        // A tap anywhere on the row outside the edit and delete targets asks the listener to make
        // this address the default.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.setDefault(dto.getAddress_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemAddressName;
        TextView tvItemAddressA;
        TextView tvItemAddressDefault;
        ImageView ivItemAddressDefault;
        TextView tvItemAddressDelete;
        ImageView ivItemAddressEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItemAddressName = itemView.findViewById(R.id.tvItemAddressName);
            tvItemAddressA = itemView.findViewById(R.id.tvItemAddressA);
            tvItemAddressDefault = itemView.findViewById(R.id.tvItemAddressDefault);
            tvItemAddressDelete = itemView.findViewById(R.id.tvItemAddressDelete);
            ivItemAddressDefault = itemView.findViewById(R.id.ivItemAddressDefault);
            ivItemAddressEdit = itemView.findViewById(R.id.ivItemAddressEdit);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void delete(String address_id);

        void setDefault(String address_id);
    }
}
