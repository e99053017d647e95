/*
 * Adapter for rows of stored search terms built from fenlei_ssadadata items, shown newest first.
 * Each row shows the term. Its icon deletes the term from both the "lsss" history in default
 * SharedPreferences and the adapter's list. Tapping the row opens goodslist2 with the term as the
 * search. Inflated rows are reused through the addview holder stored in each view's tag.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvavik.huazan.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

public class fenlei_ssada extends BaseAdapter {
private static final String TAG = "fenlei_ssada";
    List<fenlei_ssadadata> list;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public fenlei_ssada(List<fenlei_ssadadata> list){
        this.list=list;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows.
        if(list == null){
            return 0;
        }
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v;
        addview addv;
        if(convertView == null){
            // preferences is set only when a row is inflated, and the delete handler depends on
            // that, so at least one row must have been inflated by this adapter first.
            preferences  = PreferenceManager.getDefaultSharedPreferences(parent.getContext());

            int width = parent.getContext().getResources().getDisplayMetrics().widthPixels;

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fenlei_ssada,null);
            addv = new addview();
            addv.layout = v.findViewById(R.id.flssada_lin);
            addv.image = v.findViewById(R.id.flss_imss);
            addv.text = v.findViewById(R.id.flssada_teti);
            // Sizes are in screen-width/750 units. At 1080 px the row is 115 high with 57 left and
            // 28 right padding, and the icon is 57 wide.
            setviewhw_lin(addv.layout,width,(int)(width*80/750.0),0,0,0,0);
            addv.layout.setPadding((int)(width*40/750.0),0,(int)(width*20/750.0),0);
            setviewhw_lin(addv.image,(int)(width*40/750.0),(int)(width*80/750.0),0,0,0,0);
            addv.image.setPadding((int)(width*5/750.0),0,(int)(width*5/750.0),0);
            v.setTag(addv);
        }else{
            v = convertView;
            addv = (addview)v.getTag();

        }
        final fenlei_ssadadata data = list.get(position);
        addv.text.setText(data.getStr());
        // The listeners are set again on every bind, so a reused row acts on the position and data
        // it now shows.
        addv.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                editor = preferences.edit();
                Type type = new TypeToken<List<fenlei_ssadadata>>(){}.getType();
                // Maps the shown position back to the stored order. Example: with 4 stored terms,
                // row 0 (the newest) removes stored index 4-0-1 = 3, the last entry.
                List lst = gson.fromJson(preferences.getString("lsss","wu无"),type);

                // 保存的历史是正序，列表显示的是倒序
                lst.remove(lst.size()-position-1);

                String hisfromlst = gson.toJson(lst);
                editor.putString("lsss",hisfromlst);
                editor.commit();
                // The adapter's own list loses the same entry, so the shown rows stay the stored
                // list in reverse order.
                list.remove(position);
                notifyDataSetChanged();

            }
        });


        // Opens goodslist2 with an empty cid and filter_attr, order sort_order with by desc, the
        // UTF-8 encoded term as keywords and the raw term as name. The parent's context must be an
        // Activity for the transition cast.
        addv.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();

                Bundle bundle = new Bundle();


                bundle.putString("cid", "");


                try {
                    // If encoding throws, the keywords entry is never put into the bundle.
                    bundle.putString("keywords", URLEncoder.encode(data.getStr(),"UTF-8" ));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                bundle.putString("filter_attr", "");

                bundle.putString("order", "sort_order");

                bundle.putString("by", "desc");

                bundle.putString("name", data.getStr());

                intent.putExtras(bundle);

                // 指定intent要启动的类

                intent.setClass(parent.getContext(), goodslist2.class);

                // 启动一个新的Activity

                parent.getContext().startActivity(intent);

                ((Activity)parent.getContext()).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//左右动画效果



            }
        });
        return v;
    }

    private void setviewhw_lin(View view, int wid, int hei, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wid, hei);
        layoutParams.setMargins(left,top,right,bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    public class addview{
        LinearLayout layout;
        ImageView image;
        TextView text;
    }
}
