/*
 * Writes each attribution event name through LogUtils.e with a fixed prefix; nothing else is done
 * with the event.
 */
package com.syredor.gratise.tracking;

import com.wdjk.jrweidlib.utils.LogUtils;

/**
 * Stand-in for the attribution SDK, an ad service that is not rebuilt: the event is only logged.
 */
public class AttributionTracker {
    public static void trackEvent(String event) {
        LogUtils.e("attribution event--->" + event);
    }
}
