/*
 * One search history entry; str holds the text and has only a getter.
 */
package com.welvavik.huazan.jd.mainactivity.fenlei.ss;

/**
 * 搜索历史一条
 */
public class fenlei_ssadadata {
    String str;

    public String getStr() {
        return str;
    }
}
