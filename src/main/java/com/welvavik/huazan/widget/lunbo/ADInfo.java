/*
 * Keeps one carousel page's two goods as parallel string arrays, where the same index in url,
 * content, price, goods_type_tag and id describes one item; only getters are declared, no setters.
 */
package com.welvavik.huazan.widget.lunbo;

/**
 * 轮播一页的两个商品：每个数组下标 0 为左边、1 为右边
 */
public class ADInfo {

    private String[] url;
    private String[] content;
    private String[] price;
    private String[] goods_type_tag;
    private String[] id;

    public String[] getUrl() {
        return url;
    }

    public String[] getContent() {
        return content;
    }

    public String[] getPrice() {
        return price;
    }

    public String[] getGoods_type_tag() {
        return goods_type_tag;
    }

    public String[] getId() {
        return id;
    }
}
