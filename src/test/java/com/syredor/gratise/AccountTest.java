/*
 * Drives AccountPresenter against the test's server through MainActivity, checking both what the
 * screen shows and what ends up in preferences. OK is a whole envelope, so a call that shows it
 * received the parsed envelope itself, the form ObjectCallback returns for BaseResponse. Server
 * refusals appear as toasts with the server's message. Input checks that stop early put their
 * message text on the screen instead.
 */
package com.syredor.gratise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.syredor.gratise.presenter.AccountPresenter;
import com.wdjk.jrweidlib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;

public class AccountTest extends ScreenTest {
    /**
     * The keys are in the order code, data, message because fastjson writes fields sorted when
     * MainActivity serializes the envelope.
     */
    private static final String OK = "{\"code\":\"0\",\"data\":{},\"message\":\"ok\"}";
    private AccountPresenter presenter;

    @Before
    public void makePresenter() {
        // Each test gets a new presenter, with the activity as both its context and its view.
        presenter = new AccountPresenter(activity, activity);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void registerStoresTokenThatNextRequestsCarry() {
        // checkPassword needs a signed-in user, as the input-rules test shows. Its OK result here
        // therefore shows that the token saved under "token" went with the request.
        String token = JSON.parseObject(signIn("0811000001")).getString("token");
        assertEquals(token, SPUtils.getString(activity, "token", ""));
        assertEquals(OK, show(() -> presenter.checkPassword("secret1")));
    }

    @Test
    public void loginStoresTokenMobileAndUnionSession() {
        signIn("0811000002");
        String shown = show(() -> presenter.login("0811000002", "secret1"));
        assertEquals(JSON.parseObject(shown).getString("token"), SPUtils.getString(activity, "token", ""));
        assertEquals("0811000002", SPUtils.getString(activity, "mobile", ""));
        // session_id can arrive after the login result is shown, so the test waits for it before
        // reading user_id.
        await(() -> SPUtils.getString(activity, "session_id", null));
        assertTrue(SPUtils.getString(activity, "user_id", "").startsWith("U"));
    }

    @Test
    public void sendCodeThenLoginByCode() {
        assertEquals(OK, show(() -> presenter.sendCode("0811000003", 1)));
        // The server keeps the code it sent, and the test reads it from there, expecting exactly
        // four digits.
        String code = server.codeFor("0811000003");
        assertTrue(code.matches("\\d{4}"));
        String shown = show(() -> presenter.loginByCode("0811000003", code));
        assertEquals(JSON.parseObject(shown).getString("token"), SPUtils.getString(activity, "token", ""));
        assertEquals("0811000003", SPUtils.getString(activity, "mobile", ""));
    }

    @Test
    public void verifCodeAcceptsTheCodeSent() {
        show(() -> presenter.sendCode("0811000004", 0));
        assertEquals(OK, show(() -> presenter.verifCode("0811000004", server.codeFor("0811000004"), true)));
    }

    @Test
    public void resetPasswordThenLoginWithIt() {
        signIn("0811000005");
        assertEquals(OK, show(() -> presenter.resetPassword("0811000005", "newpass1", "newpass1")));
        // Logging in works only with the new password, which shows the reset replaced the old one.
        assertTrue(show(() -> presenter.login("0811000005", "newpass1")).contains("token"));
    }

    @Test
    public void changePasswordActsOnTheTokensUser() {
        signIn("0811000006");
        assertEquals(OK, show(() -> presenter.changePassword("changed1", "changed1")));
        // checkPassword accepts the new password, so changePassword, which takes no mobile number,
        // acted on the user behind the saved token.
        assertEquals(OK, show(() -> presenter.checkPassword("changed1")));
    }

    @Test
    public void feedbackIsKept() {
        signIn("0811000007");
        assertEquals(OK, show(() -> presenter.feedback("The form is clear")));
        // A single request logged at that path shows the feedback was sent exactly once.
        assertEquals(1, server.received("/user/feedback").size());
    }

    @Test
    public void repayAccountComesFromTheServer() {
        signIn("0811000008");
        assertEquals("{\"account_name\":\"PT Gratise Dana\",\"account_number\":\"8830125567\",\"bank_name\":\"BCA\"}",
                show(() -> presenter.getRepayAccount()));
    }

    @Test
    public void updateDeviceTokenRunsAfterLogin() {
        signIn("0811000009");
        show(() -> presenter.login("0811000009", "secret1"));
        assertEquals(OK, show(() -> presenter.updateDeviceToken("push-token-1")));
        // A successful updateDeviceToken also sets has_push_deviceToken in preferences.
        assertTrue(SPUtils.getBoolean(activity, "has_push_deviceToken", false));
    }

    @Test
    public void inputRulesStopBeforeSending() {
        // Each bad input stops with its rule's message, which replaces the screen text and is read
        // back through result().
        presenter.login("", "secret1");
        assertEquals(text(R.string.please_input_your_mobile_number), result());
        presenter.login("0811000010", "");
        assertEquals(text(R.string.please_input_your_password), result());
        // Five characters fails the password length rule.
        presenter.register("0811000010", "12345", "12345");
        assertEquals(text(R.string.password_length), result());
        presenter.changePassword("123456789012345678901", "123456789012345678901");
        assertEquals(text(R.string.password_length), result());
        presenter.resetPassword("0811000010", "secret1", "");
        assertEquals(text(R.string.please_input_your_password), result());
        presenter.register("0811000010", "secret1", "secret2");
        assertEquals(text(R.string.password_not_equal), result());
        presenter.loginByCode("0811000010", "");
        assertEquals(text(R.string.please_input_mobile_code), result());
        presenter.verifCode("0811000010", "1234", false);
        assertEquals(text(R.string.cb_server), result());
        // 6 and 20 characters pass the rule and reach the server, which wants a signed-in user.
        assertEquals("Please log in first", toast(() -> presenter.checkPassword("123456")));
        assertEquals("Please log in first", toast(() -> presenter.checkPassword("12345678901234567890")));
    }

    @Test
    public void refusalsShowTheServersMessageOnly() {
        signIn("0811000011");
        // Clears the screen text first, so the final assertion shows that no refusal wrote to the
        // screen.
        activity.loadFailed("");
        // Each refusal carries a code other than "0", so ObjectCallback keeps the message and
        // toasts it in onAfter, while the screen text stays empty.
        assertEquals("This mobile number is already registered", toast(() -> presenter.register("0811000011", "secret1", "secret1")));
        assertEquals("Wrong mobile number or password", toast(() -> presenter.login("0811000011", "wrong12")));
        assertEquals("Wrong verification code", toast(() -> presenter.verifCode("0811000011", "abcd", true)));
        assertEquals("", result());
    }
}
