package com.beldelin.webeoc.mobi.library.volley;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.beldelin.webeoc.mobi.library.api.HttpRequestUtil;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST request that sends form values and parses the JSON body into a WebEOCResponse. Successes,
 * server-reported failures and transport errors all reach the same VolleyResponseListener.
 */
public class WebEocResultRequest extends Request<WebEOCResponse> {

    private final Map<String, String> mHeaders;
    private final Map<String, String> mParams;
    private final VolleyResponseListener mListener;
    private final Context mContext;

    /**
     * Creates a new Request that returns a {@link WebEOCResponse} from the WebEOC server
     *
     * @param url        the url to call
     * @param headers    the headers to add to the request
     * @param postValues the form values to post
     * @param listener   this will be called with the {@link WebEOCResponse} .
     * @param context    a context used to build the response
     */
    public WebEocResultRequest(String url, @NonNull Map<String, String> headers,
                               @NonNull Map<String, String> postValues,
                               VolleyResponseListener listener, Context context) {
        super(Method.POST, url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorStr;
                // The fixed string is used only when no HTTP response arrived and the error class
                // is exactly TimeoutError or NoConnectionError. Subclasses and all other errors
                // pass on their localized message.
                if (error.networkResponse == null
                        && (error.getClass().equals(TimeoutError.class) || error.getClass().equals(NoConnectionError.class))) {
                    // A fixed error string is reported for timeouts and missing connections
                    errorStr = WebEOCResponse.TIME_OUT_ERROR;
                } else {
                    errorStr = error.getLocalizedMessage();
                }

                listener.onError(errorStr);
            }
        });

        mHeaders = HttpRequestUtil.encodeHeaders(headers);
        // Volley URL-encodes these values into the body using its params encoding, UTF-8 by
        // default, matching the charset declared below.
        mParams = postValues;
        mListener = listener;
        // The application context is kept, so a queued request does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * @return the content type is application x-www-form-urlencoded
     */
    @Override
    public String getBodyContentType() {
        return WebEOCResponse.CONTENT_TYPE;
    }

    /**
     * @return Returns a list of parameters key,value pairs that will be used to perform the
     * request.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    /**
     * @return Returns Map of the headers for the request.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    /**
     * Parses the raw network response as JSON into a {@link WebEOCResponse}.
     *
     * @param response Response from the network
     * @return The parsed response, or an error response if it could not be parsed
     */
    @Override
    protected Response<WebEOCResponse> parseNetworkResponse(NetworkResponse response) {
        Response<WebEOCResponse> parsedResponse;
        try {
            String requestResponse = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A body that is not a JSON object, such as an HTML error page, becomes a ParseError
            // and reaches onError instead of onResponse.
            JSONObject jsonObject = new JSONObject(requestResponse);
            // Put the handling of the result object into the WebEOCResponse
            WebEOCResponse webEocResponse = new WebEOCResponse(jsonObject, mContext);
            // Figure out if there is a result in the json itself and if it does put it
            // in the return.
            if (jsonObject.has(WebEOCResponse.RESULT)) {
                // getString turns non-string values into text; for example a JSON true becomes
                // "true", which ViewPermissionOperation then parses.
                webEocResponse.setResult(jsonObject.getString(WebEOCResponse.RESULT));
            }
            parsedResponse = Response.success(webEocResponse, getCacheEntry());
        } catch (UnsupportedEncodingException e) {
            parsedResponse = Response.error(new ParseError(e));
        } catch (JSONException jsonException) {
            parsedResponse = Response.error(new ParseError(jsonException));
        }

        return parsedResponse;
    }

    /**
     * Delivers the parsed response to the listener.
     *
     * @param response The parsed response
     */
    @Override
    protected void deliverResponse(WebEOCResponse response) {
        // Server-side failures also arrive here, with isWasSuccess false. Only network and parse
        // errors go to onError.
        mListener.onResponse(response);
    }
}
