/*
 * One filter group: an id, the group name and its options. shaixuan always passes "0" as the id,
 * and only the name and options have getters.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

import java.util.List;

/**
 * 筛选分组：分组名和它的筛选项
 */
public class fenlei2ji_adaData {
    String id;
    String name;
    List<fenleizi_adaData> data;

    public fenlei2ji_adaData(String id, String name, List<fenleizi_adaData> data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public List<fenleizi_adaData> getData() {
        return data;
    }
}
