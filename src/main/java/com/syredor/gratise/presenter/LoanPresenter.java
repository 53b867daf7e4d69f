/*
 * Drives the loan flow's screens by turning each view action into one HTTP call and handing the
 * parsed reply to the single BaseView given at construction. Most methods follow the same path.
 * They may first check input with a model's checkData method, then build a JSON body with
 * RequestParams and send it through OkHttpUtils. In onResponse they pass a non-null result to
 * view.loadSuccess and drop a null one without calling the view. A failed check sends nothing and
 * reports a string resource through view.loadFailed, and a few methods add their own
 * LoadingDialog, toasts or loadBefore/loadAfter hooks.
 */
package com.syredor.gratise.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.request.BaseRequest;
import com.syredor.gratise.R;
import com.syredor.gratise.tracking.EventLogger;
import com.syredor.gratise.base.BasePresenter;
import com.syredor.gratise.base.BaseView;
import com.syredor.gratise.base.ObjectCallback;
import com.syredor.gratise.manager.RequestParams;
import com.syredor.gratise.model.ApplyResult;
import com.syredor.gratise.model.BankInfo;
import com.syredor.gratise.model.BaseResponse;
import com.syredor.gratise.model.BizTokenInfo;
import com.syredor.gratise.model.ContactInfo;
import com.syredor.gratise.model.FaceVerifyResult;
import com.syredor.gratise.model.IdCardInfo;
import com.syredor.gratise.model.OcrResult;
import com.syredor.gratise.model.PersonInfo;
import com.syredor.gratise.model.SocialAccountInfo;
import com.syredor.gratise.model.StFaceVerifyResult;
import com.syredor.gratise.model.TaxCardInfo;
import com.syredor.gratise.model.UploadImageResult;
import com.syredor.gratise.model.WorkInfo;
import com.syredor.gratise.model.WorkProofInfo;
import com.syredor.gratise.tracking.AttributionTracker;
import com.wdjk.jrweidlib.utils.LogUtils;
import com.wdjk.jrweidlib.utils.SPUtils;
import com.wdjk.jrweidlib.utils.StringUtils;
import com.wdjk.jrweidlib.utils.ToastUtils;
import com.wdjk.jrweidlib.view.LoadingDialog;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 贷款流程接口定义
 */
public class LoanPresenter extends BasePresenter<BaseView> {

    /**
     * Read inside the callbacks for string resources, SPUtils storage, toasts and LoadingDialog,
     * so it must stay usable until replies arrive.
     */
    private Context context;
    /**
     * Every result and every validation message from this presenter goes to this one view; it is
     * set only in the constructor.
     */
    private BaseView view;

    public LoanPresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 贷款申请
     */
    public void applyLoan(int product, int period) {
        // Both tracking events fire before the request is built, so they are recorded even when
        // the request later fails or returns nothing.
        EventLogger.logEvent("btn_apply");
        AttributionTracker.trackEvent("af_apply");

        // apply_source is read from shared preferences with 0 as the default, so if nothing was
        // ever stored the request carries apply_source 0; a stored 3 is sent as 3 and reset to 0
        // only after a non-null reply.
        String params = RequestParams.getParams()
                .setParams("product", product)
                .setParams("period", period)
                .setParams("apply_source", SPUtils.getInt(context, "apply_source", 0))
                .build();

        // Uses the context-taking ObjectCallback with true, like most getters and savers here, and
        // the reply is parsed into ApplyResult.
        OkHttpUtils.post("https://api.lender.example/index/apply").postJson(params).execute(new ObjectCallback<ApplyResult>(context, ApplyResult.class, true) {
            // Base handling runs first and view.loadAfter second, so the view hears that the call
            // finished separately from onResponse, which reports only a non-null result.
            @Override
            public void onAfter(boolean isFromCache, ApplyResult applyResult, okhttp3.Call call, Response response, Exception e) {
                super.onAfter(isFromCache, applyResult, call, response, e);
                view.loadAfter();
            }

            @Override
            public void onResponse(boolean isFromCache, ApplyResult applyResult, Request request, Response response) {
                // Only a non-null result clears is_modify_data and resets apply_source, so an
                // empty reply keeps the stored source for the next attempt.
                if (applyResult != null) {
                    SPUtils.putBoolean(context, "is_modify_data", false);
                    SPUtils.putInt(context, "apply_source", 0);
                    // loadSuccess runs after both preference writes, so a view that reads them on
                    // success already sees is_modify_data false and apply_source 0.
                    view.loadSuccess(applyResult);
                }
            }
        });
    }

