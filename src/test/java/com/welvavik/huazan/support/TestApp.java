package com.welvavik.huazan.support;

import com.welvavik.huazan.base.App;
import com.welvavik.huazan.utils.ListenerManager;
import com.welvavik.huazan.view.PayActivity;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties). After each test the answers of its requests still under way
 * are waited for and handled, so that none reaches the next test (its looper, dialogs, toasts, static handlers); and
 * its screens, which stay registered (static) for notices and pay results, are dropped, as they are gone on a device.
 */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Shop.settle();
        ListenerManager.getInstance().removeAllListener();
        PayActivity.instance = null;
    }
}
