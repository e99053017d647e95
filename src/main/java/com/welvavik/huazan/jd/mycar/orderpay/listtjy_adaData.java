/*
 * Pairs an id string with a text string; the constructor sets both fields, and setContext writes
 * the contxt field.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

public class listtjy_adaData {

    String id,contxt;

    public listtjy_adaData(String id, String contxt) {
        this.id = id;
        this.contxt = contxt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContxt() {
        return contxt;
    }

    public void setContext(String contxt) {
        this.contxt = contxt;
    }
}
