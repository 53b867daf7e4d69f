package com.wdjk.jrweidlib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the jrweidlib utility library: short toasts.
 */
public class ToastUtils {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
