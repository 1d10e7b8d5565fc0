/* Stand-in for MyOkHttp's PostBuilder (not served by any registry here): a form POST through OkHttp. */
package com.tsy.sdk.myokhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostBuilder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private String url;
    private Map<String, String> params;
    private Object tag;

    public PostBuilder(OkHttpClient client) {
        this.client = client;
    }

    public PostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(final JsonResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        }
        // A null url fails inside OkHttp here; the library's builder rejects it first with an
        // IllegalArgumentException.
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (tag != null) request.tag(tag);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                String body;
                try {
                    body = response.body().string();
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // The library reports a failed status as "fail status=" and the code, without
                    // the response body.
                    fail(handler, code, "HTTP " + code + ": " + body);
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(code, json);
                        }
                    });
                } catch (JSONException e) {
                    fail(handler, code, "fail parse jsonobject, body=" + body);
                }
            }
        });
    }

    private void fail(final JsonResponseHandler handler, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(code, msg);
            }
        });
    }
}
