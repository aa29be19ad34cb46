/*
 * Turns a Volley JSON request's raw response bytes into a JSONObject, decoding them as UTF-8. The
 * constructor only passes its arguments on to JsonObjectRequest, so the request body, method and
 * listeners behave as they do there.
 */
package com.talvazo.barikicrm.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request that yields a JSONObject, reading the response body as UTF-8 whatever charset
 * the server names.
 */
public class JsonObjectUTF8 extends JsonObjectRequest {

    public JsonObjectUTF8(int method, String url, JSONObject jsonRequest,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the raw bytes as UTF-8 and ignores any charset in the Content-Type header.
            String json = new String(response.data, StandardCharsets.UTF_8);
            // Cache headers are still parsed from the response, so Volley's caching works as for
            // any other request.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // A body that is not a valid JSON object reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
