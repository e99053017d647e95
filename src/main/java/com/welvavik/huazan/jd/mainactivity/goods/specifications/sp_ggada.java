/*
 * Renders a spec-selection list where each row is one group: a title plus a flow of tappable
 * labels, one per option. Selection lives in each option's t_sele flag. A tap sets exactly one
 * flag true within that row's group, redraws the list from the flags, then calls the registered
 * xxshua.shuaxin() so the owner can refresh. Call setshaxin before taps matter; without a
 * listener, selection still changes but nothing is notified.
 */
package com.welvavik.huazan.jd.mainactivity.goods.specifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.FlowGroupView_fl;

import org.xutils.common.util.DensityUtil;

import java.util.List;

/**
 * 规格弹窗的列表：每行一组规格，组内单选。选中一项后回调 shuaxin() 重新询价。
 */
public class sp_ggada extends BaseAdapter {
    private List<sp_ggadadadata> list;
    private Context context;
    private xxshua shua;

    public sp_ggada(List<sp_ggadadadata> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setshaxin(xxshua shua) {
        this.shua = shua;
    }

    /**
     * 规格改变后刷新价格
     */
    public interface xxshua {
        void shuaxin();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        addview add;
        if (convertView == null) {
            // The holder is stored as the view's tag, so recycled row views skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.sp_ggada, parent, false);
            add = new addview();
            add.te_title = convertView.findViewById(R.id.spgg_tetitle);
            add.flow = convertView.findViewById(R.id.spgg_flow);
            convertView.setTag(add);
        } else {
            add = (addview) convertView.getTag();
        }
        final List<sp_ggadadadata1> items = list.get(position).getList();
        add.te_title.setText(list.get(position).getTitle());
        // Recycled rows still hold the previous group's labels, so the flow is emptied before this
        // group's labels are added; without this, labels would pile up across scrolls.
        add.flow.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int pos = i;
            TextView te = (TextView) LayoutInflater.from(context).inflate(R.layout.sp_ggada_item, add.flow, false);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sets 5dp above and below and 10dp to the right, converted to pixels for the screen
            // density.
            params.setMargins(0, DensityUtil.dip2px(5), DensityUtil.dip2px(10), DensityUtil.dip2px(5));
            te.setText(items.get(i).getLabel());
            // Selected state comes from the data flag, so every redraw after notifyDataSetChanged
            // shows the current choice.
            te.setSelected(items.get(i).isT_sele());
            te.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //组内单选
                    for (int j = 0; j < items.size(); j++) {
                        // Example: with three options and the second tapped, the flags become
                        // false, true, false; other groups are untouched.
                        items.get(j).setT_sele(j == pos);
                    }
                    // Rebuilds all rows from the flags, so the old highlight in this group clears.
                    notifyDataSetChanged();
                    if (shua != null) {
                        shua.shuaxin();
                    }
                }
            });
            add.flow.addView(te, params);
        }
        return convertView;
    }

    class addview {
        TextView te_title;
        FlowGroupView_fl flow;
    }
}
