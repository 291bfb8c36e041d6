/*
 * Asks the server whether the account may see the display view with the given id and reports the
 * answer as a boolean. If the server replies with EXPIRED_TOKEN, it runs a RestTokenOperation on
 * the same account. A successful refresh reruns doOperation with the same view id, and a failed
 * refresh is forwarded to this operation's onError. Other failures go directly to onError.
 */
package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.ErrorCode;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

public class ViewPermissionOperation extends ImxOperation {

    public interface ViewPermissionOperationListener {
        void onSuccess(boolean access);
        void onError(String errorMessage);
    }

    private final int mDisplayViewId;
    private final ViewPermissionOperationListener mListener;
    private final RestTokenOperation.RestTokenOperationListener mRestTokenListener;

    public ViewPermissionOperation(Account account, int displayViewId, Context context, ViewPermissionOperationListener listener) {
        super(account, context);
        mDisplayViewId = displayViewId;
        mListener = listener;
        // Created once per operation and shared by every refresh it starts, so a successful
        // refresh always retries this operation's request.
        mRestTokenListener = new RestTokenOperation.RestTokenOperationListener() {

            @Override
            public void onSuccess() {
                doOperation();
            }

            @Override
            public void onError(String errorMessage) {
                mListener.onError(errorMessage);
            }
        };
    }
    @Override
    public void doOperation() {
        mApi.getViewPermission(mDisplayViewId, new VolleyResponseListener() {

            @Override
            public void onResponse(Object response) {
                WebEOCResponse result = (WebEOCResponse) response;
                if (result.isWasSuccess()) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case. For
                    // example, "TRUE" gives true, while "1", "yes" or null give false, so an
                    // unexpected result string reads as no access rather than as an error.
                    boolean access = Boolean.parseBoolean(result.getResult());
                    mListener.onSuccess(access);
                } else if(result.getErrorCode() == ErrorCode.EXPIRED_TOKEN) {
                    // Update a token
                    RestTokenOperation restOperation = new RestTokenOperation(mAccount, mContext, mRestTokenListener);
                    restOperation.doOperation();
                }
                else {
                    // error
                    mListener.onError(result.getErrorMessage());
                }
            }

            @Override
            public void onError(String message) {
                // Transport failures are passed through without a refresh attempt.
                mListener.onError(message);
            }
        });
    }
}
