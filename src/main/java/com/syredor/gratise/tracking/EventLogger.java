/*
 * Writes each analytics event name through LogUtils.e with its own prefix, so the two trackers'
 * log lines can be told apart.
 */
package com.syredor.gratise.tracking;

import com.wdjk.jrweidlib.utils.LogUtils;

/**
 * Stand-in for the analytics SDK, an ad service that is not rebuilt: the event is only logged.
 */
public class EventLogger {
    public static void logEvent(String event) {
        LogUtils.e("analytics event--->" + event);
    }
}
