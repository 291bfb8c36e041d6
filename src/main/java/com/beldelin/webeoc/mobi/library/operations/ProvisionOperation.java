package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.api.ErrorCode;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

/**
 * Operation to provision to a server
 */
public class ProvisionOperation extends ImxOperation {

    /** Operation callbavks for completion */
    private final ProvisionOperationListener mListener;

    /** Callback for when rest token operation is completed */
    private final RestTokenOperation.RestTokenOperationListener mRestTokenOperationListener;

    /**
     * Interface for completion callbacks
     */
    public interface ProvisionOperationListener {
        /**
         * Callback for sucess
         */
        void onSuccess();

        /**
         * Callback for error
         *
         * @param errorMesssage error mesage for operation
         */
        void onError(String errorMesssage);
    }

    /**
     * Constructor
     *
     * @param account account to do operation for
     * @param context context to perform operation in
     * @param listener listener to callback on success or failure
     */
    public ProvisionOperation(Account account, Context context, ProvisionOperationListener listener) {
        super(account, context);
        mListener = listener;
        // Callers learn of success only after the rest token fetch that follows provisioning also
        // succeeds. A failed token fetch reports its own message.
        mRestTokenOperationListener = new RestTokenOperation.RestTokenOperationListener() {
            @Override
            public void onSuccess() {
                mListener.onSuccess();
            }

            @Override
            public void onError(String errorMessage) {
                mListener.onError(errorMessage);
            }
        };
    }

    /**
     * Do the provision
     */
    @Override
    public void doOperation() {
        // Passing false provisions. DeProvisionOperation passes true to the same call.
        mApi.doProvisioning(false, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                WebEOCResponse result = (WebEOCResponse) response;
                if (result.isWasSuccess()) {
                    RestTokenOperation restTokenOperation =
                            new RestTokenOperation(mAccount, mContext, mRestTokenOperationListener);
                    restTokenOperation.doOperation();
                } else {
                    // The server's own text is shown only for invalid credentials or an invalid
                    // position. Every other failure shows the generic localized message.
                    String errorMsg = mContext.getString(R.string.an_error_has_occurred_and_the_settings);
                    if (result.getErrorCode() == ErrorCode.INVALID_CREDENTIALS ||
                            result.getErrorCode() == ErrorCode.INVALID_POSITION) {
                        errorMsg = result.getErrorMessage();
                    }
                    mListener.onError(errorMsg);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The transport error text is dropped in favour of a localized connection message.
                mListener.onError(mContext.getString(R.string.a_connection_could_not_be_made));
            }
        });
    }
}
