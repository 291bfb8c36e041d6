/*
 * Maps the error strings the server returns to enum constants through a lookup table filled once,
 * when the class loads, from every constant's error text.
 */
package com.beldelin.webeoc.mobi.library.api;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ErrorCode {
    INVALID_CREDENTIALS("invalid_credentials"),
    INVALID_POSITION("invalid_position"),
    UNKNOWN_DEVICE("unknown_device"),
    EXPIRED_TOKEN("expired_token"),
    MISSING_HEADER("missing_header"),
    INVALID_FIELD("invalid_field"),
    UNKNOWN("unknown"),
    NO_ERROR("");
    private static final Map<String, ErrorCode> errorToValueMap = new HashMap<String, ErrorCode>();

    static { // Initialize map from error string to enum constant
        for (ErrorCode value : EnumSet.allOf(ErrorCode.class)) {
            errorToValueMap.put(value.mError, value);
        }
    }

    private final String mError;

    ErrorCode(String error) {
        this.mError = error;
    }

    public static ErrorCode fromString(String value) {
        // A string not in the table, including null, yields UNKNOWN; for example "expired_token"
        // gives EXPIRED_TOKEN and "foo" gives UNKNOWN.
        return errorToValueMap.containsKey(value) ? errorToValueMap.get(value) : ErrorCode.UNKNOWN;
    }
}
