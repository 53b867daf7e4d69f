/*
 * Keeps the running Application in a static field for code that has no Context of its own. At
 * startup it also sets the HTTP client's common headers from saved preferences, adding each header
 * only when its saved value is non-empty.
 */
package com.syredor.gratise.manager;

import android.app.Application;

import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.wdjk.jrweidlib.utils.SPUtils;
import com.wdjk.jrweidlib.utils.StringUtils;

public class JrweidApp extends Application {
    private static JrweidApp instance;

    public static JrweidApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, so getInstance returns non-null from then on.
        instance = this;
        // The token and referrer saved by earlier launches go on every request of this one.
        HttpHeaders headers = new HttpHeaders();
        String token = SPUtils.getString(this, "token", "");
        if (!StringUtils.isEmpty(token)) {
            headers.put("Authorization", token);
        }
        String referrer = SPUtils.getString(this, "referrer", "");
        if (!StringUtils.isEmpty(referrer)) {
            headers.put("referrer", referrer);
        }
        OkHttpUtils.getInstance().addCommonHeaders(headers);
    }
}
