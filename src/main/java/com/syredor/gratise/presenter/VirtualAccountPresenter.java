/*
 * Posts virtual-account requests through OkHttpUtils and passes the parsed reply to a BaseView.
 * Creating an account sends pay type, bank type and amount with a loading indicator, while pulling
 * one sends no body and no indicator. The pull call is the only one here that calls loadFailed,
 * with an empty message, when the parsed model is null.
 */
package com.syredor.gratise.presenter;

import android.content.Context;

import com.jrwd.okhttputils.OkHttpUtils;
import com.syredor.gratise.base.BasePresenter;
import com.syredor.gratise.base.BaseView;
import com.syredor.gratise.base.ObjectCallback;
import com.syredor.gratise.manager.RequestParams;
import com.syredor.gratise.model.BaseResponse;
import com.syredor.gratise.model.VirtualAccountModel;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VirtualAccountPresenter extends BasePresenter<BaseView> {
    private Context context;
    private BaseView view;

    public VirtualAccountPresenter(Context context, BaseView mvpView) {
        this.context = context;
        this.view = mvpView;
    }

    /**
     * The amount is sent as the string the caller gives; the view gets the BaseResponse as it is,
     * whatever its code.
     */
    public void createVirtualAccount(String payType, String bankType, String amount) {
        String params = RequestParams.getParams()
                .setParams("payType", payType)
                .setParams("bankType", bankType)
                .setParams("amount", amount)
                .build();

        OkHttpUtils.post("https://api.loan.example/user/create_va")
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


    public void pullVirtualAccount() {
        // showLoading is false here, and loadAfter runs from onAfter after the superclass, so the
        // view can end a refresh.
        OkHttpUtils.post("https://api.loan.example/user/virtual_account")
                .execute(new ObjectCallback<VirtualAccountModel>(context, VirtualAccountModel.class, false) {
                    @Override
                    public void onAfter(boolean isFromCache, VirtualAccountModel virtualAccountModel, Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, virtualAccountModel, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, VirtualAccountModel virtualAccountModel, Request request, Response response) {
                        if (virtualAccountModel != null) {
                            view.loadSuccess(virtualAccountModel);
                        } else {
                            // A null model is reported as a failure with an empty message, unlike
                            // the other presenter calls, which drop it silently.
                            view.loadFailed("");
                        }
                    }
                });
    }

}
