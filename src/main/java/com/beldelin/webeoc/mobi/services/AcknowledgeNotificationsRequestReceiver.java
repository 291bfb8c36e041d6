/*
 * Handles a broadcast sent when notifications are acted on. If any extras are present, it first
 * opens the screen the extras name and then acknowledges the notifications of the account in
 * Constants.ACCOUNT_ID; with no extras, it acknowledges every account's notifications. Navigation
 * is built with TaskStackBuilder, so opened message screens sit above the positions list in a new
 * back stack. The screen that opens depends on the OPEN_ACTIVITY_KEY value and, for message
 * routes, on whether the stored message or unread record has a position.
 */
package com.beldelin.webeoc.mobi.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.UnreadMessage;
import com.beldelin.webeoc.mobi.message_list.MessageListActivity;
import com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListActivity;

/**
 * Acknowledges notifications and opens the screen requested by the notification's extras.
 */
public class AcknowledgeNotificationsRequestReceiver extends BroadcastReceiver
{
    /**
     * OPEN_ACTIVITY_KEY names the extra that holds the route, and the next three constants are its
     * possible values, matched with equals in processMessageNotification.
     */
    public static final String NOTIFICATIONS_ACKNOWLEDGED = "com.intermedix.connect.NOTIFICATIONS_ACKNOWLEDGED";
    public static final String OPEN_ACTIVITY_KEY = "com.intermedix.connection.NOTIFICATIONS_REDIRECT";
    public static final String MESSAGE_DETAIL_KEY = "com.intermedix.connection.NOTIFICATIONS_MESSAGE_DETAIL";
    public static final String ACCOUNT_POSITION_LIST_KEY = "com.intermedix.connection.NOTIFICATIONS_ACCOUNT_POSITION_LIST";
    public static final String MESSAGES_LIST_KEY = "com.intermedix.connection.NOTIFICATIONS_POSITION";
    public static final String NOTIFICATION_TEXT_MESSAGE = "notification_text_message";


    @Override
    public void onReceive(Context context, Intent intent)
    {
        //If this was called as a result of a notification the parent account local ID will be
        //stored in the extras
        Bundle b = intent.getExtras();
        // Any extra at all sends the intent down the per-account path, even one without an account
        // ID.
        if (b != null && b.size() > 0)
        {
            processMessageNotification(context, intent);
            // A missing account ID reads as 0, which acknowledgeNotifications ignores.
            long accountID = b.getLong(Constants.ACCOUNT_ID, 0);
            acknowledgeNotifications(accountID, context);
        }
        else
        {
            //No account, clear the notifications for all accounts
            MessageMgr.acknowledgeAll(context);
        }
    }

    private void acknowledgeNotifications(long accountID, Context context)
    {
        // Marks the account's messages acknowledged and deletes its unread-message records; both
        // steps are skipped for IDs of 0 or below.
        if (accountID > 0)
        {
            MessageMgr.acknowledgeForAccount(accountID, context);
            UnreadMessageMgr.deleteForAccount(accountID, context);
        }
    }

    private void processMessageNotification(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle.containsKey(OPEN_ACTIVITY_KEY))
        {
            String name = bundle.getString(OPEN_ACTIVITY_KEY, "");
            if (name.equals(MESSAGE_DETAIL_KEY))
            {
                long messageID = bundle.getLong(Constants.MESSAGE_ID, 0);
                Message msg = MessageMgr.getMessage(messageID, context);
                // A message without a position has no message list to open, so the positions list
                // is shown instead.
                if (msg.getPositionID() != 0){
                    //Open the messages list and message detail fragment
                    openMessageDetail(msg.getPositionID(), msg.getLocalID(), context, intent);
                }
                else {
                    //if the message wasn't for a specific position then just open the positions list
                    openPositionsList(context, intent);
                }
            }
            // The compared names are distinct strings, so at most one branch runs for a given
            // value, and an unknown name opens nothing.
            if (name.equals(ACCOUNT_POSITION_LIST_KEY))
            {
                //Open the positions list
                openPositionsList(context, intent);
            }
            else if (name.equals(MESSAGES_LIST_KEY) && bundle.getBoolean(NOTIFICATION_TEXT_MESSAGE))
            {
                //Open the messages list
                UnreadMessage unreadMessage = UnreadMessageMgr.get(bundle.getLong(Constants.MESSAGE_ID, 0), context);
                if (unreadMessage.getPositionId() > 0)
                {
                    openMessageList(unreadMessage.getPositionId(), context, intent);
                }
                else
                {
                    openPositionsList(context, intent);
                }
            }
        }
    }

    private void openMessageDetail(long positionId, long messageId, Context context, Intent intent){
        Intent positionListIntent = new Intent(context, MobilePositionsListActivity.class);
        Intent messageListIntent = new Intent(context, MessageListActivity.class);
        messageListIntent.putExtra(Constants.POSITION_ID, positionId);
        messageListIntent.putExtra(Constants.KEY_MESSAGE_ID, messageId);
        // fillIn with flags 0 keeps the extras already put on this intent and adds the
        // notification's remaining extras, so values like the account ID still reach the message
        // list.
        messageListIntent.fillIn(intent, 0);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The positions list goes first, so Back from the message screen returns to it.
        stackBuilder.addNextIntent(positionListIntent);
        stackBuilder.addNextIntent(messageListIntent);
        stackBuilder.startActivities();
    }

    private void openMessageList(long positionId, Context context, Intent intent){
        Intent positionListIntent = new Intent(context, MobilePositionsListActivity.class);
        Intent messageListIntent = new Intent(context, MessageListActivity.class);
        messageListIntent.putExtra(Constants.POSITION_ID, positionId);
        messageListIntent.putExtra(MessageListActivity.NOTIFICATION_START, true);
        messageListIntent.fillIn(intent, 0);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(positionListIntent);
        stackBuilder.addNextIntent(messageListIntent);
        stackBuilder.startActivities();
    }

    private void openPositionsList(Context context, Intent intent){
        Intent resultIntent = new Intent(context, MobilePositionsListActivity.class);
        resultIntent.fillIn(intent, 0);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the activities declared as parents of the positions list before the list itself.
        stackBuilder.addParentStack(MobilePositionsListActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        stackBuilder.startActivities();
    }
}
