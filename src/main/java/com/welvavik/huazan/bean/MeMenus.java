/*
 * Holds one menu cell's icon and label as strings; the class has getters only, no setters.
 */
package com.welvavik.huazan.bean;

/**
 * “我的”页菜单格：图标（drawable 资源 id 的字符串）和文字
 */
public class MeMenus {
    private String image;
    private String menuText;

    public String getImage() {
        return image;
    }

    public String getMenuText() {
        return menuText;
    }
}
