/* Stand-in: the ByteDance (Ocean Engine) AppLog ad-attribution SDK (an analytics service, not served here). Only the members that the app calls; nothing is recorded or sent. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
