/*
 * Shows each recommended group as a pair of goods: the group's first goods is fixed in one slot,
 * and a second goods is picked by a per-row index kept in tags. The row also shows a combined
 * price and a 12% saving. refresh builds tags with every index at 1, and getView reads tags for
 * every row, so refresh has to run before rows are bound. Taps on the second image, the refresh
 * control and the buy button are passed to the registered gotobuy callbacks; if none is set,
 * nothing happens.
 */
package com.welvavik.huazan.jd.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodDetailBean;
import com.welvavik.huazan.utils.DecimalUtil;
import com.welvavik.huazan.utils.ImageUtils;

import java.util.Arrays;
import java.util.List;

public class GroupRecommendAdapter extends BaseAdapter {
    /**
     * Callback target set through setbuyinterface; each click handler checks it for null before
     * calling it.
     */
    private gotobuy buy;

    public void setbuyinterface(gotobuy buy) {
        this.buy = buy;
    }

    /**
     * Row callbacks. gotobuy and checkDetail receive the id of the goods in the second slot, and
     * refresh receives the row position.
     */
    public interface gotobuy {
        void gotobuy(String id);

        void checkDetail(String id);

        void refresh(int position);
    }

    private Context context;
    private List<GoodDetailBean.Group> list;
    /**
     * One entry per group holding the index of the goods shown in the second slot. refresh sizes
     * it to the list and starts every entry at 1.
     */
    private int[] tags;

    public GroupRecommendAdapter(List<GoodDetailBean.Group> list, Context context) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<GoodDetailBean.Group> list) {
        this.list = list;
        tags = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            tags[i] = 1;
        }
        notifyDataSetChanged();
    }

    private int parentPos = -1;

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

    public class addview {
        ImageView image, image1;
        TextView te_name, te_name1;
        TextView te_price, te_price1;
        TextView te_allprice;
        TextView tegotobuy;
        TextView fresh;
        TextView discount;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        addview holder;
        if (convertView == null) {
            holder = new addview();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_recommend, parent, false);
            holder.te_allprice = convertView.findViewById(R.id.te_allprice);
            holder.tegotobuy = convertView.findViewById(R.id.tegotobuy);
            holder.image = convertView.findViewById(R.id.impic);
            holder.image1 = convertView.findViewById(R.id.impic2);

            holder.te_name = convertView.findViewById(R.id.tename);
            holder.te_name1 = convertView.findViewById(R.id.tename2);

            holder.te_price = convertView.findViewById(R.id.teprice);
            holder.te_price1 = convertView.findViewById(R.id.teprice2);

            holder.discount = convertView.findViewById(R.id.group_recommend_discount);
            holder.fresh = convertView.findViewById(R.id.group_recommend_fresh);

            convertView.setTag(holder);
        } else {
            holder = (addview) convertView.getTag();
        }


        final GoodDetailBean.Group bean = list.get(position);
        final List<GoodDetailBean.Group.Recommend> goodsList = bean.getGoods_list();
        final int tagPos;
        // A checked group advances its second slot on each bind, never to the first goods itself.
        // With 3 goods the index runs 1, 2, 1, 2 and so on.
        if (bean.isCheck()) {
            // With exactly two goods the index stays at 1, because 1 is not below size minus 1.
            int oldTag = tags[position];
            oldTag = oldTag < goodsList.size() - 1 ? ++oldTag : 1;
            // The modulo only matters when a group has a single goods: there the index becomes 1 %
            // 1 = 0, so both slots show that goods. A group that is not checked keeps its stored
            // index, so rebinding it shows the same pair.
            oldTag = oldTag%goodsList.size();
            tagPos = oldTag;
            tags[position] = tagPos;
        }else {
            tagPos = tags[position];
        }
        Log.e("~~~~~~~~~", "tagPos: " + tagPos);
        Log.e("~~~~~~~~~", Arrays.toString(tags));

        // The first slot always shows goods 0, so each group needs at least one goods.
        ImageUtils.setImage(context, bean.getGoods_list().get(0).getThumb(), holder.image);
        holder.te_name.setText(bean.getGoods_list().get(0).getName());
        holder.te_price.setText(DecimalUtil.decimal2Price(bean.getGoods_list().get(0).getShop_price()));

        ImageUtils.setImage(context, bean.getGoods_list().get(tagPos).getThumb(), holder.image1);
        holder.te_name1.setText(bean.getGoods_list().get(tagPos).getName());
        holder.te_price1.setText(DecimalUtil.decimal2Price(bean.getGoods_list().get(tagPos).getShop_price()));

        // Example: if priceCalculate gives 100 and 50, allprice is 150, the saving shown is 12% of
        // it (about 18) and te_allprice shows 88% (about 132). Both are passed to decimal2Price as
        // a String built from the double.
        double oneprice = DecimalUtil.priceCalculate(bean.getGoods_list().get(0).getShop_price());
        double twoprice = DecimalUtil.priceCalculate(bean.getGoods_list().get(tagPos).getShop_price());
        double allprice = twoprice + oneprice;

        // Built as HTML so that Html.fromHtml shows the saving part in the given red colour.
        String money = "当前组合<font color = \"#C30020\">立省" + DecimalUtil.decimal2Price(allprice * 0.12 + "") + "</font>";
        holder.discount.setText(Html.fromHtml(money));
        holder.te_allprice.setText(DecimalUtil.decimal2Price(allprice*0.88 + ""));

        // The listeners capture tagPos from this bind, so they act on the goods shown when the row
        // was bound. They are attached again on every bind because rows are recycled.
        holder.image1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (buy != null) {
                    buy.checkDetail(bean.getGoods_list().get(tagPos).getId());
                }
            }
        });

        // Only reports the row position. The second slot actually moves in getView, when the group
        // is checked at rebind.
        holder.fresh.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (buy != null) {
                    buy.refresh(position);
                }
            }
        });
        holder.tegotobuy.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (buy != null) {
                    buy.gotobuy(bean.getGoods_list().get(tagPos).getId());
                }
            }
        });
        return convertView;
    }

}
