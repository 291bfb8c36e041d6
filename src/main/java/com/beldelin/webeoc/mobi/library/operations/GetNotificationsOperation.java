package com.beldelin.webeoc.mobi.library.operations;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.UI.ImxConnectIcon;
import com.beldelin.webeoc.mobi.library.api.WebEOCNotification;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.UnreadMessage;
import com.beldelin.webeoc.mobi.library.database.SharedPreferenceKeys;
import com.beldelin.webeoc.mobi.services.NotificationBroadcastNotifier;
import com.beldelin.webeoc.mobi.services.SendLocalNotificationsBroadcastReceiver;
import com.beldelin.webeoc.mobi.webeoc_account_detail.AccountDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation to get notifications
 */
public class GetNotificationsOperation implements Runnable {
    /** Latch for tracking progress */
    private final CountDownLatch mLatch;
    /** Context for operation */
    private Context mContext;
    /** List of accounts to do operation on */
    private List<Account> mAccounts;
    /** Base id for error notifications, offset by the account id */
    private static final int ERROR_NOTIFICATIONS_ID = 100;
    /** Broadcaster for sending messages to broadcast receivers */
    private NotificationBroadcastNotifier mBroadcaster;
    /** Notification text token used for getting notification text */
    private String mNotificationTextToken = "";

    /**
     * Contructor to set up notification text processing
     *
     * @param account current account
     * @param token notification text token
     * @param context current context
     * @param latch count down for number of notifications to complete to cause ui update
     */
    public GetNotificationsOperation(Account account, String token, Context context, CountDownLatch latch) {
        // One account with a token: run() fetches notification text for it. If the token is empty,
        // this account gets the ordinary notification chain instead.
        mContext = context;
        mBroadcaster = new NotificationBroadcastNotifier(mContext);
        mAccounts = new ArrayList<>();
        mAccounts.add(account);
        mLatch = latch;
        mNotificationTextToken = token;
    }

    /**
     * Constructor to set up for other type of notification processing
     *
     * @param accounts list of accounts
     * @param context current context
     * @param latch count down for number of notifications to complete to cause ui update
     */
    public GetNotificationsOperation(List<Account> accounts, Context context, CountDownLatch latch) {
        // Leaves the token empty, so run() always takes the per-account path, even for a list of
        // one.
        mContext = context;
        mBroadcaster = new NotificationBroadcastNotifier(mContext);
        mAccounts = accounts;
        mLatch = latch;
    }

    /**
     * Run the operation
     */
    @Override
    public void run() {
        // Each account's chain counts the latch down once when it ends, whether it finished or
        // failed. With 3 accounts and a latch of 3, await returns only after all three chains end.
        if (mAccounts.size() == 1 && !mNotificationTextToken.isEmpty()) {
            getNextNotificationText(mAccounts.get(0), mNotificationTextToken, "");
        } else {
            for (Account acct : mAccounts) {
                // Every chain starts with an empty previous id. Each response then requests the
                // next notification after the id it returned.
                getNextNotification(acct, "");
                Log.d("Notifications started :", acct.getDisplayName());
            }
        }
    }

