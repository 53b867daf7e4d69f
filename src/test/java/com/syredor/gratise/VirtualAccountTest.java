/*
 * Creates a virtual account for a new user and pulls it back, and checks the toast, the empty
 * result and the hidden loading view when no account exists yet.
 */
package com.syredor.gratise;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.syredor.gratise.presenter.VirtualAccountPresenter;

import org.junit.Before;
import org.junit.Test;

public class VirtualAccountTest extends ScreenTest {
    private VirtualAccountPresenter presenter;

    @Before
    public void makePresenter() {
        presenter = new VirtualAccountPresenter(activity, activity);
    }

    @Test
    public void createdAccountIsPulled() {
        signIn("0815000001");
        assertEquals("{\"code\":\"0\",\"data\":{},\"message\":\"ok\"}",
                show(() -> presenter.createVirtualAccount("VA", "BCA", "500000")));
        // The pulled account echoes the type, bank and amount, and va_number is the bank code
        // followed by the signed-in mobile.
        assertEquals("{\"amount\":\"500000\",\"bankType\":\"BCA\",\"payType\":\"VA\",\"va_number\":\"BCA0815000001\"}",
                show(presenter::pullVirtualAccount));
    }

    @Test
    public void noAccountYetFailsWithAnEmptyMessage() {
        signIn("0815000002");
        // Loading is shown and a non-empty failure text is set first, so the checks below show
        // that the failure ends loading and leaves an empty message.
        activity.loadBefore(0);
        activity.loadFailed("pending");
        assertEquals("No virtual account yet", toast(presenter::pullVirtualAccount));
        assertEquals("", result());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    }
}
