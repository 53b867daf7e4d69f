/*
 * Drives the app's main loan screens by posting JSON built by RequestParams to backend endpoints
 * and handing each parsed, non-null reply to BaseView.loadSuccess. ObjectCallback turns the
 * response into the given model class, and its context-taking form also receives a show-loading
 * flag. Several calls share state through SPUtils preferences: login stores the token and adds it
 * as an Authorization header, activation is sent until a success flag is saved, and applyLoan
 * reads and then resets "apply_source". The config call caches profile sections as strings for
 * other screens to read.
 */
package com.syredor.gratise.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.StringCallback;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.syredor.gratise.tracking.AttributionTracker;
import com.syredor.gratise.base.BasePresenter;
import com.syredor.gratise.base.BaseView;
import com.syredor.gratise.base.ObjectCallback;
import com.syredor.gratise.manager.RequestParams;
import com.syredor.gratise.model.AkLoginModel;
import com.syredor.gratise.model.ApplyResult;
import com.syredor.gratise.model.BaseResponse;
import com.syredor.gratise.model.IndexMeModel;
import com.syredor.gratise.model.LoanProgressModel;
import com.syredor.gratise.model.MainIndexModel;
import com.syredor.gratise.model.VersionModel;
import com.syredor.gratise.tracking.EventLogger;
import com.wdjk.jrweidlib.utils.AppUtils;
import com.wdjk.jrweidlib.utils.CryptoUtils;
import com.wdjk.jrweidlib.utils.DeviceUtils;
import com.wdjk.jrweidlib.utils.LogUtils;
import com.wdjk.jrweidlib.utils.SPUtils;
import com.wdjk.jrweidlib.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class IndexPresenter extends BasePresenter<BaseView> {
    /**
     * Used for SPUtils preference reads and writes and passed to the ObjectCallback constructors
     * that take a context.
     */
    private Context context;
    private BaseView view;

    public IndexPresenter(Context context, BaseView mvpView) {
        this.context = context;
        this.view = mvpView;
    }

    /**
     * Sends only the base parameters and uses the context-free callback form; a null result
     * reaches the view as nothing at all.
     */
    public void IndexMe() {
        String params = RequestParams.getParams()
                .build();
        OkHttpUtils.post("https://api.loan.example/index/me")
                .postJson(params)
                .execute(new ObjectCallback<IndexMeModel>(IndexMeModel.class) {
                    @Override
                    public void onResponse(boolean isFromCache, IndexMeModel indexMeModel, Request request, Response response) {
                        if (indexMeModel != null) {
                            view.loadSuccess(indexMeModel);
                        }
                    }
                });
    }


    /**
     * Exchanges the login code for a token; the view is only told on a non-null reply.
     */
    public void accountKitLogin(String code) {
        String params = RequestParams.getParams()
                .setParams("code", code)
                .build();
        OkHttpUtils.post("https://api.loan.example/auth/login_ak")
                .postJson(params)
                .execute(new ObjectCallback<AkLoginModel>(context, AkLoginModel.class, true) {
                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, AkLoginModel accountKitLoginModel, Request request, Response response) {
                        if (accountKitLoginModel != null) {

                            // The token is saved and registered as a common Authorization header
                            // before loadSuccess runs, so any request the view starts in reaction
                            // already carries it.
                            SPUtils.putString(context, "token", accountKitLoginModel.getToken());

                            HttpHeaders headers = new HttpHeaders();
                            headers.put("Authorization", accountKitLoginModel.getToken());
                            OkHttpUtils.getInstance().addCommonHeaders(headers);

                            view.loadSuccess(accountKitLoginModel);
                        }
                    }
                });
    }


    /**
     * Runs at most until one success: the saved flag is set only when the server answers with code
     * "0", so a failed or non-"0" reply leaves it false and the next call tries again.
     */
    public void activeDevice() {

        if (SPUtils.getBoolean(context, "is_upload_activation", false)) {
            return;
        }

        String params = RequestParams.getParams()
                .setParams("device_id", DeviceUtils.getAndroidId(context))
                .build();

        OkHttpUtils.post("https://api.loan.example/up/new_activation")
                .postJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {

                        // A non-empty body is decrypted into JSON; if decryption throws, the raw
                        // body is parsed instead, and an empty or null body is passed through
                        // unchanged.
                        String str = "";
                        if (!StringUtils.isEmpty(s)) {
                            try {
                                str = CryptoUtils.decrypt(s);//返回的是json字符串
                            } catch (Exception e) {
                                e.printStackTrace();
                                str = s;
                            }
                        } else {
                            str = s;
                        }

                        LogUtils.e("解密后--->" + str);

                        BaseResponse baseResponse = JSON.parseObject(str, BaseResponse.class);
                        if (baseResponse != null) {
                            if (baseResponse.getCode().equals("0")) {
                                SPUtils.putBoolean(context, "is_upload_activation", true);
                            }
                        }

                    }
                });
    }


    /**
     * Both tracking events are logged before the request is sent, so they are recorded even when
     * the request fails.
     */
    public void applyLoan(int productId, int period) {

        EventLogger.logEvent("btn_apply");

        AttributionTracker.trackEvent("af_apply");

        String params = RequestParams.getParams()
                .setParams("product", productId)
                .setParams("period", period)
                .setParams("apply_source", SPUtils.getInt(context, "apply_source", 0))
                .build();

        OkHttpUtils.post("https://api.loan.example/index/apply")
                .postJson(params)
                .execute(new ObjectCallback<ApplyResult>(context, ApplyResult.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, ApplyResult applyResult, Request request, Response response) {
                        if (applyResult != null) {

                            // Only after a non-null result is "is_modify_data" cleared and
                            // "apply_source" set back to 0, so a failed apply keeps both values
                            // for the next attempt.
                            SPUtils.putBoolean(context, "is_modify_data", false);
                            SPUtils.putInt(context, "apply_source", 0);

                            view.loadSuccess(applyResult);
                        }
                    }
                });
    }

    /**
     * Posts the order id and hands the parsed BaseResponse to the view without checking its code.
     */
    public void cancleOrder(String orderId) {
        String params = RequestParams.getParams()
                .setParams("order_id", orderId)
                .build();
        OkHttpUtils.post("https://api.loan.example/index/cancel")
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

    /**
     * Sends the installed version name so the server can answer with a VersionModel for the view.
     */
    public void checkVersion() {
        String params = RequestParams.getParams()
                .setParams("version", AppUtils.getVersionName(context))
                .build();
        OkHttpUtils.post("https://api.loan.example/index/check_version")
                .postJson(params)
                .execute(new ObjectCallback<VersionModel>(VersionModel.class) {
                    @Override
                    public void onResponse(boolean isFromCache, VersionModel versionModel, Request request, Response response) {
                        if (versionModel != null) {
                            view.loadSuccess(versionModel);
                        }
                    }
                });
    }

    /**
     * Posts with no JSON body; the caller's version string is saved only if the reply's data is a
     * JSONObject, otherwise nothing is written.
     */
    public void getConfigData(final String local_config_version) {
        OkHttpUtils.post("https://api.loan.example/index/config")
                .execute(new ObjectCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                        if (baseResponse != null && baseResponse.getData() instanceof JSONObject) {

                            LogUtils.e("data--->" + baseResponse.getData());

                            // The config version stored is the one the caller passed in, not one
                            // taken from the response, and only when the reply holds a config object.
                            SPUtils.putString(context, "config_version", local_config_version);


                            // The data is turned back into text and parsed again, and each of the
                            // five sections is stored as its raw string; a missing key yields null
                            // from getString.
                            JSONObject jsonObject = JSONObject.parseObject(String.valueOf(baseResponse.getData()));
                            SPUtils.putString(context, "user_info", jsonObject.getString("user_info"));
                            SPUtils.putString(context, "work", jsonObject.getString("work"));
                            SPUtils.putString(context, "contact", jsonObject.getString("contact"));
                            SPUtils.putString(context, "bank", jsonObject.getString("bank"));
                            SPUtils.putString(context, "pay_bank", jsonObject.getString("pay_bank"));
                        }
                    }
                });
    }


    /**
     * Unlike the other calls, this sends the built params as the "data" query parameter of a GET.
     * showLoading becomes ObjectCallback's third argument.
     */
    public void getIndex(boolean showLoading) {
        String params = RequestParams.getParams()
                .build();
        OkHttpUtils.get("https://api.loan.example/index/index")
                .params("data", params)
                .execute(new ObjectCallback<MainIndexModel>(context, MainIndexModel.class, showLoading) {
                    // view.loadAfter runs in onAfter, after the superclass handling, and not in
                    // onResponse, so the view hears it even when loadSuccess is skipped for a null
                    // result.
                    @Override
                    public void onAfter(boolean isFromCache, MainIndexModel mainIndexModel, Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, mainIndexModel, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, MainIndexModel mainIndexModel, Request request, Response response) {
                        if (mainIndexModel != null) {
                            view.loadSuccess(mainIndexModel);
                        }
                    }
                });
    }

    /**
     * Uses the context-free callback, yet like getIndex it calls loadAfter from onAfter and
     * loadSuccess only for a non-null model.
     */
    public void getLoanProgress() {
        String params = RequestParams.getParams()
                .build();
        OkHttpUtils.post("https://api.loan.example/index/progress")
                .postJson(params)
                .execute(new ObjectCallback<LoanProgressModel>(LoanProgressModel.class) {

                    @Override
                    public void onAfter(boolean isFromCache, LoanProgressModel loanProgressModel, Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, loanProgressModel, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, LoanProgressModel loanProgressModel, Request request, Response response) {
                        if (loanProgressModel != null) {
                            view.loadSuccess(loanProgressModel);
                        }
                    }
                });
    }
}
