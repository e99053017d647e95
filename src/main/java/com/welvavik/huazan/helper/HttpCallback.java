/*
 * Callback pair that reports a request's result string, or an error code with a message.
 */
package com.welvavik.huazan.helper;

public interface HttpCallback {

    void onSuccess(String result);

    void onFail(int code, String error);

}