    /**
     * 人脸比对
     */
    public void faceVerify(String delta, File image_best, File image_ref1) {
        // These log lines dereference both files before the request is built, so image_best and
        // image_ref1 must be non-null or the method throws before anything is sent.
        LogUtils.e("delta-->" + delta);
        LogUtils.e("image_ref1-->" + image_ref1.getAbsolutePath() + "   " + image_ref1.length());
        LogUtils.e("image_best-->" + image_best.getAbsolutePath() + "   " + image_best.length());
        // Sent as request params, not a postJson body, so the two File values travel with delta as
        // parts of the form rather than through RequestParams.
        OkHttpUtils.post("https://api.lender.example/index/face_verify")
                .params("delta", delta)
                .params("image_best", image_best)
                .params("image_ref1", image_ref1)
                .execute(new ObjectCallback<FaceVerifyResult>(context, FaceVerifyResult.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, FaceVerifyResult faceVerifyResult, Request request, Response response) {
                        if (faceVerifyResult != null) {
                            view.loadSuccess(faceVerifyResult);
                        }
                    }
                });
    }

    /**
     * 获取银行卡信息
     */
    public void getBankInfo() {
        // A plain GET with no parameters; the reply is parsed straight into BankInfo.
        OkHttpUtils.get("https://api.lender.example/profile/bank").execute(new ObjectCallback<BankInfo>(context, BankInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BankInfo bankInfo, Request request, Response response) {
                if (bankInfo != null) {
                    view.loadSuccess(bankInfo);
                }
            }
        });
    }


    /**
     * 获取BizToken
     */
    public void getBizToken() {
        // Built with the class-only constructor, so this callback manages its own LoadingDialog
        // and error toast instead of relying on the context-taking variant used elsewhere.
        OkHttpUtils.get("https://api.lender.example/index/biz_token").execute(new ObjectCallback<BizTokenInfo>(BizTokenInfo.class) {
            @Override
            public void onAfter(boolean isFromCache, BizTokenInfo bizTokenInfo, okhttp3.Call call, Response response, Exception e) {
                super.onAfter(isFromCache, bizTokenInfo, call, response, e);
                LoadingDialog.dismiss(context);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Shows the dialog with the get_token_permission text, unlike the text-less
                // dialogs in ocrIdCard and raiseWorkProof.
                LoadingDialog.show(context, R.string.get_token_permission);
            }

            // After the base handling, only the fixed 授权失败 toast is shown; the view gets no
            // loadFailed call on error.
            @Override
            public void onError(boolean isFromCache, okhttp3.Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                ToastUtils.showShort(context, "授权失败");
            }

            @Override
            public void onResponse(boolean isFromCache, BizTokenInfo bizTokenInfo, Request request, Response response) {
                if (bizTokenInfo != null) {
                    view.loadSuccess(bizTokenInfo);
                }
            }
        });
    }

    /**
     * 获取联系人
     */
    public void getContact() {
        // Fetches saved contact data; the same path is posted to by profileContact.
        OkHttpUtils.get("https://api.lender.example/profile/contact").execute(new ObjectCallback<ContactInfo>(context, ContactInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, ContactInfo contactInfo, Request request, Response response) {
                if (contactInfo != null) {
                    view.loadSuccess(contactInfo);
                }
            }
        });
    }


    /**
     * 获取身份证
     */
    public void getIdCard() {
        // Fetches saved ID card data; profileIdcard posts to the same path.
        OkHttpUtils.get("https://api.lender.example/profile/idcard").execute(new ObjectCallback<IdCardInfo>(context, IdCardInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, IdCardInfo idCardInfo, Request request, Response response) {
                if (idCardInfo != null) {
                    view.loadSuccess(idCardInfo);
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void getPersonInfo() {
        // Fetches saved personal data; profilePersonInfo posts to the same path.
        OkHttpUtils.get("https://api.lender.example/profile/person_info").execute(new ObjectCallback<PersonInfo>(context, PersonInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, PersonInfo personInfo, Request request, Response response) {
                if (personInfo != null) {
                    view.loadSuccess(personInfo);
                }
            }
        });
    }



    /**
     * 获取社交账号
     */
    public void getSocialAccount() {
        // Fetches saved social accounts from the raise section; raiseSocialAccount posts to the
        // same path.
        OkHttpUtils.get("https://api.lender.example/raise/social").execute(new ObjectCallback<SocialAccountInfo>(context, SocialAccountInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, SocialAccountInfo socialAccountInfo, Request request, Response response) {
                if (socialAccountInfo != null) {
                    view.loadSuccess(socialAccountInfo);
                }
            }
        });
    }



    /**
     * 获取税务卡
     */
    public void getTaxCard() {
        // Fetches the saved tax card data; raiseTaxCard posts to the same path.
        OkHttpUtils.get("https://api.lender.example/raise/tax_card").execute(new ObjectCallback<TaxCardInfo>(context, TaxCardInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, TaxCardInfo taxCardInfo, Request request, Response response) {
                if (taxCardInfo != null) {
                    view.loadSuccess(taxCardInfo);
                }
            }
        });
    }



    /**
     * 获取工作信息
     */
    public void getWorkInfo() {
        // Fetches saved work data; profileWork posts to the same path.
        OkHttpUtils.get("https://api.lender.example/profile/work").execute(new ObjectCallback<WorkInfo>(context, WorkInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, WorkInfo workInfo, Request request, Response response) {
                if (workInfo != null) {
                    view.loadSuccess(workInfo);
                }
            }
        });
    }


    /**
     * 获取工作证明
     */
    public void getWorkProof() {
        // Fetches saved work proof; raiseWorkProof posts to the same path.
        OkHttpUtils.get("https://api.lender.example/raise/work_proof").execute(new ObjectCallback<WorkProofInfo>(context, WorkProofInfo.class, true) {
            @Override
            public void onResponse(boolean isFromCache, WorkProofInfo workProofInfo, Request request, Response response) {
                if (workProofInfo != null) {
                    view.loadSuccess(workProofInfo);
                }
            }
        });
    }


    /**
     * ocr
     */
    public void ocrIdCard(String biz_token, File ocr_data) {
        // Goes to an external OCR endpoint rather than the lender API, and uses a plain
        // StringCallback so the body is parsed here with fastjson instead of by ObjectCallback.
        OkHttpUtils.post("https://api-sgp.megvii.com/faceid/v3/indonesia_ocr_sdk/ocr")
                .params("biz_token", biz_token)
                .params("ocr_data", ocr_data)
                .execute(new com.jrwd.okhttputils.callback.StringCallback() {
                    @Override
                    public void onAfter(boolean isFromCache, String result, okhttp3.Call call, Response response, Exception e) {
                        super.onAfter(isFromCache, result, call, response, e);
                        // Closes the dialog opened in onBefore after the call ends.
                        LoadingDialog.dismiss(context);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        LoadingDialog.show(context);
                    }

                    @Override
                    public void onError(boolean isFromCache, okhttp3.Call call, Response response, Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // A network error toasts server_unconnect, and the view is not called.
                        ToastUtils.showShort(context, R.string.server_unconnect);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, Response response) {
                        // Three outcomes: an empty body and a body that parses to null both toast
                        // server_unconnect; a parsed result of 1001 goes to loadSuccess; any other
                        // value, for example 1002, toasts id_card_fail.
                        if (!StringUtils.isEmpty(result)) {
                            OcrResult ocrResult = JSON.parseObject(result, OcrResult.class);
                            if (ocrResult != null) {
                                if (ocrResult.getResult() == 1001) {
                                    //识别成功
                                    view.loadSuccess(ocrResult);
                                } else {
                                    //识别失败
                                    ToastUtils.showShort(context, R.string.id_card_fail);
                                }
                            } else {
                                ToastUtils.showShort(context, R.string.server_unconnect);
                            }
                        } else {
                            ToastUtils.showShort(context, R.string.server_unconnect);
                        }
                    }
                });
    }

    /**
     * 保存银行信息
     */
    public void profileBank(String bank_name, String bank_number) {
        // checkData returns 0 when the input passes and a string resource id otherwise; the second
        // call fetches that same id for the message, and the return keeps the request from being
        // sent.
        if (BankInfo.checkData(bank_name, bank_number) != 0) {
            view.loadFailed(context.getString(BankInfo.checkData(bank_name, bank_number)));
            return;
        }
        String params = RequestParams.getParams()
                .setParams("bank_name", bank_name)
                .setParams("bank_number", bank_number)
                .build();
        // Class-only constructor with loadBefore(1) in onBefore and no onAfter override, so unlike
        // applyLoan this method never calls view.loadAfter.
        OkHttpUtils.post("https://api.lender.example/profile/bank").postJson(params).execute(new ObjectCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                view.loadBefore(1);
            }

            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 保存联系信息
     */
    public void profileContact(String families_number, String home_phone, String home_address,
                               String contact_one_name, String contact_one_relation, String contact_one_phone,
                               String contact_two_name, String contact_two_relation, String contact_two_phone,
                               String contact_three_name, String contact_three_relation, String contact_three_phone,
                               String province, String city, String district, String small_district) {
        // The same check-then-fail pattern; ContactInfo's method is spelled chechData and takes
        // the sixteen fields in the order they are later sent.
        if (ContactInfo.chechData(families_number, home_phone, home_address,
                contact_one_name, contact_one_relation, contact_one_phone,
                contact_two_name, contact_two_relation, contact_two_phone,
                contact_three_name, contact_three_relation, contact_three_phone,
                province, city, district, small_district) != 0) {
            // Runs the check a second time only to turn its non-zero result into a message through
            // context.getString.
            view.loadFailed(context.getString(ContactInfo.chechData(families_number, home_phone, home_address,
                    contact_one_name, contact_one_relation, contact_one_phone,
                    contact_two_name, contact_two_relation, contact_two_phone,
                    contact_three_name, contact_three_relation, contact_three_phone,
                    province, city, district, small_district)));
            return;
        }
        // Each key equals its parameter name; the province, city, district and small_district keys
        // are also sent by profilePersonInfo and profileWork.
        String params = RequestParams.getParams()
                .setParams("families_number", families_number)
                .setParams("home_phone", home_phone)
                .setParams("home_address", home_address)
                .setParams("contact_one_name", contact_one_name)
                .setParams("contact_one_relation", contact_one_relation)
                .setParams("contact_one_phone", contact_one_phone)
                .setParams("contact_two_name", contact_two_name)
                .setParams("contact_two_relation", contact_two_relation)
                .setParams("contact_two_phone", contact_two_phone)
                .setParams("contact_three_name", contact_three_name)
                .setParams("contact_three_relation", contact_three_relation)
                .setParams("contact_three_phone", contact_three_phone)
                .setParams("province", province)
                .setParams("city", city)
                .setParams("district", district)
                .setParams("small_district", small_district)
                .build();
        OkHttpUtils.post("https://api.lender.example/profile/contact").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 保存身份证信息
     */
    public void profileIdcard(String front_url, String face_url) {
        // Has no checkData step, so both URLs are sent without any local validation.
        String params = RequestParams.getParams()
                .setParams("front_url", front_url)
                .setParams("face_url", face_url)
                .build();
        OkHttpUtils.post("https://api.lender.example/profile/idcard").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 保存个人信息
     */
    public void profilePersonInfo(String real_name, String card_no, String gender, String birthday,
                                  String province, String city, String district, String small_district,
                                  String address, String marital, String fertility,
                                  String education, String faith) {
        // PersonInfo.checkData receives the thirteen fields in the same order as the JSON keys
        // below; a non-zero result is the resource id shown to the user.
        if (PersonInfo.checkData(real_name, card_no, gender, birthday,
                province, city, district, small_district,
                address, marital, fertility,
                education, faith) != 0) {
            view.loadFailed(context.getString(PersonInfo.checkData(real_name, card_no, gender, birthday,
                    province, city, district, small_district,
                    address, marital, fertility,
                    education, faith)));
            return;
        }

        // card_no, gender and birthday go out as the strings passed in; any format rules live in
        // checkData, not here.
        String params = RequestParams.getParams()
                .setParams("real_name", real_name)
                .setParams("card_no", card_no)
                .setParams("gender", gender)
                .setParams("birthday", birthday)
                .setParams("province", province)
                .setParams("city", city)
                .setParams("district", district)
                .setParams("small_district", small_district)
                .setParams("address", address)
                .setParams("marital", marital)
                .setParams("fertility", fertility)
                .setParams("education", education)
                .setParams("faith", faith)
                .build();
        OkHttpUtils.post("https://api.lender.example/profile/person_info").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 保存工作信息
     */
    public void profileWork(String identity, String company_name, String company_tel, String company_address,
                            String entry_time, String month_income, String payday,
                            String province, String city, String district, String small_district,
                            String certificate_url) {
        // certificate_url is validated and sent here, and raiseWorkProof sends a certificate_url
        // of its own without a check.
        if (WorkInfo.checkData(identity, company_name, company_tel, company_address,
                entry_time, month_income, payday,
                province, city, district, small_district,
                certificate_url) != 0) {
            view.loadFailed(context.getString(WorkInfo.checkData(identity, company_name, company_tel, company_address,
                    entry_time, month_income, payday,
                    province, city, district, small_district,
                    certificate_url)));
            return;
        }

        // month_income, payday and entry_time are sent as strings, unconverted.
        String params = RequestParams.getParams()
                .setParams("identity", identity)
                .setParams("company_name", company_name)
                .setParams("company_tel", company_tel)
                .setParams("company_address", company_address)
                .setParams("entry_time", entry_time)
                .setParams("month_income", month_income)
                .setParams("payday", payday)
                .setParams("province", province)
                .setParams("city", city)
                .setParams("district", district)
                .setParams("small_district", small_district)
                .setParams("certificate_url", certificate_url)
                .build();
        OkHttpUtils.post("https://api.lender.example/profile/work").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }



    /**
     * 保存社交账号信息
     */
    public void raiseSocialAccount(String whatsapp, String facebook, String instgram) {
        // The key is spelled instgram both in the check and in the body, so the server field must
        // match that spelling.
        if (SocialAccountInfo.checkData(whatsapp, facebook, instgram) != 0) {
            view.loadFailed(context.getString(SocialAccountInfo.checkData(whatsapp, facebook, instgram)));
            return;
        }
        String params = RequestParams.getParams()
                .setParams("whatsapp", whatsapp)
                .setParams("facebook", facebook)
                .setParams("instgram", instgram)
                .build();
        OkHttpUtils.post("https://api.lender.example/raise/social").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 保存税卡信息
     */
    public void raiseTaxCard(String account, String password) {
        // The account and password pair passes through TaxCardInfo.checkData before anything is
        // posted.
        if (TaxCardInfo.checkData(account, password) != 0) {
            view.loadFailed(context.getString(TaxCardInfo.checkData(account, password)));
            return;
        }
        String params = RequestParams.getParams()
                .setParams("account", account)
                .setParams("password", password)
                .build();
        OkHttpUtils.post("https://api.lender.example/raise/tax_card").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 保存工作证明
     */
    public void raiseWorkProof(String certificate_url, String staff_card_url) {
        // No checkData step; both URLs are sent as given.
        String params = RequestParams.getParams()
                .setParams("certificate_url", certificate_url)
                .setParams("staff_card_url", staff_card_url)
                .build();
        // Class-only constructor. The LoadingDialog is shown in onBefore, and dismissed in
        // onAfter, after a save as well as after an error.
        OkHttpUtils.post("https://api.lender.example/raise/work_proof").postJson(params).execute(new ObjectCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Shows a dialog without a text resource, unlike getBizToken.
                LoadingDialog.show(context);
            }

            @Override
            public void onAfter(boolean isFromCache, BaseResponse baseResponse, okhttp3.Call call, Response response, Exception e) {
                super.onAfter(isFromCache, baseResponse, call, response, e);
                LoadingDialog.dismiss(context);
            }

            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                // The view is called only for a non-null reply; the dialog still closes in onAfter
                // either way.
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }


    /**
     * 人脸校验
     */
    public void stFaceVerify(String body) {
        // The body is posted exactly as the caller built it, bypassing RequestParams, so the
        // caller must supply the complete JSON string.
        OkHttpUtils.post("https://api.lender.example/index/st_face_verify").postJson(body).execute(new ObjectCallback<StFaceVerifyResult>(context, StFaceVerifyResult.class, true) {
            @Override
            public void onResponse(boolean isFromCache, StFaceVerifyResult stFaceVerifyResult, Request request, Response response) {
                if (stFaceVerifyResult != null) {
                    view.loadSuccess(stFaceVerifyResult);
                }
            }
        });
    }

    /**
     * 提交还款凭证
     */
    public void submitCertificate(String certificate, String remark) {
        // Repayment proof goes to the user section; certificate and remark are sent without a
        // local check.
        String params = RequestParams.getParams()
                .setParams("certificate", certificate)
                .setParams("remark", remark)
                .build();
        OkHttpUtils.post("https://api.lender.example/user/up_repayment_certificate").postJson(params).execute(new ObjectCallback<BaseResponse>(context, BaseResponse.class, true) {
            @Override
            public void onResponse(boolean isFromCache, BaseResponse baseResponse, Request request, Response response) {
                if (baseResponse != null) {
                    view.loadSuccess(baseResponse);
                }
            }
        });
    }

    /**
     * 图片上传
     */
    public void uploadIamge(File image) {
        // The single file goes up under the key image; the parsed UploadImageResult is handed to
        // the view unchanged.
        OkHttpUtils.post("https://api.lender.example/upload/image")
                .params("image", image)
                .execute(new ObjectCallback<UploadImageResult>(context, UploadImageResult.class, true) {
                    @Override
                    public void onResponse(boolean isFromCache, UploadImageResult r, Request request, Response response) {
                        if (r != null) {
                            view.loadSuccess(r);
                        }
                    }
                });
    }
}
