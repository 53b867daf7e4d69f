/*
 * Drives IndexPresenter, plus one LoanPresenter call, against the StandInServer and checks what
 * the result view shows, which toasts appear and what SPUtils stores. The server lives for the
 * whole class, so each test that needs an account registers its own mobile number through signIn.
 * Each presenter call runs inside show or toast, which return only after the reply has been
 * handled on the main looper. Tests that need a refusal the StandInServer never gives swap in a
 * MockWebServer with canned replies through withServer.
 */
package com.syredor.gratise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syredor.gratise.presenter.IndexPresenter;
import com.syredor.gratise.presenter.LoanPresenter;
import com.wdjk.jrweidlib.utils.CryptoUtils;
import com.wdjk.jrweidlib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class IndexTest extends ScreenTest {
    /**
     * An order id varies from run to run, so an order reply is matched by pattern: GR followed by
     * digits, with status reviewing.
     */
    private static final String ORDER = "\\{\"order_id\":\"GR\\d+\",\"status\":\"reviewing\"}";
    private IndexPresenter presenter;

    @Before
    public void makePresenter() {
        // The activity is passed as both arguments, so replies land in its result view and its
        // loading indicator.
        presenter = new IndexPresenter(activity, activity);
    }

    @Test
    public void indexMeShowsTheSignedInMobile() {
        signIn("0812000001");
        assertEquals("{\"mobile\":\"0812000001\"}", show(presenter::IndexMe));
    }

    @Test
    public void accountKitLoginStoresTokenThatNextRequestsCarry() {
        String token = JSON.parseObject(show(() -> presenter.accountKitLogin("ak-code-1"))).getString("token");
        assertEquals(token, SPUtils.getString(activity, "token", ""));
        // The token stored above is the one sent on the next request, and the test expects IndexMe
        // to answer for it with an empty mobile.
        assertEquals("{\"mobile\":\"\"}", show(presenter::IndexMe));
    }

    @Test
    public void activationIsRepeatedAfterARefusalOnly() throws Exception {
        // The launch already sent an activation. Wait until it succeeded and set the flag, then
        // clear the flag so that activeDevice will try again.
        await(() -> SPUtils.getBoolean(activity, "is_upload_activation", false) ? true : null);
        SPUtils.putBoolean(activity, "is_upload_activation", false);
        MockWebServer refusing = new MockWebServer();
        // A single encrypted reply with code 1. The request reaches this server once, and the flag
        // must stay false after the refusal.
        refusing.enqueue(new MockResponse().setBody(CryptoUtils.encrypt("{\"code\":\"1\",\"message\":\"busy\"}")));
        withServer(refusing, () -> {
            presenter.activeDevice();
            settle();
        });
        assertEquals(1, refusing.getRequestCount());
        assertFalse(SPUtils.getBoolean(activity, "is_upload_activation", false));

        // Counting starts here. The first of the next two calls is expected to send, because the
        // flag is false. The second is expected to be skipped, because the first set the flag. The
        // result is exactly one more request.
        int sent = server.received("/up/new_activation").size();
        presenter.activeDevice();
        settle();
        presenter.activeDevice();
        settle();
        assertEquals(sent + 1, server.received("/up/new_activation").size());
    }

    @Test
    public void applyLoanResetsApplySourceOnlyAfterAResult() {
        SPUtils.putInt(activity, "apply_source", 2);
        SPUtils.putBoolean(activity, "is_modify_data", true);
        // While signed out, applyLoan ends in a toast, and apply_source keeps its value 2 because
        // it is reset only after a result.
        assertEquals("Please log in first", toast(() -> presenter.applyLoan(1, 7)));
        assertEquals(2, SPUtils.getInt(activity, "apply_source", 0));

        signIn("0812000002");
        assertTrue(show(() -> presenter.applyLoan(1, 7)).matches(ORDER));
        // After the order reply, apply_source becomes 0 and is_modify_data becomes false, while
        // the request body still carried the earlier value 2.
        assertEquals(0, SPUtils.getInt(activity, "apply_source", -1));
        assertFalse(SPUtils.getBoolean(activity, "is_modify_data", true));
        assertTrue(lastReceived("/index/apply").getBody().readUtf8().contains("\"apply_source\":2"));
    }

    @Test
    public void loanScreenApplyLoanEndsLoading() {
        signIn("0812000003");
        SPUtils.putInt(activity, "apply_source", 3);
        // The loading state is started first, so the check below shows that LoanPresenter's
        // applyLoan ends it.
        activity.loadBefore(0);
        assertTrue(show(() -> new LoanPresenter(activity, activity).applyLoan(2, 14)).matches(ORDER));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(0, SPUtils.getInt(activity, "apply_source", -1));
    }

    @Test
    public void cancelChangesTheOrdersStatus() {
        signIn("0812000004");
        String orderId = JSON.parseObject(show(() -> presenter.applyLoan(1, 7))).getString("order_id");
        show(() -> presenter.cancleOrder(orderId));
        // Progress reports the latest order, which is the one just cancelled, so it must show the
        // same id with status cancelled.
        assertEquals("{\"order_id\":\"" + orderId + "\",\"status\":\"cancelled\"}", show(presenter::getLoanProgress));
    }

    @Test
    public void cancelOfAnUnknownOrderIsRefused() {
        signIn("0812000005");
        // The failure text is set to empty beforehand, so an empty result after the toast shows
        // that the refusal put nothing else on screen.
        activity.loadFailed("");
        assertEquals("Unknown order", toast(() -> presenter.cancleOrder("GR0")));
        assertEquals("", result());
    }

    @Test
    public void progressShowsTheLatestOrder() {
        signIn("0812000006");
        show(() -> presenter.applyLoan(1, 7));
        String latest = show(() -> presenter.applyLoan(2, 14));
        // The second order is the latest, so progress must equal its reply exactly and not the
        // first order's.
        assertEquals(latest, show(presenter::getLoanProgress));
    }

    @Test
    public void indexShowsMobileAndOrderWithLoadingOnlyWhenAsked() {
        signIn("0812000007");
        String order = show(() -> presenter.applyLoan(1, 7));
        // Recorded dialogs are cleared, so a null latest dialog proves that getIndex(false) opened
        // none.
        ShadowDialog.reset();
        String index = show(() -> presenter.getIndex(false));
        assertNull(ShadowDialog.getLatestDialog());
        // The expected index is the mobile field followed by the order reply without its opening
        // brace, so the order's fields come right after the mobile in one object.
        assertEquals("{\"mobile\":\"0812000007\"," + order.substring(1), index);

        // getIndex(true) shows a loading dialog at once. The dialog must still be showing before
        // settle lets the reply through, and must be dismissed after it.
        presenter.getIndex(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkVersionComparesTheInstalledVersion() {
        // The request reports installed version 1.0, and the reply asks for an update to 1.2.0.
        assertEquals("{\"need_update\":true,\"version\":\"1.2.0\"}", show(presenter::checkVersion));
        assertTrue(lastReceived("/index/check_version").getBody().readUtf8().contains("\"version\":\"1.0\""));
    }

    @Test
    public void configDataStoresItsSections() throws Exception {
        // The first canned reply has no data, and the second carries a bare list as data. After
        // both, config_version must still be empty, so neither reply is stored as a config.
        MockWebServer empty = new MockWebServer();
        empty.enqueue(new MockResponse().setBody(CryptoUtils.encrypt("{\"code\":\"0\",\"message\":\"ok\"}")));
        empty.enqueue(new MockResponse().setBody(CryptoUtils.encrypt("{\"code\":\"0\",\"data\":[\"BCA\"]}")));
        withServer(empty, () -> {
            presenter.getConfigData("6");
            settle();
            presenter.getConfigData("6");
            settle();
        });
        assertEquals("", SPUtils.getString(activity, "config_version", ""));

        // With version 7 against the StandInServer, the version is stored together with its
        // sections: the pay bank list, and user info holding a marital key.
        presenter.getConfigData("7");
        settle();
        assertEquals("7", SPUtils.getString(activity, "config_version", ""));
        assertEquals("[\"BCA\",\"BNI\",\"Permata\"]", SPUtils.getString(activity, "pay_bank", ""));
        assertTrue(SPUtils.getString(activity, "user_info", "").contains("\"marital\""));
    }
}
