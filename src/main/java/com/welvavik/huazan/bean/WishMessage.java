/*
 * A greeting card title paired with a flag telling whether it is selected.
 */
package com.welvavik.huazan.bean;

/**
 * 祝福卡标题；select 为选中状态
 */
public class WishMessage {

    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }
}
