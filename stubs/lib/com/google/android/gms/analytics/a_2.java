package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wdjk.jrweidlib.utils.LogUtils;

/**
 * Stand-in for the analytics SDK's campaign receiver, an ad service that is not rebuilt: it only
 * logs the referrer it is handed.
 */
public class a_2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("campaign referrer--->" + intent.getStringExtra("referrer"));
    }
}
