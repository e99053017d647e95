/*
 * Home page model with one type per block: banners, a festival-coupon switch, a navigation menu, a
 * set of goods floors and the guess-you-like list. Every floor shares IndexGoodType, so
 * floor-rendering code can treat any floor the same way. The Chinese and English titles of a floor
 * are not taken from the response; they are set on the client through setTitle. A field stays null
 * when its block is missing from the response, so callers must check each one.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 首页数据（app_index）。HomeFragment 按字段逐个解析后放入；字段名即接口的 JSON 键。
 */
public class IndexBean {

    /**
     * Banner slides in the order the response lists them.
     */
    private List<BannerListBean> banner_list;
    /**
     * Only the show/hide switch is modeled.
     */
    private FestivalBonusBean festival_bonus;
    /**
     * The "1" suffix is part of the JSON key, so renaming this field stops it from matching the
     * key.
     */
    private List<MenuListBean> menu_list1;
    /**
     * The floors from here down share one type, and each one needs its own setTitle call before it
     * has titles.
     */
    private IndexGoodType festival_twitter;
    private IndexGoodType special_offer;
    private IndexGoodType new_product;
    private IndexGoodType designer_duds;
    private IndexGoodType limited_release;
    private IndexGoodType recommended;
    private IndexGoodType internet_celebrative_flower;
    private IndexGoodType imported_flower;
    private IndexGoodType new_goods;
    private IndexGoodType recommendation;
    /**
     * Unlike the floors above, these four expose only getters.
     */
    private IndexGoodType high_jewelry;
    private IndexGoodType popularity_recommendation;
    private IndexGoodType bottle_flower;
    /**
     * A wrapper whose own field repeats the key, so the list sits in like_recommendation nested
     * inside like_recommendation.
     */
    private LikeRecommendation like_recommendation;

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    public FestivalBonusBean getFestival_bonus() {
        return festival_bonus;
    }

    public void setFestival_bonus(FestivalBonusBean festival_bonus) {
        this.festival_bonus = festival_bonus;
    }

    public List<MenuListBean> getMenu_list1() {
        return menu_list1;
    }

    public void setMenu_list1(List<MenuListBean> menu_list1) {
        this.menu_list1 = menu_list1;
    }

    public IndexGoodType getFestival_twitter() {
        return festival_twitter;
    }

    public void setFestival_twitter(IndexGoodType festival_twitter) {
        this.festival_twitter = festival_twitter;
    }

    public IndexGoodType getSpecial_offer() {
        return special_offer;
    }

    public void setSpecial_offer(IndexGoodType special_offer) {
        this.special_offer = special_offer;
    }

    public IndexGoodType getNew_product() {
        return new_product;
    }

    public void setNew_product(IndexGoodType new_product) {
        this.new_product = new_product;
    }

    public IndexGoodType getDesigner_duds() {
        return designer_duds;
    }

    public void setDesigner_duds(IndexGoodType designer_duds) {
        this.designer_duds = designer_duds;
    }

    public IndexGoodType getLimited_release() {
        return limited_release;
    }

    public void setLimited_release(IndexGoodType limited_release) {
        this.limited_release = limited_release;
    }

    public IndexGoodType getRecommended() {
        return recommended;
    }

    public void setRecommended(IndexGoodType recommended) {
        this.recommended = recommended;
    }

    public IndexGoodType getInternet_celebrative_flower() {
        return internet_celebrative_flower;
    }

    public void setInternet_celebrative_flower(IndexGoodType internet_celebrative_flower) {
        this.internet_celebrative_flower = internet_celebrative_flower;
    }

    public IndexGoodType getImported_flower() {
        return imported_flower;
    }

    public void setImported_flower(IndexGoodType imported_flower) {
        this.imported_flower = imported_flower;
    }

    public IndexGoodType getNew_goods() {
        return new_goods;
    }

    public void setNew_goods(IndexGoodType new_goods) {
        this.new_goods = new_goods;
    }

    public IndexGoodType getRecommendation() {
        return recommendation;
    }

    public IndexGoodType getHigh_jewelry() {
        return high_jewelry;
    }

    public IndexGoodType getPopularity_recommendation() {
        return popularity_recommendation;
    }

    public IndexGoodType getBottle_flower() {
        return bottle_flower;
    }

    public LikeRecommendation getLike_recommendation() {
        return like_recommendation;
    }

    public void setLike_recommendation(LikeRecommendation like_recommendation) {
        this.like_recommendation = like_recommendation;
    }

    /**
     * 轮播图
     */
    public static class BannerListBean {
        /**
         * Every value, ids and the filter string included, stays text as sent.
         */
        private String img;
        private String title;
        private String type;
        private String url;
        private String cid;
        private String filter_attr;
        private String goods_type_tag;
        private String goods_id;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getCid() {
            return cid;
        }

        public String getFilter_attr() {
            return filter_attr;
        }

        public String getGoods_type_tag() {
            return goods_type_tag;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }

    /**
     * 节日优惠券
     */
    public static class FestivalBonusBean {
        /**
         * A primitive boolean, so it reads false when the key is missing.
         */
        private boolean is_show_bonus;

        public boolean isIs_show_bonus() {
            return is_show_bonus;
        }
    }

    /**
     * 导航菜单；浪漫精选的商品也按此解析（goods_id、goods_type_tag）
     */
    public static class MenuListBean {
        private String img;
        private String text;
        private String text1;
        private String type;
        private String cid;
        private String filter_attr;
        /**
         * order, by and page are kept as strings and passed on unparsed.
         */
        private String order;
        private String by;
        private String page;
        private String goods_id;
        private String goods_type_tag;

        public String getImg() {
            return img;
        }

        public String getText() {
            return text;
        }

        public String getText1() {
            return text1;
        }

        /**
         * text1 is the only field in the menu entry with a setter, so it is the one value callers
         * can replace after parsing.
         */
        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getType() {
            return type;
        }

        public String getCid() {
            return cid;
        }

        public String getFilter_attr() {
            return filter_attr;
        }

        public String getOrder() {
            return order;
        }

        public String getBy() {
            return by;
        }

        public String getPage() {
            return page;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_type_tag() {
            return goods_type_tag;
        }
    }

    /**
     * 一个商品楼层：商品列表、分类图片、楼层标题图；中英文标题由客户端设置
     */
    public static class IndexGoodType {
        /**
         * Goods cards and category tiles for this floor; either list may be null if the floor
         * lacks it.
         */
        private List<GoodIndex> goods_list;
        private List<CategoryBean> category;
        private String floor_img;
        private String zh;
        private String en;

        /**
         * Sets both titles together; until this is called, getZh and getEn return null.
         */
        public void setTitle(String zh, String en) {
            this.zh = zh;
            this.en = en;
        }

        public String getZh() {
            return zh;
        }

        public String getEn() {
            return en;
        }

        public List<GoodIndex> getGoods_list() {
            return goods_list;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public String getFloor_img() {
            return floor_img;
        }
    }

    /**
     * A category image tile that points to one product by goods_id and its type tag.
     */
    public static class CategoryBean {
        private String img;
        private String goods_id;
        private String goods_type_tag;

        public String getImg() {
            return img;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_type_tag() {
            return goods_type_tag;
        }
    }

    /**
     * 猜你喜欢
     */
    public static class LikeRecommendation {
        /**
         * Guess-you-like cards reuse GoodIndex, so they render like the floor goods.
         */
        private List<GoodIndex> like_recommendation;

        public List<GoodIndex> getLike_recommendation() {
            return like_recommendation;
        }
    }
}
