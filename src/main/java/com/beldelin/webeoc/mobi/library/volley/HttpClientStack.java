package com.beldelin.webeoc.mobi.library.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.RequestBuilder;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * A Volley stack that runs each request through the given HttpClient, so the client's credentials
 * (NTLM for Active Directory accounts) are used.
 */
class HttpClientStack extends BaseHttpStack {

    private final HttpClient mClient;

    HttpClientStack(HttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        RequestBuilder builder = RequestBuilder.create(request.getMethod() == Request.Method.POST ? "POST" : "GET")
                .setUri(request.getUrl());
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        headers.putAll(request.getHeaders());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (body != null) {
            builder.setEntity(new ByteArrayEntity(body, ContentType.parse(request.getBodyContentType())));
        }
        int timeoutMs = request.getTimeoutMs();
        builder.setConfig(RequestConfig.custom().setConnectTimeout(timeoutMs).setSocketTimeout(timeoutMs).build());

        cz.msebera.android.httpclient.HttpResponse response = mClient.execute(builder.build());
        List<Header> responseHeaders = new ArrayList<>();
        for (cz.msebera.android.httpclient.Header header : response.getAllHeaders()) {
            responseHeaders.add(new Header(header.getName(), header.getValue()));
        }
        HttpEntity entity = response.getEntity();
        return new HttpResponse(response.getStatusLine().getStatusCode(), responseHeaders,
                entity == null ? new byte[0] : EntityUtils.toByteArray(entity));
    }
}
