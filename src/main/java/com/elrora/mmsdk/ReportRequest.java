/*
 * A Volley POST whose body is the report text encoded as UTF-8 and sent as text/plain. The reply
 * body is decoded as UTF-8 and passed to the listener on success.
 */
package com.elrora.mmsdk;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

// Posts a report's text.
final class ReportRequest extends Request<String> {
    private final String content;
    private final Response.Listener<String> listener;

    ReportRequest(String url, String content, Response.Listener<String> listener,
                  Response.ErrorListener errorListener) {
        // Failures reach errorListener through the base class; successful replies reach listener
        // through deliverResponse.
        super(Method.POST, url, errorListener);
        this.content = content;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "text/plain; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // parseCacheHeaders builds cache metadata from the reply headers; the body is decoded as
        // UTF-8 whatever charset the reply declares.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
