/*
 * Only the gallery item type is modeled; each image has a full-size URL and a thumbnail URL.
 */
package com.welvavik.huazan.bean;

/**
 * 商品详情，goods.php?act=index 的 data.goods。只用到相册一项。
 */
public class GoodDetail {

    /**
     * gallery 的一项
     */
    public static class GalleryBean {
        private String img_url;
        private String thumb_url;

        public String getImg_url() {
            return img_url;
        }

        public String getThumb_url() {
            return thumb_url;
        }
    }
}
