package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.ErrorCode;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

import org.json.JSONObject;

/**
 * Operation to get a notification
 */
public class NotificationOperation extends ImxOperation {

    private final NotificationOperationListener mListener;
    private final RestTokenOperation.RestTokenOperationListener mRestTokenOperationListener;
    private final String mPreviousId;
    /** Set once the token has been renewed for this request */
    private boolean mTokenRenewed;

    /**
     * Interface for completion events the of operation
     */
    public interface NotificationOperationListener {
        /**
         * Completion event for success
         *
         * @param notification returned notification
         */
        void onSuccess(JSONObject notification);

        /**
         * Completion event for error
         *
         * @param errorMessage returned message
         */
        void onError(String errorMessage);
    }

    /**
     * Consturctor
     *
     * @param account account to getnotification for
     * @param previousId previous id used to get next notification
     * @param context current context
     * @param listener listener for completion methods
     */
    public NotificationOperation(Account account, String previousId, Context context,
                                 NotificationOperationListener listener) {
        super(account, context);
        mPreviousId = previousId;
        mListener = listener;
        // When a reply reports an expired token, a rest token is fetched and the same request is
        // sent again with the same previous id. An EXPIRED_TOKEN reply to that resend is an error.
        mRestTokenOperationListener = new RestTokenOperation.RestTokenOperationListener()  {
            @Override
            public void onSuccess() {
                mTokenRenewed = true;
                doOperation();
            }
            @Override
            public void onError(String errorMessage) {
                mListener.onError(errorMessage);
            }
        };
    }

    /**
     * Does the operation
     */
    @Override
    public void doOperation() {
        mApi.getNotification(mPreviousId, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                WebEOCResponse webeocResponse = (WebEOCResponse) response;
                if (webeocResponse.isWasSuccess()) {
                    try {
                        // The caller treats an empty object as the end of the queue. Any exception
                        // while building the object, not only a JSON one, goes to onError.
                        mListener.onSuccess(new JSONObject(webeocResponse.getResult()));
                    } catch (Exception e) {
                        mListener.onError(e.getLocalizedMessage());
                    }
                } else {
                    // Only EXPIRED_TOKEN triggers the token refresh, once. All other codes pass on
                    // the server's message.
                    if (webeocResponse.getErrorCode() == ErrorCode.EXPIRED_TOKEN && !mTokenRenewed) {
                        RestTokenOperation restOperation =
                                new RestTokenOperation(mAccount, mContext, mRestTokenOperationListener);
                        restOperation.doOperation();
                    } else {
                        mListener.onError(webeocResponse.getErrorMessage());
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                mListener.onError(errorMessage);
            }
        });
    }
}
