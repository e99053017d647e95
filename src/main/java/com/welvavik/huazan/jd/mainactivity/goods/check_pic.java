/*
 * Full-screen image viewer. The urls extra is split on commas into ViewPager pages, and each page
 * is an ImageView loaded with Glide that finishes the screen when tapped. The counter shows the
 * 1-based page over the total, and the pager opens at the pos extra.
 */
package com.welvavik.huazan.jd.mainactivity.goods;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.base.BaseActivity;

/**
 * 查看商品大图。extras：urls 逗号拼接的图片地址，pos 从 0 开始的当前下标（字符串）。点图片返回。
 */
public class check_pic extends BaseActivity {

    String[] urls;
    TextView te_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_pic);
        // Both extras are required, and pos must be an integer string. Example: urls
        // "a.jpg,b.jpg,c.jpg" with pos "1" opens b.jpg and shows 2/3.
        urls = getIntent().getStringExtra("urls").split(",");
        int pos = Integer.parseInt(getIntent().getStringExtra("pos"));
        te_num = findViewById(R.id.checkpic_tenum);
        ViewPager viewPager = findViewById(R.id.checkpic_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(check_pic.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(check_pic.this).load(urls[position]).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages that leave the pager's kept range are removed, and instantiateItem
                // rebuilds and reloads them when they are needed again.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                te_num.setText((position + 1) + "/" + urls.length);
            }
        });
        // The counter is set here too, because setCurrentItem dispatches no page change when pos
        // is 0, the current item.
        te_num.setText((pos + 1) + "/" + urls.length);
        viewPager.setCurrentItem(pos);
    }
}
