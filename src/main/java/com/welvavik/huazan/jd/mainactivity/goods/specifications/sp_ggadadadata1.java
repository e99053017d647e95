/*
 * Holds one spec option: its id, the label shown on its button, and the mutable t_sele flag that
 * the adapter toggles to keep one selection per group.
 */
package com.welvavik.huazan.jd.mainactivity.goods.specifications;

/**
 * 规格的一项；t_sele 为是否选中
 */
public class sp_ggadadadata1 {
    boolean t_sele;
    String id, label;

    public sp_ggadadadata1(boolean t_sele, String id, String label) {
        this.t_sele = t_sele;
        this.id = id;
        this.label = label;
    }

    public boolean isT_sele() {
        return t_sele;
    }

    public void setT_sele(boolean t_sele) {
        this.t_sele = t_sele;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
