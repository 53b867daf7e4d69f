/*
 * Turns each HTTP reply into the typed result of a request and handles the side effects around it:
 * an optional loading dialog, a toast on connection errors, and a toast with the server's refusal
 * message. The library calls onBefore, then parseNetworkResponse on success or onError on failure,
 * then onAfter. The message field carries state from parsing to onAfter. Subclasses override
 * decode to change how the body becomes envelope text.
 */
package com.syredor.gratise.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jrwd.okhttputils.callback.AbsCallback;
import com.jrwd.okhttputils.request.BaseRequest;
import com.syredor.gratise.R;
import com.syredor.gratise.manager.JrweidApp;
import com.syredor.gratise.model.BaseResponse;
import com.wdjk.jrweidlib.utils.CryptoUtils;
import com.wdjk.jrweidlib.utils.StringUtils;
import com.wdjk.jrweidlib.utils.ToastUtils;
import com.wdjk.jrweidlib.view.LoadingDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads a reply of the app's API: the body is decrypted into the envelope {code, message, data}.
 * Code "0" gives the envelope itself when T is BaseResponse, else its data as T. Any other code
 * gives null, and the server's message is shown as a toast once the request ends.
 */
public abstract class ObjectCallback<T> extends AbsCallback<T> {
    private final Context context;
    private final Class<T> clazz;
    private final boolean showLoading;
    /**
     * Written only when a reply's code isn't "0", and never reset anywhere in this class.
     */
    private String message;

    public ObjectCallback(Class<T> clazz) {
        this(null, clazz, false);
    }

    public ObjectCallback(Context context, Class<T> clazz, boolean showLoading) {
        this.context = context;
        this.clazz = clazz;
        this.showLoading = showLoading;
    }

    protected String decode(String body) {
        return CryptoUtils.decrypt(body);
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (showLoading) {
            LoadingDialog.show(context);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        BaseResponse envelope = JSON.parseObject(decode(response.body().string()), BaseResponse.class);
        // A null code also counts as a refusal, since "0".equals(null) is false. The result is
        // then null, and if message is null as well, onAfter shows no toast.
        if (!"0".equals(envelope.getCode())) {
            message = envelope.getMessage();
            return null;
        }
        // Callers that ask for BaseResponse get the parsed envelope back as it is. Any other type
        // takes data, turns it back into text with String.valueOf, and parses it again as clazz.
        if (clazz == BaseResponse.class) {
            return (T) envelope;
        }
        return JSON.parseObject(String.valueOf(envelope.getData()), clazz);
    }

    @Override
    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        ToastUtils.showShort(getContext(), R.string.server_unconnect);
    }

    @Override
    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
        if (showLoading) {
            LoadingDialog.dismiss(context);
        }
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showShort(getContext(), message);
        }
    }

    /**
     * Falls back to the Application when the object was built without a context, so the
     * one-argument constructor can still show toasts.
     */
    private Context getContext() {
        return context != null ? context : JrweidApp.getInstance();
    }
}