    /**
     * Process retrieved notification into existing infrastructure
     *
     * @param notification notification to process
     * @param account current account
     */
    private void processRetrievedNotification(@Nullable final JSONObject notification, final Account account) {
        // A null or empty response ends this account's chain. The receiver is asked to post local
        // notifications for the account. The badge is set to the sum of both unread tables, e.g. 3
        // messages plus 2 unread texts gives 5.
        if (notification == null || notification.length() <= 0) {
            Log.d("Notifications ended for", account.getDisplayName());
            Intent notificationIntent = new Intent("com.intermedix.connect.SEND_LOCAL_NOTIFICATIONS");
            notificationIntent.putExtra(Constants.KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID, account.getLocalID());
            mContext.sendOrderedBroadcast(notificationIntent, null);
            long numMessages = MessageMgr.getUnreadCount(mContext) + UnreadMessageMgr.getUnreadCount(mContext);
            ImxConnectIcon.setBadge((int) numMessages, mContext);
            mLatch.countDown();
        } else {
            try {
                JSONArray positions = notification.getJSONArray(WebEOCNotification.POSITIONS);
                // No positions means the message targets the user, and it is announced with
                // position id 0. Otherwise one Message is stored per position, and positions the
                // parser returns null for are skipped.
                if (positions.length() == 0) {
                    Message message = MessageMgr.parseUserTargetedMessage(notification, account);
                    long messId = MessageMgr.addMessage(message, mContext);
                    mBroadcaster.notifyMessageAdded(messId, 0L, account.getLocalID());
                } else {
                    for (int i = 0; i < positions.length(); i++) {
                        String pos = positions.getString(i);
                        Message message = MessageMgr.parsePositionTargetedMessage(notification, pos, account, mContext);
                        if (message != null) {
                            long messId = MessageMgr.addMessage(message, mContext);
                            mBroadcaster.notifyMessageAdded(messId, message.getPositionID(), account.getLocalID());
                        }
                    }
                }
                // Requests the notification after this one. A missing "id" throws, which ends the
                // chain with an error notification after the messages above are already stored.
                getNextNotification(account, notification.getString(WebEOCNotification.ID));
            } catch (JSONException e) {
                sendErrorNotification(account, e.getMessage());
                mLatch.countDown();
            }
        }
    }

    /**
     * Process retrieved notification text into existing infrastructure
     *
     * @param notification notification to process
     * @param account current account
     * @param notificationToken token to get notification text
     */
    private void processRetrievedNotificationText(@Nullable final JSONObject notification, final Account account, final String notificationToken) {
        // In text mode an empty response only counts down. Local notifications were already sent
        // per message, and the badge is not updated.
        if (notification == null || notification.length() <= 0) {
            mLatch.countDown();
        } else {
            try {
                JSONArray positions = notification.getJSONArray(WebEOCNotification.POSITIONS);
                if (positions.length() == 0) {
                    UnreadMessage unreadMessage = UnreadMessageMgr.parseUserTargetedMessage(notification, account);
                    long id = UnreadMessageMgr.add(unreadMessage, mContext);
                    unreadMessage.setId(id);
                    sendLocalNotificationForText(unreadMessage);
                } else {
                    for (int i = 0; i < positions.length(); i++) {
                        String pos = positions.getString(i);
                        UnreadMessage unreadMessage =
                                UnreadMessageMgr.parsePositionTargetedMessage(notification, pos, account, mContext);
                        long id = UnreadMessageMgr.add(unreadMessage, mContext);
                        if (unreadMessage != null) {
                            // The stored row id is set on the message so the broadcast below
                            // carries it.
                            unreadMessage.setId(id);
                            sendLocalNotificationForText(unreadMessage);
                        }
                    }
                }
                getNextNotificationText(account, notificationToken, notification.getString(WebEOCNotification.ID));
            } catch (JSONException e) {
                mLatch.countDown();
                sendErrorNotification(account, e.getMessage());
            }
        }
    }

    /**
     * Send local notification for text message
     *
     * @param unreadMessage unread message to send
     */
    private void sendLocalNotificationForText(UnreadMessage unreadMessage) {
        // Unlike the end-of-chain broadcast, which holds only the account id, this one carries
        // message, position and account ids plus a flag marking it as a text message.
        Intent notificationIntent = new Intent("com.intermedix.connect.SEND_LOCAL_NOTIFICATIONS");
        Bundle intentBundle = new Bundle();
        intentBundle.putLong(Constants.KEY_NOTIFICATION_BROADCAST_MESSAGE_ID, unreadMessage.getId());
        intentBundle.putLong(Constants.KEY_NOTIFICATION_BROADCAST_POSITION_ID, unreadMessage.getPositionId());
        intentBundle.putLong(Constants.KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID, unreadMessage.getAccountId());
        intentBundle.putBoolean(SendLocalNotificationsBroadcastReceiver.NOTIFICATION_TEXT_MESSAGE, true);
        notificationIntent.putExtras(intentBundle);
        mContext.sendOrderedBroadcast(notificationIntent, null);
    }

