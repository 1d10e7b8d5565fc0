/* Stand-in for MyOkHttp's JsonResponseHandler (not served by any registry here): the JSON answer, on the main thread. */
package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

public abstract class JsonResponseHandler {
    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onFailure(int statusCode, String error_msg);
}
