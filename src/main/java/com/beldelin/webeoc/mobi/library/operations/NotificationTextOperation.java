package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.volley.VolleyResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation to get the text for a notification
 */
public class NotificationTextOperation extends ImxOperation {

    private final NotificationTextOperationListener mListener;
    private final String mNotificationTextToken;
    private final String mPreviousId;

    /**
     * Completion events for the operation
     */
    public interface NotificationTextOperationListener {
        /**
         * Completion method for success
         * @param notificationText returned notification text
         */
        void onSuccess(JSONObject notificationText);

        /**
         * Completion method for error
         * @param errorMessage returned message
         */
        void onError(String errorMessage);
    }

    /**
     * Constructor for the operation
     *
     * @param account account to do operation for
     * @param notificationTextToken token for getting notification text
     * @param previousId previous notification id used to get next notification
     * @param context current context
     * @param listener completion event callbacks
     */
    public NotificationTextOperation(Account account, String notificationTextToken, String previousId,
                                     Context context, NotificationTextOperationListener listener) {
        super(account, context);
        mNotificationTextToken = notificationTextToken;
        mPreviousId = previousId;
        mListener = listener;
    }

    /**
     * Does the operation
     */
    @Override
    public void doOperation() {
        // GetNotificationsOperation first passes an empty previous id, then the id of each
        // notification it receives.
        mApi.getNotificationText(mNotificationTextToken, mPreviousId, new VolleyResponseListener() {
            @Override
            public void onResponse(Object response) {
                WebEOCResponse webeocResponse = (WebEOCResponse) response;
                if (webeocResponse.isWasSuccess()) {
                    // Only JSONException is caught here. An expired token is not refreshed and
                    // reaches onError as the server's message.
                    try {
                        mListener.onSuccess(new JSONObject(webeocResponse.getResult()));
                    } catch (JSONException e) {
                        mListener.onError(e.getLocalizedMessage());
                    }
                } else {
                    mListener.onError(webeocResponse.getErrorMessage());
                }
            }

            @Override
            public void onError(String errorMessage) {
                mListener.onError(errorMessage);
            }
        });
    }
}
