package com.welvavik.huazan.view;

/**
 * 与 DefaultDialog 相同（Builder、OnSureClickListener 沿用 DefaultDialog 的）
 */
public class DefaultDialog1 extends DefaultDialog {
}
