/*
 * ListView adapter for the favourites list. getView reuses rows through an addview holder kept in
 * the view tag and fills in the image, name and price. It attaches two listeners on each bind: the
 * delete text calls the number_change callback with the row position and goods_id, and the whole
 * row opens the goods through UiHelper.indexGood. setnumber_change must be called before a delete
 * is tapped.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodCollection;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.utils.DecimalUtil;

import java.util.List;

/**
 * 我的收藏列表：商品图、名称、价格和删除；删除交给 number_change.detel(位置, goods_id)。
 */
public class mysc_adapter extends BaseAdapter {
    Context context;
    List<GoodCollection.Collect> list;
    number_change change;

    public mysc_adapter(Context context, List<GoodCollection.Collect> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying items, then redraws every visible row.
     */
    public void refrsh(List<GoodCollection.Collect> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setnumber_change(number_change change) {
        this.change = change;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        addview addv;
        // Views are inflated and looked up only for a fresh row. A recycled row gets its holder
        // back from the tag, which saves the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mysc_adapter, null);
            addv = new addview();
            addv.image = convertView.findViewById(R.id.myscada_im);
            addv.name = convertView.findViewById(R.id.myscada_tename);
            addv.price = convertView.findViewById(R.id.myscada_teprice);
            addv.detel = convertView.findViewById(R.id.myscada_tedel);
            convertView.setTag(addv);
        } else {
            addv = (addview) convertView.getTag();
        }
        final GoodCollection.Collect data = list.get(position);
        Glide.with(context).load(data.getGoods_thumb()).into(addv.image);
        addv.name.setText(data.getGoods_name());
        addv.price.setText(DecimalUtil.decimal2Price(data.getShop_price()));
        // Listeners are reattached on each call because a recycled row now shows a different
        // position and goods.
        addv.detel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change.detel(position, data.getGoods_id());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.indexGood(context, data.getGoods_type_tag(), data.getGoods_id());
            }
        });
        return convertView;
    }

    /**
     * View holder stored in the row's tag; detel is the delete text.
     */
    public class addview {
        ImageView image;
        TextView name, price, detel;
    }

    //数值变化的接口
    public interface number_change {
        /**
         * Called with the tapped row's list position and that row's goods id.
         */
        void detel(int pos, String id_good);
    }
}
