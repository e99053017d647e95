/* Stand-in: the 7moor customer-service chat SDK (a chat service, not served here). Only the members that the app calls; no chat is opened. */
package com.m7.imkfsdk;

import com.moor.imkf.listener.IMoorImageLoader;

public class KfStartHelper {
    private static final KfStartHelper instance = new KfStartHelper();
    private IMoorImageLoader imageLoader;
    /** The visitor of the last chat that was asked for; null before any. */
    private String userId;

    public static KfStartHelper getInstance() {
        return instance;
    }

    public void setImageLoader(IMoorImageLoader loader) {
        imageLoader = loader;
    }

    public void initSdkChat(String accessId, String userName, String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
