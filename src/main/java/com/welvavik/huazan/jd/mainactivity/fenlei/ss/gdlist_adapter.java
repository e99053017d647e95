/*
 * A BaseAdapter that turns a list of gdlist_adaData items into rows showing a picture, price, name
 * and sales count. getView inflates a row only when no recycled view is given. On inflation it
 * sizes the row's views from the screen width on a 375-unit scale and stores an addview holder in
 * the view's tag. A recycled row gets its holder back from that tag and only its content is
 * refilled. Glide loads the picture from the item's URL.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;

import java.util.List;

/*
 * 数据源适配器
 */
public class gdlist_adapter extends BaseAdapter {
    Context context;
    List<gdlist_adaData> list;

    public gdlist_adapter(Context context, List<gdlist_adaData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        if (list==null){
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        addview idView;
        // Sizing and padding happen only here, so recycled rows keep the values set when they were
        // first inflated.
        if (convertView==null){
            view= LayoutInflater.from(context).inflate(R.layout.gdlist_adapter,null);
            idView=new addview();
            idView.im_spin=view.findViewById(R.id.gdlistitem_imsp);
            idView.te_price=view.findViewById(R.id.gdlistitem_teprice);
            idView.te_name=view.findViewById(R.id.gdlistitem_tename);
            idView.te_sale=view.findViewById(R.id.gdlistitem_tesale);

            // For example, with w=1080 the picture is 532 pixels tall, left is 40 and topBottom is
            // 28.
            int w = context.getResources ().getDisplayMetrics ().widthPixels;
            setviewhw_lin(idView.im_spin,ViewGroup.LayoutParams.MATCH_PARENT,(int)(w*185/375.0),0,0,0,0);
            int left= (int) (w*14/375.0);
            int topBottom= (int) (w*10/375.0);
            setviewhw_lin(idView.te_price,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,left,topBottom,0,topBottom);
            idView.te_name.setPadding(left,0,0,topBottom);
            idView.te_sale.setPadding(left,0,0,topBottom);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(idView);
        }else {
            idView=(addview)convertView.getTag();
            view=convertView;
        }
        gdlist_adaData gd=list.get(position);
        Glide.with(context.getApplicationContext()).load(gd.getUrl()).into(idView.im_spin);//图片
        idView.te_name.setText(gd.getName());
        // Html.fromHtml turns the "&yen" entity into a yen sign, which is put in front of the
        // price text.
        idView.te_price.setText(Html.fromHtml("&yen")+gd.getPrice());
        Spannable sp=new SpannableString(idView.te_price.getText().toString());
        // The span covers only index 0 to 1, the yen sign, and sets it to 20 pixels. The rest of
        // the price keeps the TextView's own text size.
        sp.setSpan(new AbsoluteSizeSpan(20),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
           //两行代码设置小字体大字体
        idView.te_price.setText(sp);

        // Sets the sales text to the "已售 " label followed by the item's sale count.
        idView.te_sale.setText("已售 "+gd.getSale_number());
        return view;
    }
  /**
   * Builds new LinearLayout params, which replace those from XML, for the picture and price views.
   */
  private void setviewhw_lin(View vi,int w,int h,int l,int t,int r,int b) {
      LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w,h);
      lp.setMargins(l,t,r,b);
      vi.setLayoutParams(lp);
  }
    /**
     * A view holder that caches the four row views found when a row is inflated.
     */
    public class addview{
        ImageView im_spin;
        TextView te_price;
        TextView te_name;
        TextView te_sale;
    }
}
