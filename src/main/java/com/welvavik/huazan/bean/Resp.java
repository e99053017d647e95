package com.welvavik.huazan.bean;

/**
 * 接口返回 {status, msg, data}，data 的类型由 T 决定
 */
public class Resp<T> extends Base {
    private T data;

    public T getData() {
        return data;
    }

    /**
     * status 为 1 即成功
     */
    public boolean OK() {
        return getStatus() == 1;
    }
}
