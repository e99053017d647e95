/*
 * ListView adapter for filter groups. Each row shows the group name and rebuilds one tag view per
 * option inside a FlowGroupView_fl. Selection lives in the fenleizi_adaData objects, not in the
 * views, so initSelect and taps change the data and then call notifyDataSetChanged to redraw. A
 * tap leaves at most one option selected in its group.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavik.huazan.R;

import java.util.List;

/**
 * 筛选抽屉：每行一个分组（分组名 + 筛选项），每组单选，再点一次取消
 */
public class fenlei2ji_adapter extends BaseAdapter {
    Context context;
    List<fenlei2ji_adaData> list;

    public fenlei2ji_adapter(Context context, List<fenlei2ji_adaData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * ids 与分组一一对应（来自 filter_attr 按 "." 拆分），选中每组里 id 相同的筛选项
     */
    public void initSelect(String[] ids) {
        if (ids == null) {
            return;
        }
        // Each ids entry maps to the group at the same index, and the loop stops at whichever list
        // is shorter. Example: ids {"12","35"} with three groups selects id 12 in group 0 and id
        // 35 in group 1, and leaves group 2 as it was. Earlier selections are not cleared.
        for (int i = 0; i < ids.length && i < list.size(); i++) {
            List<fenleizi_adaData> data = list.get(i).getData();
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getId().equals(ids[i])) {
                    data.get(j).setSelset(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        addview vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fenlei2ji_adapter, parent, false);
            vh = new addview();
            vh.te_name = convertView.findViewById(R.id.fl2ji_tename);
            vh.flow = convertView.findViewById(R.id.fl2ji_flow);
            convertView.setTag(vh);
        } else {
            vh = (addview) convertView.getTag();
        }
        vh.te_name.setText(list.get(position).getName());
        final List<fenleizi_adaData> data = list.get(position).getData();
        // Clearing first is needed because a recycled row still holds the option views of the
        // group it showed before.
        vh.flow.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final fenleizi_adaData zi = data.get(i);
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.fenleizi_adapter, vh.flow, false);
            tv.setText(zi.getName());
            tv.setSelected(zi.isSelset());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is worked out before the group is cleared. Tapping the selected
                    // option leaves nothing selected, and tapping another option moves the
                    // selection to it.
                    boolean sel = !zi.isSelset();
                    for (int j = 0; j < data.size(); j++) {
                        data.get(j).setSelset(false);
                    }
                    zi.setSelset(sel);
                    notifyDataSetChanged();
                }
            });
            vh.flow.addView(tv);
        }
        return convertView;
    }

    public class addview {
        TextView te_name;
        FlowGroupView_fl flow;
    }
}
