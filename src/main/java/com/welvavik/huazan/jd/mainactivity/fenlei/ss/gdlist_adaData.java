/*
 * A goods list row with image URL, name, price and sales count as strings; it has getters only.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

/**
 * 商品列表项：图片、名称、价格、销量
 */
public class gdlist_adaData {
    String url;
    String name;
    String price;
    String sale_number;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_number() {
        return sale_number;
    }
}
