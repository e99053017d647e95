/*
 * Holds a shadow color and a radius in pixels, with chained setters; ShadowViewHelper reads both.
 * Unset values are 0, which gives a transparent color and no shadow.
 */
package com.welvavik.huazan.view.Shadow;

/**
 * 阴影参数：颜色和半径（px），链式设置。
 */
public class ShadowProperty {
    private int shadowColor;
    private int shadowRadius;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }
}
