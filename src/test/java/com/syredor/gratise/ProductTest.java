/*
 * Drives ProductPresenter against the StandInServer's two-product catalogue. It checks the list,
 * the detail, the fixed product, an order made from a product, and the offset report. FLASH and
 * PLUS are the exact replies expected for ids 101 and 102, so replies are compared as text and key
 * order matters. The loading view is checked around the list and detail calls.
 */
package com.syredor.gratise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syredor.gratise.presenter.ProductPresenter;
import com.wdjk.jrweidlib.utils.CryptoUtils;

import org.junit.Before;
import org.junit.Test;

import okhttp3.HttpUrl;

public class ProductTest extends ScreenTest {
    private static final String FLASH = "{\"amount\":1000000,\"days\":7,\"id\":\"101\",\"name\":\"Gratise Flash\"}";
    private static final String PLUS = "{\"amount\":3000000,\"days\":14,\"id\":\"102\",\"name\":\"Gratise Plus\"}";
    private ProductPresenter presenter;

    @Before
    public void makePresenter() {
        presenter = new ProductPresenter(activity, activity);
    }

    private int loading() {
        return activity.findViewById(R.id.loading).getVisibility();
    }

    @Test
    public void productListShowsTheCatalogue() {
        assertEquals("{\"list\":[" + FLASH + "," + PLUS + "]}", show(presenter::getProductList));
        assertEquals(View.GONE, loading());
    }

    @Test
    public void productDetailShowsLoadingThenTheProduct() {
        // The check inside the job runs right after the call, before show lets the reply through,
        // so loading must still be visible.
        assertEquals(PLUS, show(() -> {
            presenter.getproductDetail("102");
            assertEquals(View.VISIBLE, loading());
        }));
        assertEquals(View.GONE, loading());
    }

    @Test
    public void unknownProductIsRefused() {
        // The failure text is set to empty first, so the empty result after the toast shows that
        // the refusal wrote nothing else.
        activity.loadFailed("");
        assertEquals("Unknown product", toast(() -> presenter.getproductDetail("999")));
        assertEquals("", result());
        assertEquals(View.GONE, loading());
    }

    @Test
    public void fixedProductIsTheFirst() {
        // The fixed product is expected to be the first catalogue entry, 101.
        assertEquals(FLASH, show(presenter::getFixedProduct));
    }

    @Test
    public void applyProductMakesAnOrder() {
        signIn("0814000001");
        assertTrue(show(() -> presenter.applyProduct("101", 1000000, 7, "loan"))
                .matches("\\{\"order_id\":\"GR\\d+\",\"status\":\"reviewing\"}"));
    }

    @Test
    public void productOffsetIsReportedUnderItsOwnIv() {
        // The report goes out as a form whose params field is encrypted under the form's own iv
        // field. The body is read as a query string by putting a dummy URL in front of it, then
        // decrypted, and offset 3 must come back.
        presenter.upProductOffset("102", 3);
        settle();
        String body = lastReceived("/center/transmit/1.3.0/App.product_data_report").getBody().readUtf8();
        HttpUrl form = HttpUrl.get("http://form/?" + body);
        String params = CryptoUtils.decrypt(form.queryParameter("params"), form.queryParameter("iv"));
        assertEquals(3, JSON.parseObject(params).getIntValue("offset"));
    }
}
