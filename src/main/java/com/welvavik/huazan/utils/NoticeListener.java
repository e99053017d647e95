/*
 * Callback pair for ListenerManager: noticeListen gets tagged sends, noticeAllListen gets sends to
 * everyone.
 */
package com.welvavik.huazan.utils;

/**
 * NoticeListener监听器
 *
 */
public interface NoticeListener {
    void noticeListen(Object obj);

    void noticeAllListen(Object obj);
}
