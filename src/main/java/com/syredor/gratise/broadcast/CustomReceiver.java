/*
 * Receives a broadcast carrying a "referrer" extra and first hands the same intent to the Google
 * Analytics campaign receiver. It then saves the referrer under the preference key "referrer" and
 * registers it as a common "referrer" header on the shared OkHttpUtils instance.
 */
package com.syredor.gratise.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.wdjk.jrweidlib.utils.SPUtils;

public class CustomReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The same intent reaches CampaignTrackingReceiver first, before this receiver reads the
        // referrer.
        new CampaignTrackingReceiver().onReceive(context, intent);

        Bundle bundle = intent.getExtras();
        String referrer = "";
        if (bundle != null) {
            // Bundle.getString returns null when the key is missing, so null is what gets passed
            // on and logged as "null"; with no extras at all, the log shows the empty string.
            referrer = bundle.getString("referrer");

            SPUtils.putString(context, "referrer", referrer);

            HttpHeaders headers = new HttpHeaders();
            headers.put("referrer", referrer);
            OkHttpUtils.getInstance().addCommonHeaders(headers);

        }
        Log.i("hhhhhhh", "referrer-------->" + referrer);
    }
}
