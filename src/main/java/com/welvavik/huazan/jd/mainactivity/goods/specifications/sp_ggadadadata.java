/*
 * Holds one spec group: an id, the title shown above its options, and the option list that the
 * adapter reads and mutates in place.
 */
package com.welvavik.huazan.jd.mainactivity.goods.specifications;

import java.util.List;

/**
 * 一组规格：标题和它的可选项
 */
public class sp_ggadadadata {
    String id, title;
    List<sp_ggadadadata1> list;

    public sp_ggadadadata(String id, String title, List<sp_ggadadadata1> list) {
        this.id = id;
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<sp_ggadadadata1> getList() {
        return list;
    }
}
