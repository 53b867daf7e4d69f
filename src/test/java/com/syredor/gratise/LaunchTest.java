/*
 * Checks what a launch does by itself: it shows the index, sends the device activation once, and
 * handles the install referrer broadcast. The referrer must be stored, passed on to a started
 * service, and sent as a header on index requests, including after the application is created
 * again.
 */
package com.syredor.gratise;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.syredor.gratise.presenter.IndexPresenter;
import com.wdjk.jrweidlib.utils.SPUtils;

import org.junit.Test;

public class LaunchTest extends ScreenTest {

    @Test
    public void launchShowsIndexAndActivatesOnce() {
        // A fresh install is signed out, so the index shows an empty mobile.
        assertEquals("{\"mobile\":\"\"}", result());
        await(() -> SPUtils.getBoolean(activity, "is_upload_activation", false) ? true : null);
        int activations = server.received("/up/new_activation").size();

        // A second launch, with the flag already set, must send no new activation.
        launch();
        assertEquals(activations, server.received("/up/new_activation").size());
    }

    /**
     * Fetches the index once and reads the referrer header from the last request on /index/index.
     */
    private String lastIndexReferrer() {
        show(() -> new IndexPresenter(activity, activity).getIndex(false));
        return lastReceived("/index/index").getHeader("referrer");
    }

    @Test
    public void installReferrerIsStoredAndSentNowAndOnNextLaunch() {
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(activity.getPackageName()).putExtra("referrer", "utm_source=partner"));
        // Idling the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=partner", SPUtils.getString(activity, "referrer", ""));
        Intent campaign = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("utm_source=partner", campaign.getStringExtra("referrer"));
        assertEquals("utm_source=partner", lastIndexReferrer());

        // The common header is cleared and Application.onCreate is run again, which checks that
        // the referrer comes back from the stored value and not from the earlier header.
        HttpHeaders cleared = new HttpHeaders();
        cleared.put("referrer", "");
        OkHttpUtils.getInstance().addCommonHeaders(cleared);
        activity.getApplication().onCreate();
        assertEquals("utm_source=partner", lastIndexReferrer());
    }
}
