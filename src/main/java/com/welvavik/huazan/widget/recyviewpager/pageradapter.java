/*
 * Supplies a ViewPager with grid pages of icons, one page per JSONArray in the list. Paging
 * appears endless by reporting Integer.MAX_VALUE pages and mapping each position back into the
 * list by modulo. Each page is a new five-column MyGridView backed by a mygridadapter over the
 * JSONObjects of its array.
 */
package com.welvavik.huazan.widget.recyviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welvavik.huazan.jd.mainactivity.goods.MyGridView;
import com.welvavik.huazan.jd.mainactivity.mygridadapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pageradapter extends PagerAdapter {

    List<JSONArray> list;
    Context context;


    public pageradapter(Context context, List<JSONArray> list) {
        this.list = list;
        this.context = context;
    }

    public void setImgOncl(imageOncl imgOncl) {
        this.imageOncl = imgOncl;
    }

    public interface imageOncl {
        void imageOnclIm(int i);
    }

    imageOncl imageOncl;

    @Override
    public int getCount() {
        // This huge count lets the pager scroll far in either direction; instantiateItem folds
        // every position back into the real list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Worked example: with 3 arrays, position 7 becomes 1. The list must not be empty, or the
        // modulo divides by zero.
        position %= list.size();
        MyGridView gridView = new MyGridView(context);

        List<JSONObject> mlist = new ArrayList<>();
        mygridadapter adapter = new mygridadapter(mlist, context);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(5);

        JSONArray array = list.get(position);
        if (array.length() >= 1) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An element that is not a JSONObject is skipped after its stack trace is
                    // printed, so the page shows only the valid entries.
                    mlist.add(array.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
        }

        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
