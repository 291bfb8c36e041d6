package com.beldelin.webeoc.mobi.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.beldelin.webeoc.mobi.library.Constants;

/**
 * Sends local broadcasts about added and deleted {@link com.beldelin.webeoc.mobi.library.data_objects.Message messages}
 * and completed syncs.
 */
public class NotificationBroadcastNotifier
{
    private final LocalBroadcastManager mBroadcaster;

    public NotificationBroadcastNotifier(Context context)
    {
        this.mBroadcaster = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Broadcasts a notification that a new message has been added.
     * @param messageID The ID of the message that was added.
     * @param positionID The ID of the position associated with the message.
     * @param accountID The ID of the parent account for the position associated with the message.
     * Active classes registered to receive the notification will update their view's data.
     */
    public void notifyMessageAdded(long messageID, long positionID, long accountID)
    {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_NOTIFICATION_BROADCAST_MESSAGE_ADDED);
        intent.putExtra(Constants.KEY_NOTIFICATION_BROADCAST_MESSAGE_ID, messageID);
        intent.putExtra(Constants.KEY_NOTIFICATION_BROADCAST_POSITION_ID, positionID);
        intent.putExtra(Constants.KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID, accountID);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        this.mBroadcaster.sendBroadcast(intent);
    }

    /**
     * Broadcasts a notification that the messages have finished syncing.
     * Active classes registered will be notified that the messages and their views
     * can be updated.
     */
    public void notifySyncComplete()
    {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_NOTIFICATION_BROADCAST_SYNC_COMPLETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        this.mBroadcaster.sendBroadcast(intent);
    }

    /**
     * Broadcasts a notification that messages were deleted.
     * @param accountId The ID of the parent account for the messages that were deleted.
     * Active classes registered will refresh their views.
     */
    public void notifyMessagesDeleted(long accountId)
    {
        Intent intent = new Intent();
        intent.setAction(Constants.ACTION_MESSAGE_DELETED);
        intent.putExtra(Constants.KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID, accountId);
        this.mBroadcaster.sendBroadcast(intent);
    }
}
