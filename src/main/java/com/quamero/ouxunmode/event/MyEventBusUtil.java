/*
 * Static wrappers over EventBus.getDefault(), so every caller registers on and posts to one shared
 * bus.
 */
package com.quamero.ouxunmode.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus的注册、注销与发送
 */
public class MyEventBusUtil {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(MyEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(MyEvent event) {
        // postSticky keeps only the latest event per class, so a new sticky MyEvent replaces the
        // previous one whatever its code.
        EventBus.getDefault().postSticky(event);
    }
}
