/*
 * A category list row with six strings set once by the constructor: image, category id, filter
 * attribute, order field, direction and name. Getters expose image, cid, filter_attr and name.
 */
package com.welvavik.huazan.jd.mainactivity;

/**
 * 分类列表的一行：图片、分类 id、筛选条件、排序字段与方向、名称
 */
public class Fleada_data {

    String img, cid, filter_attr, order, by, name;

    public Fleada_data(String img, String cid, String filter_attr, String order, String by, String name) {
        this.img = img;
        this.cid = cid;
        this.filter_attr = filter_attr;
        this.order = order;
        this.by = by;
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public String getCid() {
        return cid;
    }

    public String getFilter_attr() {
        return filter_attr;
    }

    public String getName() {
        return name;
    }
}
