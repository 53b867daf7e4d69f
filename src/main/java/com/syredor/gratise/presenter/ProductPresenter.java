/*
 * Loads and applies for products through one partner gateway, using one request format per call.
 * Each method takes a fresh iv from RequestParams.getIV, builds a params string with that iv, and
 * posts both as the form fields KEY_PARAMS and KEY_IV. RawObjectCallback parses the reply into the
 * model class, and a non-null result goes to view.loadSuccess. Most methods also bracket the call
 * with view.loadBefore(0) and view.loadAfter. upProductOffset ignores its reply and never calls
 * the view.
 */
package com.syredor.gratise.presenter;

import android.content.Context;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.request.BaseRequest;
import com.syredor.gratise.base.BasePresenter;
import com.syredor.gratise.base.BaseView;
import com.syredor.gratise.base.RawObjectCallback;
import com.syredor.gratise.manager.RequestParams;
import com.syredor.gratise.model.ProductApplyResult;
import com.syredor.gratise.model.ProductDetail;
import com.syredor.gratise.model.ProductList;

import okhttp3.Request;
import okhttp3.Response;

public class ProductPresenter extends BasePresenter<BaseView> {

    /**
     * Stored for symmetry with LoanPresenter; no method in this class reads it.
     */
    private Context context;
    /**
     * Receives every parsed result plus the loadBefore and loadAfter calls made by the callbacks.
     */
    private BaseView view;

    public ProductPresenter(Context context, BaseView v) {
        this.context = context;
        this.view = v;
    }

    /**
     * 申请借款
     *  @param product_id 产品ID
     * @param loan_amount 借款金额
     * @param loan_days 借款时间
     */
    public void applyProduct(String product_id, int loan_amount, int loan_days, String type) {
        // The same iv value both builds params and is sent as KEY_IV, so keep using this one local
        // variable for both instead of calling getIV twice.
        String iv = RequestParams.getIV();
        String params = RequestParams.getParams(iv)
                .setParams("product_id", product_id)
                .setParams("loan_amount", loan_amount)
                .setParams("loan_days", loan_days)
                .setParams("type", type)
                .build();
        // loan_amount and loan_days go into params as ints, while product_id and type stay
        // strings.
        OkHttpUtils.post("https://gateway.partner.example/center/transmit/1.3.0/Product.apply")
                .params(RequestParams.KEY_PARAMS, params)
                .params(RequestParams.KEY_IV, iv)
                .execute(new RawObjectCallback<ProductApplyResult>(ProductApplyResult.class) {
                    @Override
                    public void onAfter(boolean isFromCache, ProductApplyResult productApplyResult, okhttp3.Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, productApplyResult, call, response, e);
                        // Runs after the base onAfter so the view can stop its loading state
                        // whatever the reply was.
                        view.loadAfter();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Passes 0 to loadBefore, as every bracketed call in this class does,
                        // whereas profileBank passes 1.
                        view.loadBefore(0);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ProductApplyResult productApplyResult, Request request, Response response) {
                        if (productApplyResult != null) {
                            view.loadSuccess(productApplyResult);
                        }
                    }
                });
    }

    /**
     * 获取固定产品额度
     */
    public void getFixedProduct() {
        String iv = RequestParams.getIV();
        // No fields beyond what getParams(iv) itself adds are set for this call.
        String params = RequestParams.getParams(iv)
                .build();
        OkHttpUtils.post("https://gateway.partner.example/center/transmit/1.3.0/Product.get_loan_info")
                .params(RequestParams.KEY_IV, iv)
                .params(RequestParams.KEY_PARAMS, params)
                .execute(new RawObjectCallback<ProductDetail>(ProductDetail.class) {
                    @Override
                    public void onAfter(boolean isFromCache, ProductDetail productDetail, okhttp3.Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, productDetail, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        view.loadBefore(0);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ProductDetail productDetail, Request request, Response response) {
                        if (productDetail != null) {
                            view.loadSuccess(productDetail);
                        }
                    }
                });
    }

    /**
     * 获取产品列表
     */
    public void getProductList() {
        String iv = RequestParams.getIV();
        String params = RequestParams.getParams(iv)
                .build();
        // Has no onBefore override, so the list request triggers view.loadAfter but never
        // view.loadBefore.
        OkHttpUtils.post("https://gateway.partner.example/center/transmit/1.3.0/Product.get_loan_list")
                .params(RequestParams.KEY_IV, iv)
                .params(RequestParams.KEY_PARAMS, params)
                .execute(new RawObjectCallback<ProductList>(ProductList.class) {
                    @Override
                    public void onAfter(boolean isFromCache, ProductList productList, okhttp3.Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, productList, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ProductList productList, Request request, Response response) {
                        if (productList != null) {
                            view.loadSuccess(productList);
                        }
                    }
                });
    }


    /**
     * 获取产品详情
     * @param id 产品ID
     */
    public void getproductDetail(String  id) {
        String iv = RequestParams.getIV();
        String params = RequestParams.getParams(iv)
                .setParams("id", id)
                .build();
        // Only this request carries tag 1; the others in this class set no tag.
        OkHttpUtils.post("https://gateway.partner.example/center/transmit/1.3.0/Product.detail")
                .params(RequestParams.KEY_IV, iv)
                .params(RequestParams.KEY_PARAMS, params)
                .tag(1)
                .execute(new RawObjectCallback<ProductDetail>(ProductDetail.class) {
                    @Override
                    public void onAfter(boolean isFromCache, ProductDetail productDetail, okhttp3.Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, productDetail, call, response, e);
                        view.loadAfter();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        view.loadBefore(0);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, ProductDetail productDetail, Request request, Response response) {
                        if (productDetail != null) {
                            view.loadSuccess(productDetail);
                        }
                    }
                });
    }



    /**
     * 上报产品位置
     */
    public void upProductOffset(String product_id, int offset) {
        String iv = RequestParams.getIV();
        String params = RequestParams.getParams(iv)
                .setParams("product_id", product_id)
                .setParams("category_id", 0)
                .setParams("offset", offset)
                .build();

        OkHttpUtils.post("https://gateway.partner.example/center/transmit/1.3.0/App.product_data_report")
                .params(RequestParams.KEY_IV, iv)
                .params(RequestParams.KEY_PARAMS, params)
                .execute(new com.jrwd.okhttputils.callback.StringCallback() {
                    // The body is discarded and no error hook is overridden, so the view hears
                    // nothing about this report.
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, Response response) {
                    }
                });
    }

}
