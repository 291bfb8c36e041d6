/*
 * Holds the custom HTTP header names sent with server requests, which carry credentials,
 * positions, device identifiers, tokens and a flag saying the header values are percent-encoded.
 */
package com.beldelin.webeoc.mobi.library.api;

class HttpHeaders {
    static final String USERNAME = "X-WebEOC-username";
    static final String PASSWORD = "X-WebEOC-password";
    static final String DOMAIN = "X-WebEOC-domain";
    static final String IMX_CONNECT_VERSION = "X-WebEOC-imxconnectversion";
    static final String POSITION = "X-WebEOC-position";
    static final String NOTIFICATION_TEXT_TOKEN = "X-WebEOC-notificationtexttoken";
    static final String DEPROVISION = "X-WebEOC-deprovision";
    static final String DEVICE_ID = "X-WebEOC-deviceid";
    static final String PUSH_DEVICE_ID = "X-WebEOC-pushdeviceid";
    /**
     * encodeHeaders sets this to "true" whenever it has encoded the values.
     */
    static final String IS_PERCENT_ENCODED = "X-WebEOC-ispercentencoded";
    static final String SESSION_TOKEN = "X-WebEOC-sessiontoken";

}
