/*
 * A process-wide registry of NoticeListeners keyed by string tags, delivering an object either to
 * every listener or to those under one tag. tags and listeners are parallel lists, where index i
 * of tags names the listener at index i, and dataCheck throws after a removal if their lengths
 * differ. Delivery runs on the caller's thread, and only getInstance is synchronized.
 */
package com.welvavik.huazan.utils;

import java.util.ArrayList;
import java.util.List;

public class ListenerManager {
    private static final String TAG = "ListenerManager";
    private static ListenerManager listenerManager;
    private List<NoticeListener> listeners = new ArrayList<>();
    private List<String> tags = new ArrayList<>();

    public synchronized static ListenerManager getInstance() {
        if (listenerManager == null) {
            synchronized (ListenerManager.class) {
                if (listenerManager == null) {
                    listenerManager = new ListenerManager();
                }
            }
        }
        return listenerManager;
    }

    /**
     * 为广播添加监听器
     *
     * @param listener 监听器
     * @param tag      需要接收广播的识别码
     */
    public void addListener(NoticeListener listener, String tag) {
        // A tag may be registered several times; every such entry is kept and receives
        // sendBroadCast for that tag.
        listeners.add(listener);
        tags.add(tag);
    }

    /**
     * 根据唯一tag删除对应的监听器
     *
     * @param tag 监听器的识别码
     */
    public void removeListener(String tag) {
        if (tags.contains(tag)) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).equals(tag)) {
                    // remove(Object) drops the first matching tag, which is the one at i because
                    // earlier matches are already gone; i-- then rechecks the element that shifted
                    // into i.
                    tags.remove(tag);
                    listeners.remove(i);
                    i--;
                }
            }
        }
        dataCheck();
    }

    /**
     * 清除所监听所有监听器;
     */
    public void removeAllListener() {
        listeners = new ArrayList<>();
        tags = new ArrayList<>();
    }

    /**
     * 发送全部广播
     *
     * @param obj 传输的数据
     */
    public void sendAllBroadCast(Object obj) {
        for (NoticeListener listener : listeners) {
            listener.noticeAllListen(obj);
        }
    }

    /**
     * 发送单播
     *
     * @param tag 需要接受广播的地址
     * @param obj 传输的数据
     */
    public void sendBroadCast(String tag, Object obj) {
        if (tags.contains(tag)) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).equals(tag)) {
                    listeners.get(i).noticeListen(obj);
                }
            }
        }
    }

    /**
     * 检查是否出现异常
     */
    private void dataCheck() {
        if (tags.size() != listeners.size()) {
            throw new ArrayIndexOutOfBoundsException("tags.size() = " + tags.size() + "，listeners.size() = " + listeners.size());
        }
    }


}
