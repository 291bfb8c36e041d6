/*
 * Asks the server to withdraw this account's provisioning by calling the API's provisioning
 * request with true. It then reports success or the error text to the listener given at
 * construction.
 */
package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

public class DeProvisionOperation extends ImxOperation {

    public interface DeProvisionListener {
        void onSuccess();

        void onError(String errorMessage);
    }

    private final DeProvisionListener mListener;

    public DeProvisionOperation(Account account, Context context, DeProvisionListener listener) {
        super(account, context);
        mListener = listener;
    }

    @Override
    public void doOperation() {
        // A reply that reports failure passes on the server's error message, and a transport
        // failure passes on the request's own message. Unlike NotificationOperation, an expired
        // token is not renewed here.
        mApi.doProvisioning(true, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                WebEOCResponse result = (WebEOCResponse) response;
                if (result.isWasSuccess()) {
                    mListener.onSuccess();
                } else {
                    mListener.onError(result.getErrorMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                mListener.onError(errorMessage);
            }
        });
    }
}
