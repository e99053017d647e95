/*
 * Fills list rows from a list of cantpsadadata records. Each row shows an image loaded with Glide,
 * a name, and a status text whose colour depends on its content. Row views are inflated once and
 * reused through a holder kept in the view's tag. Their sizes and margins are set in code, scaled
 * from a 750-unit design width to the screen width in pixels.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;

import java.util.List;

public class cantpsada extends BaseAdapter {
    /**
     * The adapter keeps this reference rather than a copy, so the count and rows read whatever the
     * list holds at call time.
     */
    List<cantpsadadata>list;


    public cantpsada( List<cantpsadadata>list){
        this.list=list;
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
        // The position is used as the id, so an id follows the slot rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        addview  addview;
        // Only newly inflated rows get their layout params set; a recycled row keeps them and just
        // has its holder read back from the tag.
        if (convertView==null){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.nopsiterm,null);
            addview =new addview ();
            addview.imageView=view.findViewById(R.id.nopsim);
            addview.te_name=view.findViewById(R.id.nops_tename);
            addview.statusView=view.findViewById(R.id.nops_teps);

            DisplayMetrics metric = parent.getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
            int width  = metric.widthPixels;
            // Each size is design units times width/750; on a 1080-pixel screen the 120-unit image
            // becomes (int)(120*1080/750.0) = 172 pixels square, with 17-pixel side margins.
            setViewSizeAndMargins(addview.imageView,(int) (width * 120/ 750.0), (int)(width * 120 / 750.0),(int) (width  * 12/ 750.0), (int)(width * 10 / 750.0), (int) (width * 12 / 750.0), (int)(width * 10 / 750.0));
            // A left offset of 144 equals 12 + 120 + 12, clearing the image.
            setViewSizeAndMargins(addview.te_name, ViewGroup.LayoutParams.MATCH_PARENT, (int)(width * 70/ 750.0), (int)(width  * 144/ 750.0), (int)(width * 0 / 750.0), (int) (width * 12 / 750.0), (int)(width * 0 / 750.0));
            // A 70-unit top margin equals the name's height, which places the status line directly
            // below the name.
            setViewSizeAndMargins(addview.statusView, ViewGroup.LayoutParams.MATCH_PARENT, (int)(width * 70/ 750.0), (int)(width  * 144/ 750.0), (int)(width * 70 / 750.0), (int) (width * 12 / 750.0), (int)(width * 0 / 750.0));

            view.setTag(addview);
        }else {
            view=convertView;
            addview =(addview )view.getTag();
        }

        // Binding runs for both new and recycled rows, so a reused row shows this position's
        // values.
        cantpsadadata cantpsadadata=list.get(position);
        Glide.with(parent.getContext()).load(cantpsadadata.getUrl()).into(addview.imageView);
        addview.te_name.setText(cantpsadadata.getName());
        addview.statusView.setText(cantpsadadata.getPsts());

      // A status containing 可以 is drawn in grey; any other status is drawn in red.
      if (cantpsadadata.getPsts().contains("可以")) {
            addview.statusView.setTextColor(Color.parseColor("#666666"));
       }else {
            addview.statusView.setTextColor(Color.parseColor("#da0000"));
        }

        return view;
    }
    /**
     * Replaces the view's layout params with new RelativeLayout params, which override any size or
     * margins set in the row layout.
     */
    private void setViewSizeAndMargins(View view, int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        view.setLayoutParams(params);
    }

    /**
     * Holds the three child views so that findViewById runs once per inflated row.
     */
    public class addview {

        TextView te_name,statusView;
        ImageView imageView;


    }
}
