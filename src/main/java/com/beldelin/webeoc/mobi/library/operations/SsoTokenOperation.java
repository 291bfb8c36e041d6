/*
 * Fetches an SSO token for a position's title and hands it to the listener. If the server replies
 * with EXPIRED_TOKEN, it runs a RestTokenOperation on the same account. That operation's success
 * calls doOperation again, so the SSO request is retried after the refresh, and its failure is
 * forwarded to this operation's listener. Every other failure goes straight to onError.
 */
package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.ErrorCode;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

public class SsoTokenOperation extends ImxOperation {

    public interface SsoTokenOperationListener {
        void onSuccess(String token);
        void onError(String errorMessage);
    }
    private final SsoTokenOperationListener mListener;
    private final Position mPosition;
    private final RestTokenOperation.RestTokenOperationListener mRestTokenListener;

    public SsoTokenOperation(Account account, Position position, Context context, SsoTokenOperationListener listener) {
        super(account, context);
        mListener = listener;
        mPosition = position;
        // Built once in the constructor and passed to every refresh this operation starts, so each
        // refresh outcome routes back into this same operation.
        mRestTokenListener = new RestTokenOperation.RestTokenOperationListener() {

            @Override
            public void onSuccess() {
                // This is the outer operation's doOperation, which repeats the SSO request with
                // the same position.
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
        // mPosition must be non-null here, and its title is the only position data sent with the
        // request.
        mApi.getSsoToken(mPosition.getTitle(), new VolleyResponseListener() {

            @Override
            public void onResponse(Object response) {
                WebEOCResponse result = (WebEOCResponse) response;
                if (result.isWasSuccess()) {
                    String ssoToken = result.getResult();
                    mListener.onSuccess(ssoToken);
                } else if(result.getErrorCode() == ErrorCode.EXPIRED_TOKEN) {
                    RestTokenOperation restOperation = new RestTokenOperation(mAccount, mContext, mRestTokenListener);
                    restOperation.doOperation();
                } else {
                    // error
                    mListener.onError(result.getErrorMessage());
                }
            }

            @Override
            public void onError(String message) {
                // Transport errors skip the refresh path entirely.
                mListener.onError(message);
            }
        });
    }
}
