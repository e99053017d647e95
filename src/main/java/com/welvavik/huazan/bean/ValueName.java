package com.welvavik.huazan.bean;

/**
 * 商品属性的一项（name/value）
 */
public class ValueName {
}
