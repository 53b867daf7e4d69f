/*
 * Validates account form input, sends it to remote auth and user endpoints, and reports each
 * outcome to a BaseView through loadSuccess or loadFailed. Each public method first checks its
 * input and, on the first bad value, returns with a localized error before any request is made.
 * Otherwise it builds a parameter string with RequestParams, posts it asynchronously through
 * OkHttpUtils and handles the reply in an anonymous callback. Login and register store the
 * returned token in shared preferences and add it as a common Authorization header on the
 * OkHttpUtils singleton; the user endpoints here set no header of their own. Both login paths also
 * start superLogin, whose reply only fills the user_id and session_id preferences.
 */
package com.syredor.gratise.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.StringCallback;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.jrwd.okhttputils.request.BaseRequest;
import com.syredor.gratise.R;
import com.syredor.gratise.base.BasePresenter;
import com.syredor.gratise.base.BaseView;
import com.syredor.gratise.base.ObjectCallback;
import com.syredor.gratise.base.RawObjectCallback;
import com.syredor.gratise.manager.JrweidApp;
import com.syredor.gratise.manager.RequestParams;
import com.syredor.gratise.model.BaseResponse;
import com.syredor.gratise.model.RegisterModel;
import com.syredor.gratise.model.RepayAccountModel;
import com.syredor.gratise.model.UnionLoginModel;
import com.syredor.gratise.model.UserModel;
import com.wdjk.jrweidlib.utils.CryptoUtils;
import com.wdjk.jrweidlib.utils.LogUtils;
import com.wdjk.jrweidlib.utils.SPUtils;
import com.wdjk.jrweidlib.utils.StringUtils;
import com.wdjk.jrweidlib.view.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AccountPresenter extends BasePresenter<BaseView> {

    /**
     * Target of every loadSuccess and loadFailed call, both from input checks and from request
     * callbacks.
     */
    private BaseView view;
    /**
     * Used to resolve error strings and to read and write shared preferences, and passed to
     * ObjectCallback and LoadingDialog.
     */
    private Context context;

    public AccountPresenter(Context context, BaseView baseView) {
        this.context = context;
        this.view = baseView;
    }

    // login
    public void login(final String mobile, String password) {
        // Checks run in a fixed order and stop at the first failure, so an empty mobile is
        // reported even when the password is also empty.
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // Empty passwords are already rejected above, so the first clause covers lengths 1 to 5
        // and the second covers lengths over 20. For example, a 5-character password fails, while
        // 6 and 20 characters pass.
        if (0 < password.length() && password.length() < 6
                || password.length() > 20) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        // Mobile and password go into the params exactly as entered; nothing is trimmed here.
        String params = RequestParams.getParams()
                .setParams("mobile", mobile)
                .setParams("password", password)
                .build();
        OkHttpUtils.post("https://api.lender.example/auth/login")
                .postJson(params)
                .execute(new ObjectCallback<UserModel>(context, UserModel.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, UserModel userModel, Request request, Response response) {
                        // A null model produces no view callback here, so the view hears nothing
                        // from this method in that case.
                        if (userModel != null) {
                            // Started before the token is stored; it is a separate asynchronous
                            // request whose reply does not affect this login's result.
                            superLogin(mobile);

                            SPUtils.putString(context, "token", userModel.getToken());
                            // The stored mobile, together with the token, is what
                            // updateDeviceToken checks before sending a push token.
                            SPUtils.putString(context, "mobile", mobile);
                            HttpHeaders httpHeaders = new HttpHeaders();
                            httpHeaders.put("Authorization", userModel.getToken());
                            // Adds the token to the common headers of the OkHttpUtils singleton.
                            // Later requests from this class, which set no Authorization header
                            // themselves, then send it.
                            OkHttpUtils.getInstance().addCommonHeaders(httpHeaders);
                            view.loadSuccess(userModel);
                        }
                    }
                });
    }


    // login
    public void loginByCode(final String mobile, String code) {
        // Same flow as login, but authenticates with a code instead of a password and applies no
        // length rule to the code.
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            view.loadFailed(context.getString(R.string.please_input_mobile_code));
            return;
        }

        String params = RequestParams.getParams()
                .setParams("mobile", mobile)
                .setParams("code", code)
                .build();

        OkHttpUtils.post("https://api.lender.example/auth/login_sms")
                .postJson(params)
                .execute(new ObjectCallback<UserModel>(context, UserModel.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, UserModel userModel, Request request, Response response) {
                        // On success this runs the same steps as login: superLogin, then token and
                        // mobile stored, then the Authorization header added before the view is
                        // told.
                        if (userModel != null) {
                            superLogin(mobile);

                            SPUtils.putString(context, "token", userModel.getToken());
                            SPUtils.putString(context, "mobile", mobile);
                            HttpHeaders httpHeaders = new HttpHeaders();
                            httpHeaders.put("Authorization", userModel.getToken());
                            OkHttpUtils.getInstance().addCommonHeaders(httpHeaders);
                            view.loadSuccess(userModel);
                        }
                    }
                });

    }


    // Union login
    public void superLogin(String mobile) {
        // One IV value builds the params and is sent next to them under KEY_IV, so both fields of
        // the request carry the same value.
        String iv = RequestParams.getIV();
        String params = RequestParams.getParams(iv)
                .setParams("mobile", mobile)
                .build();
        // Unlike the other methods, this sends KEY_PARAMS and KEY_IV as form parameters rather
        // than a JSON body. It also uses RawObjectCallback, which is built without the context.
        OkHttpUtils.post("https://union.partner.example/center/transmit/1.3.0/User.union_login")
                .params(RequestParams.KEY_PARAMS, params)
                .params(RequestParams.KEY_IV, iv)
                .execute(new RawObjectCallback<UnionLoginModel>(UnionLoginModel.class) {
                    @Override
                    public void onResponse(boolean isFromCache, UnionLoginModel unionLoginModel, Request request, Response response) {
                        // There is no view callback on either path; a null model leaves any
                        // earlier user_id and session_id values in place.
                        if (unionLoginModel != null) {
                            //登录成功，存储user_id和session_id
                            SPUtils.putString(context, "user_id", unionLoginModel.getUser_id());
                            SPUtils.putString(context, "session_id", unionLoginModel.getSession_id());
                        }
                    }
                });
    }

    // register
    public void register(final String mobile, String password, String repassword) {
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // Same length rule as login: 6 to 20 characters pass.
        if (0 < password.length() && password.length() < 6
                || password.length() > 20) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        // An empty confirmation gets the same please_input_your_password message as an empty
        // password.
        if (StringUtils.isEmpty(repassword)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        // The confirmation must match exactly, so "abcdef" against "abcdeg" fails with
        // password_not_equal.
        if (!password.equals(repassword)) {
            view.loadFailed(context.getString(R.string.password_not_equal));
            return;
        }
        String params = RequestParams.getParams()
                .setParams("mobile", mobile)
                .setParams("password", password)
                .setParams("repassword", repassword)
                .build();
        OkHttpUtils.post("https://api.lender.example/auth/register")
                .postJson(params)
                .execute(new ObjectCallback<RegisterModel>(context, RegisterModel.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, RegisterModel registerModel, Request request, Response response) {
                        // Unlike login, this stores only the token and not the mobile, and does
                        // not call superLogin. After register alone, updateDeviceToken therefore
                        // sends nothing until a mobile is stored.
                        if (registerModel != null) {
                            SPUtils.putString(context, "token", registerModel.getToken());
                            HttpHeaders httpHeaders = new HttpHeaders();
                            httpHeaders.put("Authorization", registerModel.getToken());
                            OkHttpUtils.getInstance().addCommonHeaders(httpHeaders);
                            view.loadSuccess(registerModel);
                        }
                    }
                });
    }

    // sendCode
    public void sendCode(String mobile, int type) {
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        String params = RequestParams.getParams()
                .setParams("mobile", mobile)
                .setParams("type", type == 0 ? "sms" : "voice")
                .build();

        OkHttpUtils.post("https://api.lender.example/auth/send_code")
                .params("lang", SPUtils.getString(JrweidApp.getInstance(),
                        "currentLanguage", ""))
                .postJson(params)
                .execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null) {
                            view.loadSuccess(baseResponse);
                        }
                    }
                });
    }

    // verifCode
    public void verifCode(String mobile, String code, boolean isServiceAvailables) {
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            view.loadFailed(context.getString(R.string.please_input_mobile_code));
            return;
        }

        // Checked after the input checks, so a missing mobile or code is reported before the
        // service error.
        if (!isServiceAvailables){
            view.loadFailed(context.getString(R.string.cb_server));
            return;
        }

        String params = RequestParams.getParams()
                .setParams("mobile", mobile)
                .setParams("code", code)
                .build();

        OkHttpUtils.post("https://api.lender.example/auth/verify_code")
                .postJson(params)
                .execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null) {
                            view.loadSuccess(baseResponse);
                        }
                    }
                });
    }

    // resetPassword
    public void resetPassword(String mobile, String password, String repassword) {
        // Same validation as register. The account is named by mobile rather than by the stored
        // token, and no token is stored on success.
        if (StringUtils.isEmpty(mobile)) {
            view.loadFailed(context.getString(R.string.please_input_your_mobile_number));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (0 < password.length() && password.length() < 6
                || password.length() > 20) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        if (StringUtils.isEmpty(repassword)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (!password.equals(repassword)) {
            view.loadFailed(context.getString(R.string.password_not_equal));
            return;
        }

        String params = RequestParams.getParams()
                .setParams("mobile", mobile)
                .setParams("password", password)
                .setParams("repassword", repassword)
                .build();
        OkHttpUtils.post("https://api.lender.example/auth/reset_pwd")
                .postJson(params)
                .execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null) {
                            view.loadSuccess(baseResponse);
                        }
                    }
                });
    }

    // changePassword
    public void changePassword(String password, String repassword) {
        // Takes no mobile; the account is identified only by the Authorization header that login
        // or register added.
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (0 < password.length() && password.length() < 6
                || password.length() > 20) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }
        if (StringUtils.isEmpty(repassword)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (!password.equals(repassword)) {
            view.loadFailed(context.getString(R.string.password_not_equal));
            return;
        }

        String params = RequestParams.getParams()
                .setParams("password", password)
                .setParams("repassword", repassword)
                .build();

        OkHttpUtils.post("https://api.lender.example/user/change_password")
                .postJson(params)
                .execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null) {
                            view.loadSuccess(baseResponse);
                        }
                    }
                });
    }

    // checkPassword
    public void checkPassword(String password) {
        // Applies only the emptiness check and the 6-to-20 length check; there is no confirmation
        // field.
        if (StringUtils.isEmpty(password)) {
            view.loadFailed(context.getString(R.string.please_input_your_password));
            return;
        }
        if (0 < password.length() && password.length() < 6
                || password.length() > 20) {
            view.loadFailed(context.getString(R.string.password_length));
            return;
        }

        String params = RequestParams.getParams()
                .setParams("password", password)
                .build();

        OkHttpUtils.post("https://api.lender.example/user/check_password")
                .postJson(params)
                .execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null) {
                            view.loadSuccess(baseResponse);
                        }
                    }
                });
    }

    // 反馈
    public void feedback(String content) {
        // No input checks are made, so an empty content is still posted.
        String params = RequestParams.getParams()
                .setParams("content", content)
                .build();
        OkHttpUtils.post("https://api.lender.example/user/feedback")
                .postJson(params)
                .execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null) {
                            view.loadSuccess(baseResponse);
                        }
                    }
                });
    }

    // 获取还款账号
    public void getRepayAccount() {
        // Posts without body parameters and relies only on the common headers.
        OkHttpUtils.post("https://api.lender.example/user/repayment_account")
                .execute(new ObjectCallback<RepayAccountModel>(context, RepayAccountModel.class, true) {

                    @Override
                    public void onResponse(boolean isFromCache, RepayAccountModel repayAccountModel, Request request, Response response) {
                        // The only handler in this class that reports a null model, which it does
                        // by calling loadFailed with an empty message.
                        if (repayAccountModel != null) {
                            view.loadSuccess(repayAccountModel);
                        } else {
                            view.loadFailed("");
                        }
                    }
                });
    }

    // 更新推送token
    public void updateDeviceToken(final String deviceToken) {
        // Both values are written by login and loginByCode. If either is empty, the method returns
        // without any request or view callback.
        String token = SPUtils.getString(context, "token", "");
        String mobile = SPUtils.getString(context, "mobile", "");

        if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(mobile)) {

            LogUtils.e("device_token-->" + deviceToken);
            String params = RequestParams.getParams()
                    .setParams("device_token", deviceToken)
                    .build();
            OkHttpUtils.post("https://api.lender.example/up/updatePushToken")
                    .postJson(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // The loading dialog is shown only when the device token is empty.
                            if (StringUtils.isEmpty(deviceToken)) {
                                LoadingDialog.show(context);
                            }
                        }

                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                            // An empty body ends handling without touching the view or the stored
                            // flag.
                            if (TextUtils.isEmpty(s)) {
                                return;
                            }
                            // The raw reply is decrypted with CryptoUtils before JSON parsing,
                            // whereas the ObjectCallback-based calls receive a parsed model
                            // directly.
                            String parseStr = CryptoUtils.decrypt(s);
                            LogUtils.e("update_Token-->" + parseStr);
                            BaseResponse baseResponse = JSON.parseObject(parseStr, BaseResponse.class);

                            if (baseResponse != null) {
                                // Code "0" counts as success and sets has_push_deviceToken to
                                // true; any other code removes the flag, so it reads as not
                                // pushed.
                                if (baseResponse.getCode().equals("0")) {
                                    // Only this handler checks view for null before reporting.
                                    if (view != null) {
                                        view.loadSuccess(baseResponse);
                                    }
                                    SPUtils.putBoolean(context, "has_push_deviceToken", true);
                                } else {
                                    SPUtils.remove(context, "has_push_deviceToken");
                                }
                            }
                        }

                        @Override
                        public void onAfter(boolean isFromCache, String s, Call call, Response response, Exception e) {
                            super.onAfter(isFromCache, s, call, response, e);
                            // Dismisses the dialog that onBefore may have shown.
                            LoadingDialog.dismiss(context);
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                            // Adds nothing beyond the base handling, so a failed request leaves
                            // has_push_deviceToken as it was.
                            super.onError(isFromCache, call, response, e);
                        }
                    });
        }
    }
}
