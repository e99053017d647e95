/*
 * One filter option: id is the value written into filter_attr, name is shown on screen, and selset
 * is its selected flag. selset is the only field that can change.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

/**
 * 筛选项：filter_attr 的 id、显示名、是否选中
 */
public class fenleizi_adaData {
    String id;
    String name;
    boolean selset;

    public fenleizi_adaData(String id, String name, boolean selset) {
        this.id = id;
        this.name = name;
        this.selset = selset;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelset() {
        return selset;
    }

    public void setSelset(boolean selset) {
        this.selset = selset;
    }
}
