package com.beldelin.webeoc.mobi.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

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
        intent.setAction("com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_updated");
        intent.putExtra("com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_id", messageID);
        intent.putExtra("com.beldelin.webeoc.mobi.notification_broadcast_receiver.position_id", positionID);
        intent.putExtra("com.beldelin.webeoc.mobi.notification_broadcast_receiver.account_id", accountID);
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
        intent.setAction("com.beldelin.webeoc.mobi.notification_broadcast_receiver.sync_complete");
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
        intent.setAction("com.beldelin.webeoc.mobi.notification_broadcast.messages_deleted");
        intent.putExtra("com.beldelin.webeoc.mobi.notification_broadcast_receiver.account_id", accountId);
        this.mBroadcaster.sendBroadcast(intent);
    }
}
