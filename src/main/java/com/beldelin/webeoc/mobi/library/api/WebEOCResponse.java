/*
 * Parses the JSON object the server returns into a success flag, an error code, the server
 * version, a credentials setting and a customer id, then turns the error code into a localized
 * message using the given Context's string resources. The constructor reads the required keys and
 * throws JSONException when one is missing, while optional keys keep their defaults. The result
 * text is not read from the JSON; only setResult fills it.
 */
package com.beldelin.webeoc.mobi.library.api;

import android.content.Context;

import com.beldelin.webeoc.mobi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing the json response received
 * from WebEOC.
 *
 */
public class WebEOCResponse {

    public static final String RESULT = "result";
    public static final String SUCCEEDED = "succeeded";
    public static final String ERROR_CODE = "errorCode";
    public static final String ALLOW_CREDENTIALS = "allowCredentials";
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String TIME_OUT_ERROR = "volley_time_out_error";
    public static final String WEBEOC_VERSION = "webEocVersion";
    public static final String WEBEOC_CUSTOMER_ID = "cid";

    /**
     * Stays null until setResult is called; the constructor never sets it.
     */
    private String mResult;

    private ErrorCode mErrorCode;
    private String mErrorMessage = "";
    private Boolean mWasSuccess;
    private String mWebEocVersion = "";
    /**
     * Defaults to true, so a response without allowCredentials permits credentials.
     */
    private Boolean mAllowCredentials = true;
    private final Context mContext;
    private String mCustomerId = "";


    /**
     * The context must be usable whenever the error code has a message, because that message is
     * looked up through it.
     */
    public WebEOCResponse(JSONObject jsonObject, Context context) throws JSONException {
        mContext = context;
        // succeeded and errorCode are mandatory: getBoolean and getString throw JSONException if
        // either is absent, which aborts construction; the other keys are optional.
        mWasSuccess = jsonObject.getBoolean(SUCCEEDED);
        // An unrecognized code string becomes UNKNOWN rather than causing a failure.
        mErrorCode = ErrorCode.fromString(jsonObject.getString(ERROR_CODE));
        if (jsonObject.has(WEBEOC_VERSION)) {
            mWebEocVersion = jsonObject.getString(WEBEOC_VERSION);
        }
        if (jsonObject.has(ALLOW_CREDENTIALS)) {
            mAllowCredentials = jsonObject.getBoolean(ALLOW_CREDENTIALS);
        }
        if (jsonObject.has(WEBEOC_CUSTOMER_ID)) {
            mCustomerId = jsonObject.getString(WEBEOC_CUSTOMER_ID);
        }
        // Runs last, so mContext is already set when the message is resolved.
        setErrorMessageFromErrorCode(mErrorCode);

    }

    public Boolean isWasSuccess() {
        return mWasSuccess;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        this.mResult = result;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    /**
     * Changing the code here does not refresh the error message, which the constructor fixed.
     */
    public void setErrorCode(ErrorCode errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public String getWebEocVersion() {
        return mWebEocVersion;
    }

    public Boolean isCredentialsAllowed() {
        return mAllowCredentials;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    /**
     * Builds out error message when error occurs.
     *
     * @param errorCode error from JSON response
     */
    private void setErrorMessageFromErrorCode(ErrorCode errorCode) {
        // Each listed code except NO_ERROR maps to a string resource; NO_ERROR and the default
        // branch clear the message.
        switch (errorCode) {
            case INVALID_CREDENTIALS:
                setErrorMessage(mContext.getString(R.string.invalid_username_or_password));
                break;
            case INVALID_POSITION:
                setErrorMessage(mContext.getString(R.string.the_position_is_invalid));
                break;
            case EXPIRED_TOKEN:
                setErrorMessage(mContext.getString(R.string.expired_token));
                break;
            case INVALID_FIELD:
                setErrorMessage(mContext.getString(R.string.invalid_field));
                break;
            case MISSING_HEADER:
                setErrorMessage(mContext.getString(R.string.missing_header));
                break;
            case UNKNOWN_DEVICE:
                setErrorMessage(mContext.getString(R.string.this_device_was_not_recognized));
                break;
            case UNKNOWN:
                setErrorMessage(mContext.getString(R.string.unknown_error));
                break;
            case NO_ERROR:
                setErrorMessage("");
                break;
            default:
                setErrorMessage("");
                break;
        }
    }

}
