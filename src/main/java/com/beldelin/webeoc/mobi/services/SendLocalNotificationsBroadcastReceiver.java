package com.beldelin.webeoc.mobi.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.UnreadMessage;
import com.beldelin.webeoc.mobi.library.database.SharedPreferenceKeys;

import java.util.Iterator;
import java.util.List;

/**
 * Turns the ordered broadcast com.intermedix.connect.SEND_LOCAL_NOTIFICATIONS into a status-bar
 * notification: one per account for its unacknowledged messages (id = account id), or one per
 * notification text. A screen in front may re-send the broadcast with its position, or all
 * positions, excluded; those messages are then left out.
 */
public class SendLocalNotificationsBroadcastReceiver extends BroadcastReceiver {

    public static final String EXCLUDED_POSITION_ID = "com.intermedix.connect.EXCLUDED_POSITION_ID";
    public static final String EXCLUDE_ALL_POSITIONS = "com.intermedix.connect.EXCLUDE_ALL_POSITIONS";
    public static final String NOTIFICATION_TEXT_MESSAGE = "com.intermedix.connect.NOTIFICATION_TEXT_MESSAGE";
    private static final String TEXT_NOTIFICATION_TAG = "notification_text";
    private static final int MAX_LINES = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null)
            return;
        long accountId = b.getLong(Constants.KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID, 0);
        long excludedPositionId = b.getLong(EXCLUDED_POSITION_ID, 0);
        boolean excludeAllPositions = b.getBoolean(EXCLUDE_ALL_POSITIONS, false);

        if (b.getBoolean(NOTIFICATION_TEXT_MESSAGE, false)) {
            long positionId = b.getLong(Constants.KEY_NOTIFICATION_BROADCAST_POSITION_ID, 0);
            if (!(positionId > 0 && (excludeAllPositions || positionId == excludedPositionId))) {
                long messageId = b.getLong(Constants.KEY_NOTIFICATION_BROADCAST_MESSAGE_ID, 0);
                sendTextNotification(context, UnreadMessageMgr.get(messageId, context), accountId);
            }
        } else {
            sendAccountNotification(context, accountId, excludedPositionId, excludeAllPositions);
        }
    }

    private void sendAccountNotification(Context context, long accountId, long excludedPositionId,
                                         boolean excludeAllPositions) {
        List<Message> messages = MessageMgr.getUnacknowledgedTitlesForAccount(0, accountId, context);
        int count = MessageMgr.getUnacknowledgedCountForAccount(accountId, context);
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            long positionId = it.next().getPositionID();
            if (positionId > 0 && (excludeAllPositions || positionId == excludedPositionId)) {
                it.remove();
                count--;
            }
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (messages.isEmpty()) {
            manager.cancel((int) accountId);
            return;
        }

        String text = context.getResources().getQuantityString(R.plurals.new_messages, count, count);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (int i = messages.size() - 1; i >= 0 && i >= messages.size() - MAX_LINES; i--) {
            style.addLine(messages.get(i).getTitle());
        }

        Intent open = createAcknowledgeIntent(context, accountId);
        if (count == 1 && messages.get(0).getPositionID() > 0) {
            open.putExtra(AcknowledgeNotificationsRequestReceiver.OPEN_ACTIVITY_KEY, AcknowledgeNotificationsRequestReceiver.MESSAGE_DETAIL_KEY);
            open.putExtra(Constants.MESSAGE_ID, messages.get(0).getLocalID());
        } else {
            open.putExtra(AcknowledgeNotificationsRequestReceiver.OPEN_ACTIVITY_KEY, AcknowledgeNotificationsRequestReceiver.ACCOUNT_POSITION_LIST_KEY);
        }

        NotificationCompat.Builder builder = createBuilder(context, AccountMgr.getAccount(accountId, context).getDisplayName(), text)
                .setStyle(style)
                .setNumber(count)
                .setContentIntent(PendingIntent.getBroadcast(context, (int) accountId, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, -(int) accountId, createAcknowledgeIntent(context, accountId), PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify((int) accountId, builder.build());
    }

    private void sendTextNotification(Context context, UnreadMessage unreadMessage, long accountId) {
        int id = (int) unreadMessage.getId();
        Intent open = createAcknowledgeIntent(context, accountId);
        open.putExtra(Constants.MESSAGE_ID, unreadMessage.getId());
        open.putExtra(AcknowledgeNotificationsRequestReceiver.OPEN_ACTIVITY_KEY, AcknowledgeNotificationsRequestReceiver.MESSAGES_LIST_KEY);
        open.putExtra(AcknowledgeNotificationsRequestReceiver.NOTIFICATION_TEXT_MESSAGE, true);

        NotificationCompat.Builder builder = createBuilder(context, unreadMessage.getTitle(), unreadMessage.getText())
                .setContentIntent(PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(TEXT_NOTIFICATION_TAG, id, builder.build());
    }

    private static Intent createAcknowledgeIntent(Context context, long accountId) {
        Intent intent = new Intent(context, AcknowledgeNotificationsRequestReceiver.class);
        intent.setAction(AcknowledgeNotificationsRequestReceiver.NOTIFICATIONS_ACKNOWLEDGED);
        intent.putExtra(Constants.ACCOUNT_ID, accountId);
        return intent;
    }

    /**
     * Vibration and sound follow the settings; both are off unless turned on there.
     */
    private static NotificationCompat.Builder createBuilder(Context context, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_imx_icon_notify_white)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.imx_notification))
                .setContentTitle(title)
                .setContentText(text)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getBoolean(SharedPreferenceKeys.NOTIFICATION_VIBRATE, false)) {
            builder.setVibrate(new long[]{1000, 1000});
        }
        if (prefs.getBoolean(SharedPreferenceKeys.NOTIFICATION_SOUND, false)) {
            String ringtone = prefs.getString(SharedPreferenceKeys.NOTIFICATION_RINGTONE, "");
            builder.setSound(ringtone.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(ringtone));
        }
        return builder;
    }
}
