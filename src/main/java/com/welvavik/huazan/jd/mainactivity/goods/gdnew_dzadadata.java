/*
 * One delivery-area choice with an id, its display text and a selected flag. Only the flag can
 * change after construction, through setT_selsec.
 */
package com.welvavik.huazan.jd.mainactivity.goods;

/**
 * 配送区域的一项（省/市/区）；t_selsec 为是否选中
 */
public class gdnew_dzadadata {
    String id, text;
    boolean t_selsec;

    public gdnew_dzadadata(String id, String text, boolean t_selsec) {
        this.id = id;
        this.text = text;
        this.t_selsec = t_selsec;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isT_selsec() {
        return t_selsec;
    }

    public void setT_selsec(boolean t_selsec) {
        this.t_selsec = t_selsec;
    }
}
