/* Stand-in: the ByteDance (Ocean Engine) AppLog ad-attribution SDK (an analytics service, not served here). Only the members that the app calls; nothing is recorded or sent. */
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAutoTrackEnabled(boolean enabled) {
    }

    public void setLogEnable(boolean enabled) {
    }

    public void setEnablePlay(boolean enabled) {
    }

    public void setLogger(ILogger logger) {
    }
}
