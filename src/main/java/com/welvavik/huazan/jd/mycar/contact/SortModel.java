/*
 * Carries one sort letter, read through getSortLetters, for letter-ordered lists.
 */
package com.welvavik.huazan.jd.mycar.contact;

/**
 * 按首字母排序的一项；sortLetters 为首字母，"@"、"#" 见 PinyinComparator
 */
public class SortModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