    /**
     * Get next notification from server
     *
     * @param account current account
     * @param lastId last id retrieved
     */
    private void getNextNotification(final Account account, String lastId) {
        // A failed request, including a failed token refresh inside NotificationOperation, posts
        // an error notification and ends the chain.
        NotificationOperation operation = new NotificationOperation(account, lastId, mContext, new NotificationOperation.NotificationOperationListener() {
            @Override
            public void onSuccess(JSONObject notification) {
                processRetrievedNotification(notification, account);
            }

            @Override
            public void onError(String errorMsg) {
                sendErrorNotification(account, errorMsg);
                mLatch.countDown();
            }
        });
        operation.doOperation();
    }

    /**
     * Get next notification text from server
     *
     * @param account current account
     * @param lastId latest id retrieved
     * @param notificationToken token to get notification text
     */
    private void getNextNotificationText(final Account account, final String notificationToken, @Nullable String lastId) {
        // Text requests get no expired-token refresh. Any error ends the chain.
        NotificationTextOperation operation = new NotificationTextOperation(account, notificationToken, lastId, mContext,
                new NotificationTextOperation.NotificationTextOperationListener() {
                    @Override
                    public void onSuccess(JSONObject notificationText) {
                        processRetrievedNotificationText(notificationText, account, notificationToken);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        sendErrorNotification(account, errorMsg);
                        mLatch.countDown();
                    }
        });
        operation.doOperation();
    }

    /**
     * Send an error notification
     *
     * @param account current account
     * @param errorMessage error message to send
     */
    private void sendErrorNotification(Account account, String errorMessage) {
        // Only the Volley timeout key is replaced with a localized message; other texts are shown
        // as given. errorMessage must not be null because equals is called on it.
        if (errorMessage.equals(WebEOCResponse.TIME_OUT_ERROR)){
            errorMessage = mContext.getString(R.string.a_connection_could_not_be_made_to_the_instance);
        }
        NotificationCompat.Builder builder = createBuilderForErrorNotification(account, errorMessage);
        builder.setTicker(errorMessage);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (sharedPreferences.getBoolean(SharedPreferenceKeys.NOTIFICATION_VIBRATE, false)) {
            // In an Android vibration pattern the first value is the delay and the second the on
            // time: wait 1000 ms, then vibrate 1000 ms. Both vibrate and sound preferences default
            // to off.
            long[] pattern = {1000, 1000};
            builder.setVibrate(pattern);
        }
        if (sharedPreferences.getBoolean(SharedPreferenceKeys.NOTIFICATION_SOUND, false)) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(alarmSound);
        }
        // The id is the account's local id plus 100, e.g. account 3 gives 103. A later error for
        // the same account replaces the earlier one, while other accounts keep their own.
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // To maintain multiple accounts, we will tie the notifications with the account id
        notificationManager.notify((int) account.getLocalID() + ERROR_NOTIFICATIONS_ID, builder.build());
    }

    /**
     * Creates a notification builder object that will create a notification with the account
     * information in it
     *
     * @param account account of the notification
     * @param errorMessage text of the notification
     * @return notification builder
     */
    private NotificationCompat.Builder createBuilderForErrorNotification(Account account, String errorMessage) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_imx_icon_notify_white)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.imx_notification))
                        .setContentTitle(account.getDisplayName())
                        .setContentText(errorMessage)
                        .setColor(ContextCompat.getColor(mContext, R.color.colorAccent));

        Intent selectIntent = AccountDetailActivity.newInstance(account.getLocalID(), mContext);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds the activity's declared parents so Back from the opened screen leads to them.
        stackBuilder.addParentStack(AccountDetailActivity.class);
        stackBuilder.addNextIntent(selectIntent);
        // PendingIntents that are equal in intent and request code are shared, so the account id is
        // the request code. FLAG_UPDATE_CURRENT replaces the extras of the account's earlier one.
        PendingIntent selectPendingIntent = stackBuilder.getPendingIntent((int) account.getLocalID(), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(selectPendingIntent);
        return builder;
    }
}
