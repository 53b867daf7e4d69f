package com.wdjk.jrweidlib.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the jrweidlib utility library: facts about the device.
 */
public class DeviceUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
