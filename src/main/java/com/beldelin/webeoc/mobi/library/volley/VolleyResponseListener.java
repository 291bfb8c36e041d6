package com.beldelin.webeoc.mobi.library.volley;

/**
 * Listener for Volley requests that reports errors as a simple string.
 **/
public interface VolleyResponseListener {

    /**
     * response is whatever the request delivers; WebEocResultRequest passes a WebEOCResponse.
     */
    void onResponse(Object response);
    /**
     * message is a fixed key for timeouts, otherwise the error's localized message, which may be
     * null.
     */
    void onError(String message);

}
