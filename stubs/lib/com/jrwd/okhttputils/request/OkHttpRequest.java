package com.jrwd.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library: sends the request through OkHttp. GET params go in the
 * query; a POST with files is multipart, a POST with a JSON body keeps its params in the query,
 * any other POST is a form. The parse runs on OkHttp's thread, every callback on the main looper.
 */
public class OkHttpRequest extends BaseRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    public OkHttpRequest(String method, String url) {
        super(method, url);
    }

    @Override
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T t = callback.parseNetworkResponse(response);
                    post(() -> {
                        // isFromCache is always false because this stub has no cache. The
                        // okhttputils library's cache modes can deliver a cached reply with true.
                        callback.onResponse(false, t, call.request(), response);
                        callback.onAfter(false, t, call, response, null);
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private <T> void deliverError(AbsCallback<T> callback, Call call, Response response, Exception e) {
        post(() -> {
            callback.onError(false, call, response, e);
            callback.onAfter(false, null, call, response, e);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Request buildRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        String server = System.getProperty(OkHttpUtils.SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            urlBuilder.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        RequestBody body = null;
        if ("GET".equals(method) || json != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            if (json != null) {
                body = RequestBody.create(JSON, json);
            }
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(FILE, file.getValue()));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).method(method, body).tag(tag);
        for (Map.Entry<String, String> header : OkHttpUtils.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
