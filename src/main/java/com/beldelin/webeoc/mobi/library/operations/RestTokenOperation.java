/*
 * Asks the server for a new session token through the inherited API object. On a successful reply
 * it copies the token, WebEOC version, credentials flag and customer id into the account, saves
 * the account and calls the listener's onSuccess. Any failure, whether reported by the server or
 * raised by the transport, reaches the listener's onError as a message. Other operations use it as
 * a recovery step by passing a listener whose onSuccess reruns their own request.
 */
package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

public class RestTokenOperation extends ImxOperation {

    public interface RestTokenOperationListener {
        void onSuccess();
        void onError(String errorMessage);
    }

    private final RestTokenOperationListener mListener;

    public RestTokenOperation(Account account, Context context, RestTokenOperationListener listener) {
        super(account, context);
        mListener = listener;
    }

    @Override
    public void doOperation() {
        mApi.getSessionToken(new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                WebEOCResponse result = (WebEOCResponse) response;
                // A reply that arrived but reports failure takes the else branch, so callers get
                // server errors and transport errors through the same onError.
                if (result.isWasSuccess()) {
                    String token = result.getResult();
                    String webeocVersion = result.getWebEocVersion();
                    boolean isCredentialsAllowed = result.isCredentialsAllowed();
                    String customerId = result.getCustomerId();
                    // Update session information in the current account
                    mAccount.setSessionToken(token);
                    mAccount.setWebeocVersion(webeocVersion);
                    mAccount.setAllowCredentials(isCredentialsAllowed);
                    mAccount.setCustomerId(customerId);
                    // The account is persisted before onSuccess fires, so the stored copy already
                    // holds the new token when the listener runs.
                    AccountMgr.save(mAccount, mContext);
                    // Do onSuccess
                    mListener.onSuccess();
                } else {
                    // Do onError with the result error message
                    mListener.onError(result.getErrorMessage());
                }
            }

            @Override
            public void onError(String message) {
                // Transport-level failures are passed through unchanged.
                mListener.onError(message);
            }
        });
    }
}
