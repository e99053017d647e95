/*
 * Builds a home-page RecyclerView of fifteen rows from one IndexBean: a banner, a tab header, a
 * festival floor, a special-offer floor, four single-image floors and seven goods-grid floors.
 * getItemViewType maps each position to a layout id. onCreateViewHolder switches on that id to
 * pick an inner holder class, and onBindViewHolder calls the holder's initItem to fill it from the
 * shared bean. Holders that serve several floors read the adapter's index field, which
 * getItemViewType writes, to choose their title and data. No rows appear until setIndexBean
 * supplies data, and updateItemData later appends more liked goods to the last row.
 */
package com.welvavik.huazan.jd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvavik.huazan.R;
import com.welvavik.huazan.bean.GoodIndex;
import com.welvavik.huazan.bean.IndexBean;
import com.welvavik.huazan.helper.UiHelper;
import com.welvavik.huazan.jd.mainactivity.fenlei.ss.goodslist1;
import com.welvavik.huazan.jd.mainactivity.goods.MyGridView;
import com.welvavik.huazan.jd.mainactivity.nsy_tiao;
import com.welvavik.huazan.utils.ImageUtils;
import com.welvavik.huazan.utils.ViewUtils;
import com.welvavik.huazan.view.RecyclerViewSpacesItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class IndexFloorAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, image loading and starting screens; several click handlers cast it to
     * Activity, so it must be one.
     */
    public Context context;
    /**
     * Stays null until setIndexBean is called; while it is null, getItemCount reports zero, so no
     * holder reads it.
     */
    private IndexBean indexBean = null;
    /**
     * Fixed row total: positions 0 to 14 map to index -1 to 13, and getItemViewType covers every
     * one of these values. updateItemData uses count - 1 to reach the last row.
     */
    private int count = 15;
    /**
     * Holds position minus one as last computed in getItemViewType; HomeViewHolderOne and
     * HomeViewHolderTwo read it in initItem to decide which floor they show.
     */
    private int index;
    /**
     * Receives coupon image taps from the header row; it stays null unless
     * setOnRVItemClickListener is called.
     */
    private OnRVItemClickListener onRVItemClickListener;

    public void setOnRVItemClickListener(OnRVItemClickListener onRVItemClickListener) {
        this.onRVItemClickListener = onRVItemClickListener;
    }

    private boolean onCreateAdapter = true;
    private static final String TAG = "RecyclerView";

    /**
     * Top row holding an auto-playing image carousel built from the bean's banner list.
     */
    public class IndexBanner extends RecyclerView.ViewHolder {
        Banner banner;

        public IndexBanner(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.itemIndexBanner);
        }

        /**
         * Rebuilds the carousel on every bind. It adds one image path and one empty title per
         * banner entry, so both lists stay the same length, then sets a Glide loader, a
         * three-second delay and autoplay before calling start.
         */
        public void initItem() {
            final List<Object> images = new ArrayList<>();
            final List<String> titles = new ArrayList<>();
            for (int i = 0; i < indexBean.getBanner_list().size(); i++) {
                images.add(indexBean.getBanner_list().get(i).getImg());
                titles.add("");
            }
            banner.setBannerStyle(1);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(context).load(path).into(imageView);
                }
            });
            banner.setImages(images);
            banner.setBannerAnimation(Transformer.Default);
            banner.setBannerTitles(titles);
            banner.setDelayTime(3000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            bannerClick(position);
                        }
                    })
                    .start();
        }

        /**
         * Routes a tapped slide by its type. "view" opens a web page with its title and url.
         * "category" opens goodslist1 filtered by its cid and filter_attr, sorted by sort_order
         * descending. Any other type, including null, opens the goods page by tag and id. A null
         * entry does nothing.
         */
        private void bannerClick(int position) {
            // position indexes the banner list directly, matching the order in which initItem
            // added the images.
            IndexBean.BannerListBean bannerListBean = indexBean.getBanner_list().get(position);
            if (bannerListBean != null) {
                if (TextUtils.equals(bannerListBean.getType(), "view")) {
                    UiHelper.toWebActivity(context, bannerListBean.getTitle(), bannerListBean.getUrl());
                } else if (TextUtils.equals(bannerListBean.getType(), "category")) {
                    Intent intent = new Intent(context, goodslist1.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", bannerListBean.getCid());
                    bundle.putString("keywords", "");
                    bundle.putString("filter_attr", bannerListBean.getFilter_attr());
                    bundle.putString("order", "sort_order");
                    bundle.putString("by", "desc");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    UiHelper.indexGood(context, bannerListBean.getGoods_type_tag(), bannerListBean.getGoods_id());
                }
            }
        }


    }

    /**
     * Replaces the whole data source and redraws every row; passing null empties the list because
     * getItemCount then returns zero.
     */
    public void setIndexBean(IndexBean indexBean) {
        this.indexBean = indexBean;
        notifyDataSetChanged();
    }

    public IndexFloorAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case R.layout.item_index_banner:
                // Passing the parent with attachToRoot false gives the row the parent's layout
                // params while RecyclerView attaches the view itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_index_banner, parent, false);
                holder = new IndexBanner(view);
                break;
            case R.layout.item_index_floor:
                view = LayoutInflater.from(context).inflate(R.layout.item_index_floor, parent, false);
                holder = new HomeViewHolderOne(view);
                break;
            case R.layout.item_index_floor_festival:
                view = LayoutInflater.from(context).inflate(R.layout.item_index_floor_festival, parent, false);
                holder = new FestivalViewHolder(view);
                break;
            case R.layout.item_index_floor_list:
                view = LayoutInflater.from(context).inflate(R.layout.item_index_floor_list, parent, false);
                holder = new HomeViewHolderTwo(view);
                break;
            case R.layout.item_index_floor_special_offer:
                view = LayoutInflater.from(context).inflate(R.layout.item_index_floor_special_offer, parent, false);
                holder = new HomeViewHolder(view);
                break;
            case R.layout.item_index_head:
                view = LayoutInflater.from(context).inflate(R.layout.item_index_head, parent, false);
                holder = new IndexTabViewHolder(view);
            default:
                break;
        }
        return holder;
    }

    /**
     * 获取item 的type 设置对应item的条目布局
     */
    @Override
    public int getItemViewType(int position) {
        // Stores the shifted position in the shared field as a side effect. For example, position
        // 5 gives index 4, a single-image floor, and position 14 gives index 13, the last grid
        // floor.
        index = position - 1;
        switch (index) {
            case -1:
                return R.layout.item_index_banner;
            case 0:
                return R.layout.item_index_head;
            case 1:
                return R.layout.item_index_floor_festival;
            case 2:
                return R.layout.item_index_floor_special_offer;
            case 3:
            case 4:
            case 5:
            case 6:
                return R.layout.item_index_floor;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return R.layout.item_index_floor_list;
            // Reached only for positions beyond 14, which getItemCount never yields.
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IndexBanner) {//广告栏
            ((IndexBanner) holder).initItem();
        } else if (holder instanceof IndexTabViewHolder) {
            ((IndexTabViewHolder) holder).initItem();
        } else if (holder instanceof FestivalViewHolder) {//节庆专场
            ((FestivalViewHolder) holder).initItem();
        } else if (holder instanceof HomeViewHolder) {//特别推荐
            ((HomeViewHolder) holder).initItem();
        } else if (holder instanceof HomeViewHolderOne) {
            ((HomeViewHolderOne) holder).initItem();
        } else if (holder instanceof HomeViewHolderTwo) {
            ((HomeViewHolderTwo) holder).initItem();
        }
    }

    @Override
    public int getItemCount() {
        return (null == indexBean) ? 0 : count;
    }


    /**
     * Special-offer floor with two grids, one of categories and one of goods.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.index_special_offer_1)
        MyGridView index_special_offer_1;
        @BindView(R.id.index_special_offer_2)
        MyGridView index_special_offer_2;

        @BindView(R.id.index_special_offer_title)
        nsy_tiao title;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // IndexFloorAdapter$HomeViewHolder_ViewBinding, which fails if any of the three views
            // is missing.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Creates new adapters on every bind, so the grids always show the bean's current
         * special_offer lists.
         */
        public void initItem() {
            title.settext("特 别 推 荐", "S  p  e  c  i  a  l    O  f  f  e  r", 2);
            List<IndexBean.CategoryBean> category = indexBean.getSpecial_offer().getCategory();
            List<GoodIndex> goodIndexes = indexBean.getSpecial_offer().getGoods_list();
            IndexSpecial1Adapter indexSpecial1Adapter = new IndexSpecial1Adapter(category, context);
            index_special_offer_1.setAdapter(indexSpecial1Adapter);
            IndexSpecial2Adapter indexSpecial2Adapter = new IndexSpecial2Adapter(goodIndexes, context);
            index_special_offer_2.setAdapter(indexSpecial2Adapter);
        }
    }


    /**
     * Single-image floor used for index 3 to 6 (positions 4 to 7); tapping the image opens the
     * goods page of the floor's first category.
     */
    public class HomeViewHolderOne extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index_floor_image)
        ImageView imageView;
        @BindView(R.id.item_index_floor_title)
        nsy_tiao titleText;

        /**
         * The click listener reads these at tap time, so a tap uses the values from the latest
         * initItem.
         */
        String id = "";
        String goods_type = "";//跳转类型

        public HomeViewHolderOne(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void initItem() {
            // Image height keeps a 750 by 470 ratio against screen width; for example, a width of
            // 1080 px gives 1080 * 470 / 750 = 676 after integer division.
            int imageHeight = DensityUtil.getScreenWidth() * 470 / 750;
            ViewUtils.setviewhw_lin(imageView, ViewGroup.LayoutParams.MATCH_PARENT, imageHeight, 0, 0, 0, 0);

            // Each floor uses only element 0 of its category list, so that list needs at least one
            // entry.
            String url = "";
            if (index == 3) {
                titleText.settext("新 品 推 荐", "N  e  w    P  r  o  d  u  c  t ", 2);
                url = indexBean.getNew_product().getCategory().get(0).getImg();
                id = indexBean.getNew_product().getCategory().get(0).getGoods_id();
                goods_type = indexBean.getNew_product().getCategory().get(0).getGoods_type_tag();
            } else if (index == 4) {
                titleText.settext("设 计 师 款", "D  e  s  i  g  n  e  r    D  u  d  s", 2);
                url = indexBean.getDesigner_duds().getCategory().get(0).getImg();
                id = indexBean.getDesigner_duds().getCategory().get(0).getGoods_id();
                goods_type = indexBean.getDesigner_duds().getCategory().get(0).getGoods_type_tag();
            } else if (index == 5) {
                titleText.settext("限 量 发 售", "L  i  m  i  t  e  d   R  e  l  e  a  s  e", 2);
                url = indexBean.getLimited_release().getCategory().get(0).getImg();
                goods_type = indexBean.getLimited_release().getCategory().get(0).getGoods_type_tag();
                id = indexBean.getLimited_release().getCategory().get(0).getGoods_id();
            } else if (index == 6) {
                titleText.settext("精 品 推 荐", "R  e  c  o  m  m  e  n  d  e  d", 2);
                url = indexBean.getRecommended().getCategory().get(0).getImg();
                id = indexBean.getRecommended().getCategory().get(0).getGoods_id();
                goods_type = indexBean.getRecommended().getCategory().get(0).getGoods_type_tag();
            } else {
                url = "";
            }
            ImageUtils.setImage(context, url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiHelper.indexGood((Activity) context, goods_type, id);
                }
            });
        }
    }

    /**
     * Two-column goods grid used for index 7 to 13; each floor draws from a different goods list
     * of the bean.
     */
    public class HomeViewHolderTwo extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index_floor_grid)
        RecyclerView mRecyclerView;

        @BindView(R.id.item_index_floor_title)
        nsy_tiao titleText;
        /**
         * Holds the list shown last, and an index outside 7 to 13 keeps the previous one. The item
         * click handler reads it at tap time.
         */
        private List<GoodIndex> list;

        public HomeViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void initItem() {
            if (index == 7) {
                titleText.settext("品质永生花", "P o p u l a r    i m m o r t a l    f l o w e r", 2);
                list = indexBean.getRecommendation().getGoods_list();
            } else if (index == 8) {
                titleText.settext("高端珠宝推荐", "H i g h  e n d    j e w e l r y", 2);
                list = indexBean.getHigh_jewelry().getGoods_list();
            } else if (index == 9) {
                titleText.settext("爆 款 蛋 糕", "H o t    s t y l e    c a k e", 2);
                list = indexBean.getPopularity_recommendation().getGoods_list();
            } else if (index == 10) {
                titleText.settext("网 红 鲜 花", "I n t e r n e t    C e l e b r a t i v e    F l o w e r", 2);
                list = indexBean.getInternet_celebrative_flower().getGoods_list();
            } else if (index == 11) {
                titleText.settext("进 口 鲜 花 ", "I m p o r t e d    F l o w e r", 2);
                list = indexBean.getImported_flower().getGoods_list();
            } else if (index == 12) {
                titleText.settext("生 活 鲜 花", "B o t t l e    F l o w e r", 2);
                list = indexBean.getBottle_flower().getGoods_list();
            } else if (index == 13) {
                // Index 13, the final row, shows the liked-goods list that loadMore extends.
                titleText.settext("猜 你 喜 欢", "R  e  c  o  m  m  e  n  d  e  d", 2);
                list = indexBean.getLike_recommendation().getLike_recommendation();
            }

            Log.i(TAG, "initItem: ");
            // Holders are rebound many times; checking the count keeps a new spacing decoration
            // from stacking on each bind and widening the gaps.
            if (mRecyclerView.getItemDecorationCount() == 0) {
                mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(0, 0, 0, 10));//item的左右间距
            }
            // A fresh two-column manager and adapter on each bind point the grid at the list
            // chosen above.
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            IndexGoodListAdapter indexGoodListAdapter = new IndexGoodListAdapter(context, list);
            mRecyclerView.setAdapter(indexGoodListAdapter);
            indexGoodListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void itemClickListener(View view, int position) {
                    UiHelper.indexGood((Activity) context, list.get(position).getGoods_type_tag(), list.get(position).getGoods_id());
                }
            });
            System.gc();


        }

        /**
         * Appends to the bean's own liked-goods list, the same list that index 13 displays, then
         * redraws all rows so the grid is rebuilt with the longer list.
         */
        public void loadMore(List<GoodIndex> like_recommendation) {
            indexBean.getLike_recommendation().getLike_recommendation().addAll(like_recommendation);
            notifyDataSetChanged();
        }


    }


    /**
     * Festival floor with a header image and a two-column grid of the festival goods.
     */
    public class FestivalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_index_floor_title)
        ImageView festival_title;
        @BindView(R.id.item_index_floor_grid)
        RecyclerView festival_list;

        public FestivalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void initItem() {
            String imgUrl = indexBean.getFestival_twitter().getFloor_img();
            // An empty or null floor image URL falls back to the bundled festival title image.
            if (TextUtils.isEmpty(imgUrl)) {
                ImageUtils.setImage(context, R.mipmap.index_floor_festival_title, festival_title);
            } else {
                ImageUtils.setImage(context, imgUrl, festival_title);
            }

            // The raw list is cast to GoodIndex only when an item is clicked, so it must hold
            // GoodIndex objects.
            List list = indexBean.getFestival_twitter().getGoods_list();
            festival_list.setLayoutManager(new GridLayoutManager(context, 2));
            IndexFestivalListAdapter indexFestivalListAdapter = new IndexFestivalListAdapter(context, list);
            festival_list.setAdapter(indexFestivalListAdapter);
            indexFestivalListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void itemClickListener(View view, int position) {
                    UiHelper.indexGood((Activity) context, ((GoodIndex) list.get(position)).getGoods_type_tag(), ((GoodIndex) list.get(position)).getGoods_id());

                }
            });

        }
    }

    /**
     * Header row with a horizontal strip of menu tabs and a coupon image; its views are found with
     * findViewById rather than through ButterKnife.
     */
    public class IndexTabViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        ImageView imageView;
        public IndexTabViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvItemIndexHead);
            imageView = itemView.findViewById(R.id.Img_coupon);
        }

        /**
         * Creates a new tab adapter on each bind and feeds it menu_list1. The coupon image is
         * shown only when the festival bonus flag is set.
         */
        public void initItem(){
            TabHomeAdapter tabHomeAdapter = new TabHomeAdapter(context);
            recyclerView.setAdapter(tabHomeAdapter);
           LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
           linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
           recyclerView.setLayoutManager(linearLayoutManager);
           tabHomeAdapter.setList(indexBean.getMenu_list1());
            imageView.setVisibility(indexBean.getFestival_bonus().isIs_show_bonus()?View.VISIBLE:View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setOnRVItemClickListener must have been called before the coupon image is
                    // tapped.
                    onRVItemClickListener.onClick214();
                }
            });
        }
    }

    /**
     * Callback for the coupon image in the header row; the adapter calls its single method on each
     * tap.
     */
    public interface OnRVItemClickListener{
        void onClick214();
    }

    /**
     * Adds more liked goods to the last row by looking up the holder at count - 1, position 14,
     * which is the index 13 grid. If that row is not currently laid out, the lookup returns null,
     * the instanceof test fails, and the new goods are not added.
     */
    public void updateItemData(RecyclerView mRecyclerView, List<GoodIndex> goodIndexes) {
        this.onCreateAdapter = false;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(count - 1);
        if (viewHolder instanceof HomeViewHolderTwo) {
            ((HomeViewHolderTwo) viewHolder).loadMore(goodIndexes);
        }
    }
}
