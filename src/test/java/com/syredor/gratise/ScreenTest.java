/*
 * Gives each test a freshly launched MainActivity, plus helpers that run a presenter call and wait
 * for what it puts on screen. One StandInServer runs per test class. Its URL goes into the
 * okhttputils.server property, which OkHttpRequest reads on every request to replace the host and
 * port. The helpers poll: await idles the main looper, where every callback is posted, until a
 * condition gives non-null. Before running a job, show clears the result view and toast clears the
 * recorded toasts, so only the new outcome counts.
 */
package com.syredor.gratise;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.syredor.gratise.presenter.AccountPresenter;
import com.syredor.gratise.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs the app in Robolectric against the stand-in server: each test starts on a fresh install,
 * with MainActivity launched and its index shown. Presenters run with the activity as their view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Shared by every test in a class, so accounts and received requests from earlier tests remain
     * on it. Tests that count requests first take a count to compare against.
     */
    protected static StandInServer server;
    protected MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // start returns the base URL whose scheme, host and port OkHttpRequest puts on every
        // request, keeping the request's own path and query.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void launchApp() {
        // A fresh install holds no token or referrer; the shared client may still hold an earlier
        // test's, so they are cleared through the same call that sets them.
        HttpHeaders cleared = new HttpHeaders();
        // The empty values are still sent as headers on every request, since buildRequest copies
        // every common header.
        cleared.put("Authorization", "");
        cleared.put("referrer", "");
        OkHttpUtils.getInstance().addCommonHeaders(cleared);
        activity = launch();
    }

    protected MainActivity launch() {
        // setup drives the activity to resumed and visible.
        MainActivity launched = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = launched.findViewById(R.id.result);
        // The method returns only once the first reply has put text in the result view, so each
        // test starts from a shown index.
        await(() -> result.length() > 0 ? result : null);
        return launched;
    }

    protected String result() {
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    /** Registers a new user, which signs them in, and gives what the screen shows. */
    protected String signIn(String mobile) {
        return show(() -> new AccountPresenter(activity, activity).register(mobile, "secret1", "secret1"));
    }

    /** The last request the stand-in received on a path. */
    protected static RecordedRequest lastReceived(String path) {
        List<RecordedRequest> received = server.received(path);
        // The lookup throws if nothing was received on the path, because the index would be -1.
        return received.get(received.size() - 1);
    }

    /** Runs a job with the app pointed at another server, then points it back at the stand-in. */
    protected static void withServer(MockWebServer other, Runnable job) throws IOException {
        // The server address is saved so it is restored even when the job throws. The other server
        // is shut down afterwards, so it serves only this job.
        String standIn = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, other.url("/").toString());
        try {
            job.run();
        } finally {
            System.setProperty(OkHttpUtils.SERVER_PROPERTY, standIn);
            other.shutdown();
        }
    }

    /** Runs a job on the screen and gives what the screen shows once its reply is handled. */
    protected String show(Runnable job) {
        ((TextView) activity.findViewById(R.id.result)).setText("");
        job.run();
        // Clearing the result first matters: await returns the first non-empty result, so leftover
        // text would be returned at once.
        return await(() -> result().isEmpty() ? null : result());
    }

    /** Runs a job and gives the text of the toast it ends with. */
    protected String toast(Runnable job) {
        ShadowToast.reset();
        job.run();
        // Blocks until a toast appears. A job that shows no toast fails after ten seconds.
        return await(ShadowToast::getTextOfLatestToast);
    }

    /** Waits until no request is running, then lets the main looper handle what they posted. */
    protected static void settle() {
        // Waits while OkHttp calls are still in flight. The idle afterwards then runs what the
        // last calls posted to the main looper just before they finished.
        await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper handle replies until the condition gives a value. */
    protected static <T> T await(Supplier<T> condition) {
        // The limit is checked after each attempt, so the condition is always tried at least once.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Robolectric runs the main looper on the test thread, so posted callbacks run only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // Sleeping between polls gives OkHttp's threads time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
