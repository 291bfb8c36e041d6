package com.beldelin.webeoc.mobi.library.data_managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.beldelin.webeoc.mobi.library.api.WebEOCNotification;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.data_objects.UnreadMessage;
import com.beldelin.webeoc.mobi.library.database.MobiDBOpenHelper;
import com.beldelin.webeoc.mobi.library.database.UnreadMessageTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the notification texts fetched with a push token. A text targets a position of the
 * account, or the account itself with position id 0.
 */
public class UnreadMessageMgr {

    /**
     * Returns the new row id, or -1 for a null message or a rejected insert.
     */
    public static long add(@Nullable UnreadMessage message, Context context) {
        if (message == null)
            return -1;

        ContentValues values = new ContentValues();
        values.put(UnreadMessageTable.KEY_TITLE, message.getTitle());
        values.put(UnreadMessageTable.KEY_TEXT, message.getText());
        values.put(UnreadMessageTable.KEY_POSITION_ID, message.getPositionId());
        values.put(UnreadMessageTable.KEY_ACCOUNT_ID, message.getAccountId());
        return MobiDBOpenHelper.getInstance(context).getDb().insert(UnreadMessageTable.TABLE_NAME, null, values);
    }

    /**
     * An id with no row gives an empty UnreadMessage rather than null.
     */
    public static UnreadMessage get(long id, Context context) {
        UnreadMessage message = new UnreadMessage();
        Cursor cursor = MobiDBOpenHelper.getInstance(context).getDb().query(UnreadMessageTable.TABLE_NAME,
                UnreadMessageTable.getAllColumns(), UnreadMessageTable.KEY_ID + "=?",
                new String[]{Long.toString(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            message.setId(cursor.getLong(cursor.getColumnIndex(UnreadMessageTable.KEY_ID)));
            message.setTitle(cursor.getString(cursor.getColumnIndex(UnreadMessageTable.KEY_TITLE)));
            message.setText(cursor.getString(cursor.getColumnIndex(UnreadMessageTable.KEY_TEXT)));
            message.setPositionId(cursor.getLong(cursor.getColumnIndex(UnreadMessageTable.KEY_POSITION_ID)));
            message.setAccountId(cursor.getLong(cursor.getColumnIndex(UnreadMessageTable.KEY_ACCOUNT_ID)));
        }
        cursor.close();
        return message;
    }

    public static long getUnreadCount(Context context) {
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        return DatabaseUtils.queryNumEntries(db, UnreadMessageTable.TABLE_NAME);
    }

    public static void deleteForAccount(long accountId, Context context) {
        MobiDBOpenHelper.getInstance(context).getDb().delete(UnreadMessageTable.TABLE_NAME,
                UnreadMessageTable.KEY_ACCOUNT_ID + "=?", new String[]{Long.toString(accountId)});
    }

    public static UnreadMessage parseUserTargetedMessage(JSONObject notification, Account account) throws JSONException {
        return parseMessage(notification, 0, account);
    }

    /**
     * Returns null when the account has no position with this exact title.
     */
    @Nullable
    public static UnreadMessage parsePositionTargetedMessage(JSONObject notification, String positionName,
                                                             Account account, Context context) throws JSONException {
        Position position = PositionMgr.getPositionByAccountIDAndName(account.getLocalID(), positionName, context);
        return position == null ? null : parseMessage(notification, position.getLocalID(), account);
    }

    private static UnreadMessage parseMessage(JSONObject notification, long positionId, Account account) throws JSONException {
        UnreadMessage message = new UnreadMessage();
        message.setTitle(notification.getString(WebEOCNotification.TITLE));
        message.setText(notification.optString(WebEOCNotification.FIELDS, ""));
        message.setPositionId(positionId);
        message.setAccountId(account.getLocalID());
        return message;
    }
}
