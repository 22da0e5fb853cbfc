/*
 * Builds OkHttpClients whose one application interceptor rewrites each outgoing URL, so a fixed
 * credential travels with every call and no caller has to add it.
 */
package com.obbemex.library.openexchange.utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientUtil {

    /**
     * A client that adds the query parameter name=value to every request it sends, e.g.
     * app_id=KEY.
     */
    public static OkHttpClient clientWithAutoQueryParams(final String name, final String value) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addQueryParameter appends and percent-encodes, so a URL that already carries
                // name ends up with two copies.
                HttpUrl url = request.url().newBuilder().addQueryParameter(name, value).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }
}
