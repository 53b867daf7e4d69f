/*
 * Drives LoanPresenter for profile forms, uploads, OCR and face checks against the StandInServer.
 * Each save test fills every field with its own name, saves the form and fetches it back,
 * expecting identical keys and values. A value sent under the wrong key therefore shows up as a
 * mismatched pair. Other tests check that incomplete forms are refused before sending, that
 * uploads return a url, and that OCR fails with the server_unconnect toast when a MockWebServer
 * replies with an empty body and then with status 500.
 */
package com.syredor.gratise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syredor.gratise.presenter.LoanPresenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class LoanTest extends ScreenTest {
    /**
     * Every form test expects this save reply, compared as exact text, so key order matters.
     */
    private static final String OK = "{\"code\":\"0\",\"data\":{},\"message\":\"ok\"}";
    private LoanPresenter presenter;

    @Before
    public void makePresenter() {
        presenter = new LoanPresenter(activity, activity);
    }

    /** Each form is saved with every field holding its own name, so the fetch must echo them. */
    private void assertEchoes(int fields, String fetched) {
        JSONObject form = JSON.parseObject(fetched);
        assertEquals(fields, form.size());
        for (Map.Entry<String, Object> field : form.entrySet()) {
            assertEquals(field.getKey(), field.getValue());
        }
    }

    /**
     * Writes the given text into a file of that name in the activity's cache dir, replacing any
     * earlier one, and returns the file for the upload calls.
     */
    private File image(String name, String bytes) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes.getBytes());
        return file;
    }

    @Test
    public void bankIsSavedThenFetched() {
        signIn("0813000001");
        // Each argument is its own field name, so the fetch echoes every pair only if the
        // presenter sends each argument under the matching key.
        assertEquals(OK, show(() -> presenter.profileBank("bank_name", "bank_number")));
        assertEchoes(2, show(presenter::getBankInfo));
    }

    @Test
    public void contactIsSavedThenFetched() {
        signIn("0813000002");
        assertEquals(OK, show(() -> presenter.profileContact("families_number", "home_phone", "home_address",
                "contact_one_name", "contact_one_relation", "contact_one_phone",
                "contact_two_name", "contact_two_relation", "contact_two_phone",
                "contact_three_name", "contact_three_relation", "contact_three_phone",
                "province", "city", "district", "small_district")));
        // 16 fields, one per argument.
        assertEchoes(16, show(presenter::getContact));
    }

    @Test
    public void idCardIsSavedThenFetched() {
        signIn("0813000003");
        assertEquals(OK, show(() -> presenter.profileIdcard("front_url", "face_url")));
        assertEchoes(2, show(presenter::getIdCard));
    }

    @Test
    public void personInfoIsSavedThenFetched() {
        signIn("0813000004");
        assertEquals(OK, show(() -> presenter.profilePersonInfo("real_name", "card_no", "gender", "birthday",
                "province", "city", "district", "small_district", "address", "marital", "fertility",
                "education", "faith")));
        assertEchoes(13, show(presenter::getPersonInfo));
    }

    @Test
    public void workIsSavedThenFetched() {
        signIn("0813000005");
        assertEquals(OK, show(() -> presenter.profileWork("identity", "company_name", "company_tel",
                "company_address", "entry_time", "month_income", "payday",
                "province", "city", "district", "small_district", "certificate_url")));
        assertEchoes(12, show(presenter::getWorkInfo));
    }

    @Test
    public void socialAccountIsSavedThenFetched() {
        signIn("0813000006");
        assertEquals(OK, show(() -> presenter.raiseSocialAccount("whatsapp", "facebook", "instgram")));
        assertEchoes(3, show(presenter::getSocialAccount));
    }

    @Test
    public void taxCardIsSavedThenFetched() {
        signIn("0813000007");
        assertEquals(OK, show(() -> presenter.raiseTaxCard("account", "password")));
        assertEchoes(2, show(presenter::getTaxCard));
    }

    @Test
    public void workProofIsSavedThenFetchedAndLoadingEnds() {
        signIn("0813000008");
        assertEquals(OK, show(() -> presenter.raiseWorkProof("certificate_url", "staff_card_url")));
        // The latest dialog must already be closed by the time the reply is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEchoes(2, show(presenter::getWorkProof));
    }

    @Test
    public void incompleteFormsAreRefusedWithoutSending() {
        // No one is signed in here. Each form has exactly one empty or null field: the last one
        // for contact, person info and work, the first for social accounts and the second for bank
        // and tax card. Each must put its complete_* message in the result.
        presenter.profileBank("BCA", "");
        assertEquals(activity.getString(R.string.complete_bank_info), result());
        presenter.profileContact("4", "021", "Jl. Mawar", "Ani", "Parent", "0811", "Budi", "Friend", "0812",
                "Citra", "Sibling", "0813", "Jawa", "Bandung", "Coblong", "");
        assertEquals(activity.getString(R.string.complete_contact_info), result());
        presenter.profilePersonInfo("Dewi", "3201", "F", "1990-01-01", "Jawa", "Bandung", "Coblong", "Dago",
                "Jl. Dago", "Single", "0", "Bachelor", null);
        assertEquals(activity.getString(R.string.complete_person_info), result());
        presenter.profileWork("Employee", "PT Maju", "021", "Jl. Asia", "2020-01", "5M", "25",
                "Jawa", "Bandung", "Coblong", "Dago", "");
        assertEquals(activity.getString(R.string.complete_work_info), result());
        presenter.raiseSocialAccount("", "dewi.fb", "dewi.ig");
        assertEquals(activity.getString(R.string.complete_social_account), result());
        presenter.raiseTaxCard("NPWP1", "");
        assertEquals(activity.getString(R.string.complete_tax_card), result());
        // A request sent while signed out would be refused with a toast.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificateIsSubmitted() {
        signIn("0813000009");
        assertEquals(OK, show(() -> presenter.submitCertificate("https://img/receipt.jpg", "paid")));
    }

    @Test
    public void uploadedImageGetsItsUrl() throws IOException {
        signIn("0813000010");
        File image = image("card.jpg", "jpeg bytes");
        // The file name in the url comes from the server's reply, so only its extension is
        // checked.
        assertTrue(JSON.parseObject(show(() -> presenter.uploadIamge(image))).getString("url").endsWith(".jpg"));
    }

    @Test
    public void bizTokenIsIssuedAndLoadingEnds() {
        signIn("0813000011");
        // The token text varies, so only the start of the reply is checked.
        assertTrue(show(presenter::getBizToken).startsWith("{\"biz_token\":\""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ocrOutcomes() throws Exception {
        signIn("0813000012");
        String bizToken = JSON.parseObject(show(presenter::getBizToken)).getString("biz_token");
        File card = image("ktp.jpg", "ktp photo");
        // A token issued by getBizToken gives result 1001, and a token that was never issued gives
        // the id_card_fail toast.
        assertEquals("{\"result\":1001}", show(() -> presenter.ocrIdCard(bizToken, card)));
        assertEquals(activity.getString(R.string.id_card_fail), toast(() -> presenter.ocrIdCard("not-issued", card)));

        // Two canned failures in order: an empty body with status 200, then status 500. Both must
        // end in the server_unconnect toast.
        MockWebServer broken = new MockWebServer();
        broken.enqueue(new MockResponse().setBody(""));
        broken.enqueue(new MockResponse().setResponseCode(500));
        String unconnect = activity.getString(R.string.server_unconnect);
        withServer(broken, () -> {
            assertEquals(unconnect, toast(() -> presenter.ocrIdCard(bizToken, card)));
            assertEquals(unconnect, toast(() -> presenter.ocrIdCard(bizToken, card)));
        });
    }

    @Test
    public void faceVerifyPassesForTheSameFace() throws IOException {
        signIn("0813000013");
        // Both files hold the same bytes, so the best and reference faces match and the check
        // passes.
        File best = image("best.jpg", "face");
        File ref = image("ref.jpg", "face");
        assertEquals("{\"pass\":true}", show(() -> presenter.faceVerify("delta", best, ref)));
    }

    @Test
    public void stFaceVerifyPassesForAFilledBody() {
        signIn("0813000014");
        // Any filled liveness body is expected to pass.
        assertEquals("{\"pass\":true}", show(() -> presenter.stFaceVerify("{\"liveness\":\"ok\"}")));
    }
}
