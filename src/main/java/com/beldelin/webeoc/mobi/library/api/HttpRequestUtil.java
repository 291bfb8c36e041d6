/*
 * Prepares request headers by percent-encoding every value once any single value would change
 * under encoding, then adds a flag header so the server knows to decode them.
 */
package com.beldelin.webeoc.mobi.library.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestUtil {

    public static Map<String, String> encodeHeaders(Map<String, String> headers) {

        final boolean isGreaterThan44 = false;
        boolean isPercentEncoded = false;
        Map<String, String> encodedHeaders = new HashMap<>();
        if (!isGreaterThan44) {
            isPercentEncoded = isPercentEncoded(headers);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Encoding is all-or-nothing: {a: "x y", b: "z"} becomes {a: "x%20y", b: "z"} plus the
            // flag header.
            if (!isGreaterThan44 && isPercentEncoded) {
                encodedHeaders.put(header.getKey(), Uri.encode(header.getValue()));
            } else {
                encodedHeaders.put(header.getKey(), header.getValue());
            }
        }
        if (isPercentEncoded) {
            encodedHeaders.put(HttpHeaders.IS_PERCENT_ENCODED, "true");
        }

        return encodedHeaders;
    }

    private static boolean isPercentEncoded(Map<String, String> headers) {
        boolean isPercentEncoded = false;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Stops at the first value that Uri.encode would change, such as one containing a
            // space.
            if (header.getValue().compareToIgnoreCase(Uri.encode(header.getValue())) != 0) {
                isPercentEncoded = true;
                break;
            }
        }
        return isPercentEncoded;
    }
}
