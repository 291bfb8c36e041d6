/*
 * Shared constant values: request and result codes for activity results, and keys for intent
 * extras, bundles and saved state. It also holds broadcast action names with their extra keys, a
 * relative sign-on path and bounds for a retry wait. A key or code only matches when sender and
 * receiver both use the same constant here.
 */
package com.beldelin.webeoc.mobi.library;

public class Constants {
    public static final String REBROADCASTED_KEY = "com.intermedix.connect.REBROADCASTED";


    /**
     * The request and result codes in this class are distinct integers (100, 200, 202, 300, 303),
     * so no two of them can be mistaken for each other.
     */
    public static final int REQUEST_CREDENTIALS = 303;
    public static final String CHOSEN_POSITIONS = "chosen_positions"; // bundle
    public static final String FILTER = "filter"; // bundle
    public static final String FULL_IMX_CONN_V1_1_WEBEOC_MIN_VERSION = "8.3.1";

    public static final int RESULT_MESSAGE_UPDATE = 200;
    public static final int REQUEST_NOTIFICATIONS_UPDATED = 202;
    public static final String MESSAGE_ID = "message_id";

    public static final int RESULT_ACCOUNT_POSITIONS = 100;
    public static final int RESULT_CREDENTIALS_SAVED = 300;

    public static final String PARENT_INTENT = "parent_intent";

    public static final String UTF8 = "UTF-8";
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final int INITIAL_WAIT_SECS = 2;
    /**
     * 60 * 60 = 3600, which is one hour when read in seconds like INITIAL_WAIT_SECS.
     */
    public static final int MAX_WAIT_SECS = 60 * 60;

    public static final String ACCOUNT_ID = "account_id";
    public static final String POSITION_ID = "position_id";

    public static final String WAIT_KEY = "WaitValueKeyName";

    public static final String ACTION_NOTIFICATION_BROADCAST_MESSAGE_TEXT_RECEIVED = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_text_received";
    public static final String KEY_NOTIFICATION_BROADCAST_MESSAGE_TEXT = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_text";

    public static final String ACTION_NOTIFICATION_BROADCAST_SYNC_COMPLETE = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.sync_complete";

    public static final String ACTION_NOTIFICATION_BROADCAST_MESSAGE_ADDED =  "com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_updated";
    public static final String KEY_NOTIFICATION_BROADCAST_MESSAGE_ID = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_id";
    public static final String KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.account_id";
    public static final String KEY_NOTIFICATION_BROADCAST_POSITION_ID = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.position_id";

    public static final String KEY_READ_MESSAGES_ID = "com.beldelin.webeoc.mobi.message_list.read_messages_id";
    public static final String KEY_DELETED_MESSAGE_ID = "com.beldelin.webeoc.mobi.message_list.deleted_message_id";
    public static final String KEY_MESSAGE_ID = "com.beldelin.webeoc.mobi.message_list.message_id";
    public static final String ACTION_MESSAGE_DELETED = "com.beldelin.webeoc.mobi.notification_broadcast.messages_deleted";
    public static final String KEY_READ_MESSAGE_ID = "com.beldelin.webeoc.mobi.message_list.read_message_id";

    /**
     * The path ends in "token=", so the token value is appended directly after it.
     */
    public static final String SSO_TOKEN_URL = "mobi/sso.ashx?token=";
    public static final String ACCOUNT_KEY = "com.beldelin.webeoc.mobi.library.data_objects.Account";

    public static final String KEY_WEB_VIEW_DETAILS_STATE = "com.beldelin.webeoc.mobi.message_web_view.web_view_state";
    public static final String KEY_ACTIVITY_VIEW_MODEL_STATE = "com.beldelin.webeoc.mobi.activity_view_model.state";
    public static final String KEY_FRAG_VIEW_MODEL_STATE = "com.beldelin.webeoc.mobi.frag_view_model_state";

    public static final String KEY_URL = "com.beldelin.webeoc.mobi.message_webview.url";

    /**
     * Both constants hold the same cipher name, so either can be passed where an algorithm name is
     * expected.
     */
    public static final String ENCRYPTION_TYPE                      = "AES";
    public static final String AES                                  = "AES";
}
