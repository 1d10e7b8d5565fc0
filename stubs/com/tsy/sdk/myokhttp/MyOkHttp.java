/* Stand-in for the MyOkHttp library (not served by any registry here): requests on a given OkHttpClient. */
package com.tsy.sdk.myokhttp;

import com.tsy.sdk.myokhttp.builder.PostBuilder;

import okhttp3.OkHttpClient;

public class MyOkHttp {
    private final OkHttpClient client;

    public MyOkHttp(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder post() {
        return new PostBuilder(client);
    }
}
