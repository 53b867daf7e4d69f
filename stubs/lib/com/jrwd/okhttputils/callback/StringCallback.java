package com.jrwd.okhttputils.callback;

import okhttp3.Response;

/**
 * Stand-in for the okhttputils library: hands on the body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
