/*
 * Fills a grid with tiles built from a list of JSON objects, each holding an image URL under "img"
 * and a caption under "text", sized as fractions of the screen width on a 750-unit scale. getView
 * inflates a tile once, caches its views in an addview holder kept as the view tag, then binds
 * data and sets a click listener on every call. A click either opens goodslist1 with filter values
 * from the same object or sends a numbered message to MainActivity.handler, depending on its
 * "type" and "page" strings.
 */
package com.welvavik.huazan.jd.mainactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.jd.MainActivity;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class mygridadapter extends BaseAdapter{
    List<JSONObject> list;

    Context context;

    public mygridadapter(List<JSONObject> list, Context context) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid; getItem still indexes the list directly.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a tile's looked-up views so a recycled tile skips findViewById; it is stored in and
     * read back from the view tag.
     */
    public class addview{
        ImageView img;
        TextView te_;
        LinearLayout lin_;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        addview holder;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.mygridadapter,parent,false);
            holder=new addview();
            holder.img=convertView.findViewById(R.id.rsye1_imzir1);
            holder.te_=convertView.findViewById(R.id.rsye1_tezir1);
            holder.lin_=convertView.findViewById(R.id.rsye1_lin);
            // Sizes are set only when a tile is inflated, so a recycled tile keeps the layout of
            // the position it was created for. On a 1080-pixel screen the image is 216 by 119 and
            // the caption 216 by 96, because integer division cuts 119.52 and 96.48 to whole
            // pixels.
            int  width = context.getResources().getDisplayMetrics().widthPixels;
            // At width 1080, position 1 gets a 43-pixel top margin and no bottom margin; other
            // positions get 28 on top and 14 below.
            if (position==1){
                setviewhw_lin(holder.img,width*150/750, width*83/750,0,width*30/750,0,0);
                setviewhw_lin(holder.te_,width*150/750, width*67/750,0,0,0,0);
            }else {
                setviewhw_lin(holder.img,width*150/750, width*83/750,0,width*20/750,0,width*10/750);
                setviewhw_lin(holder.te_,width*150/750, width*67/750,0,0,0,0);
            }

            convertView.setTag(holder);
        }else {
            holder=(addview)convertView.getTag();
        }

        JSONObject jso=list.get(position);
        try {
            // A missing "img" key throws before the caption is set, so a recycled tile keeps its
            // earlier text.
            Glide.with(context).load(jso.getString("img")).into(holder.img);
            holder.te_.setText(jso.getString("text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener reads jso when clicked; any missing key ends the click after printing the
        // stack trace.
        holder.lin_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (jso.getString("type").equals("category")){
                        Intent intent=new Intent();
                        Bundle mbundle=new Bundle();
                        mbundle.putString("cid",jso.getString("cid"));
                        mbundle.putString("keywords","");
                        mbundle.putString("filter_attr",jso.getString("filter_attr"));
                        mbundle.putString("order",jso.getString("order"));
                        mbundle.putString("by",jso.getString("by"));
                        mbundle.putString("name",jso.getString("text"));
                        intent.putExtras(mbundle);
                        intent.setClass(context,goodslist1.class);
                        // The context must be an Activity, because the next line casts it to play
                        // the slide transition.
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

                    }else if (jso.getString("type").equals("page")){
                        // Only "customized" and "category" pages send a message; any other page
                        // value does nothing.
                        if (jso.getString("page").equals("customized")){
                            MainActivity.handler.sendEmptyMessage(5);
                        }else if(jso.getString("page").equals("category")){
                            MainActivity.handler.sendEmptyMessage(2);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Replaces the view's layout params with LinearLayout ones, so its parent is expected to be a
     * LinearLayout.
     */
    private void setviewhw_lin(View view,int width,int height,int mleft,int mtop,int mright,int mbotom){
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
        params.setMargins(mleft,mtop,mright,mbotom);
        view.setLayoutParams(params);
    }
}
