/*
 * Stores, reads, updates and deletes rows in the local SQLite Message table, and builds Message
 * objects from incoming JSON notifications. Every method gets the shared database from the
 * MobiDBOpenHelper singleton, so callers only pass a Context. A message targets either a position
 * (POSITION_ID set, ACCOUNT_ID left NULL) or the user of an account (ACCOUNT_ID set, POSITION_ID
 * NULL). The parse methods produce that split, and addMessage keeps it by writing NULL for
 * non-positive ids. Readers then merge the two kinds, either per position through the position's
 * owning account or per account through a join with Positions.
 */
package com.beldelin.webeoc.mobi.library.data_managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.support.annotation.Nullable;

import com.beldelin.webeoc.mobi.library.api.WebEOCNotification;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.database.MessageTable;
import com.beldelin.webeoc.mobi.library.database.MobiDBOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageMgr
{

    //region Add Message

    public static long addMessage(Message message, Context context)
    {
        // Inserts one row and returns the new row id from SQLiteDatabase.insert, which is -1 when
        // the insert fails.
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        ContentValues values = new ContentValues();

        values.put("BODY", message.getBody());
        values.put("DATA_ID", message.getDataID());
        values.put("MESS_PLUGIN_ID", message.getMessagePluginID());
        values.put("INCIDENT_NAME", message.getIncidentName());
        values.put("TITLE", message.getTitle());
        // The stored TIMESTAMP is the insert time in epoch milliseconds, not the timestamp on the
        // Message. All ordering and the since-date filter in getNewMessages therefore work on
        // insert time.
        values.put("TIMESTAMP", System.currentTimeMillis());
        values.put("IS_UNREAD", message.getIsUnread());
        values.put("IS_ACKNOWLEDGED", message.getIsAcknowledged());
        values.put("VIEW_ID", message.getDisplayViewID());
        values.put("NOTIFICATION_ID", message.getNotificationID());

        // Non-positive ids are stored as SQL NULL. The per-position queries below find user
        // messages with POSITION_ID is null, so a stored 0 would keep a user message out of them.
        if (message.getPositionID() > 0)
        {
            values.put("POSITION_ID", message.getPositionID());
        }
        else
        {
            values.putNull("POSITION_ID");
        }

        // Same rule for the account. A position-targeted message from parseMessage carries account
        // id 0 and so gets a NULL ACCOUNT_ID, which keeps it out of the account-only queries.
        if (message.getAccountID() > 0)
            values.put("ACCOUNT_ID", message.getAccountID());
        else
            values.putNull("ACCOUNT_ID");

        return db.insert("Message", null, values);
    }

    //endregion

    //region Get Messages

    public static List<Message> getUnacknowledgedTitlesForAccount(int maxCount, long accountId, Context context)
    {
        // Gathers position-targeted and user-targeted unacknowledged messages for the account.
        // Each list arrives newest first, so the merged list must be sorted again below.
        List<Message> msgs = new ArrayList<>();
        msgs.addAll(getUnacknowledgedAccountPositionMessages(accountId, context));
        msgs.addAll(getUnacknowledgedUserMessages(accountId, context));

        // MessageDateComparator sorts oldest first, so the cap below keeps the newest maxCount
        // messages, still oldest first. subList returns a view backed by the merged list.
        Collections.sort(msgs, new MessageDateComparator());

        // A maxCount of 0 or less means no cap. Example: with 12 merged messages and maxCount 5,
        // indices 7 to 11 are kept, which are the five newest.
        if ((maxCount > 0) && (msgs.size() >= maxCount))
            msgs = msgs.subList(msgs.size() - maxCount, msgs.size());

        return msgs;
    }

    private static List<Message> getUnacknowledgedAccountPositionMessages(long accountId, Context context)
    {
        // Finds unacknowledged messages addressed to any position the account owns by joining
        // Message to Positions on POSITION_ID. User-targeted rows have a NULL POSITION_ID and
        // never match the join.
        List<Message> messages = new ArrayList<>();
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        String join = "Message join Positions on Message.POSITION_ID = Positions._id";
        sqlBuilder.setTables(join);
        sqlBuilder.setDistinct(true);
        String orderBy = "TIMESTAMP DESC";

        String[] columns = MessageTable.getAllColumns();
        String[] projectionIn = new String[columns.length];

        // Each column is qualified with the Message table. This keeps Positions columns out of the
        // projection and stops names both tables share, such as _id, TITLE and ACCOUNT_ID, from
        // being ambiguous.
        for (int i = 0; i < columns.length; i++)
        {
            String columnName = "Message." + columns[i];
            projectionIn[i] = columnName;
        }

        // Filters on Positions.ACCOUNT_ID, the owner of the position, because position-targeted
        // message rows store NULL in their own ACCOUNT_ID.
        String where = String.format("(%1$s.%2$s = ? AND %3$s.%4$s = ?)",
                "Positions",
                "ACCOUNT_ID",
                "Message",
                "IS_ACKNOWLEDGED");

        String[] whereClause = new String[]{Long.toString(accountId),
                Integer.toString(0)};
        String query = sqlBuilder.buildQuery(projectionIn, where, null, null, orderBy, null);

        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        Cursor cursor = db.rawQuery(query, whereClause);

        // moveToFirst returns false on an empty result, so no matching rows gives an empty list.
        if (cursor.moveToFirst())
        {
            do
            {
                Message msg = getMessageFromCursor(cursor);
                messages.add(msg);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return messages;
    }

    private static List<Message> getUnacknowledgedUserMessages(long accountId, Context context)
    {
        List<Message> messages = new ArrayList<>();

        // Matches only user-targeted rows, since rows stored through addMessage for a position
        // have a NULL ACCOUNT_ID.
        String where = "ACCOUNT_ID =? AND IS_ACKNOWLEDGED =?";

        String[] whereClause = new String[]{Long.toString(accountId),
                Integer.toString(0)};

        String orderBy = "TIMESTAMP DESC";

        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();

        Cursor cursor = db.query(true, "Message", MessageTable.getAllColumns(), where, whereClause, null, null, orderBy, null);

        if (cursor.moveToFirst())
        {
            do
            {
                Message mess = getMessageFromCursor(cursor);
                messages.add(mess);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return messages;
    }

    //endregion

    //region Update Messages

    public static long getUnreadCount(Context context)
    {
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();

        // Counts unread messages across every account and position in the table.
        return DatabaseUtils.queryNumEntries(db, "Message", "IS_UNREAD = ?", new String[]{Integer.toString(1)});
    }

    private static long getUnreadCountForPosition(long positionID, Context context)
    {
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();

        String where = "IS_UNREAD=? AND POSITION_ID=?";
        String[] whereClause = new String[]{"1", Long.toString(positionID)};

        return DatabaseUtils.queryNumEntries(db, "Message", where, whereClause);
    }

    private static long getUnreadCountForAccountTargetedMessages(long accountID, Context context)
    {
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();

        String where = "IS_UNREAD=? AND ACCOUNT_ID=?";
        String[] whereClause = new String[]{"1", Long.toString(accountID)};

        return DatabaseUtils.queryNumEntries(db, "Message", where, whereClause);
    }

    public static long getUnreadCountForPositionAndUser(long positionID, Context context)
    {
        long positionCount;
        long accountCount;

        // Adds the position's messages to the user-targeted messages of the position's owning
        // account. Rows built by parseMessage never carry both ids, so for them the sum counts
        // each message once.
        positionCount = getUnreadCountForPosition(positionID, context);

        Position position = PositionMgr.getPosition(positionID, context);

        accountCount = getUnreadCountForAccountTargetedMessages(position.getAccountID(), context);

        return positionCount + accountCount;
    }

    public static int getUnacknowledgedCountForAccount(long accountId, Context context)
    {
        // Builds the full merged list only to count it. A maxCount of 0 turns off the cap, so the
        // size is the total.
        return getUnacknowledgedTitlesForAccount(0, accountId, context).size();
    }


    public static void acknowledgeForPosition(long positionId, Context context)
    {
        // Sets IS_ACKNOWLEDGED on each unacknowledged message of the position. The boolean true is
        // bound as 1, the same value acknowledgeAll writes.
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        ContentValues values = new ContentValues();

        values.put("IS_ACKNOWLEDGED", true);

        String where = "IS_ACKNOWLEDGED=? AND POSITION_ID=?";
        String[] whereClauseArgs = new String[]{Integer.toString(0), Long.toString(positionId)};

        db.update("Message", values, where, whereClauseArgs);
    }

    public static void acknowledgeAll(Context context)
    {
        // Acknowledges every pending message in the table, whatever its account or position.
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        ContentValues values = new ContentValues();

        values.put("IS_ACKNOWLEDGED", 1);

        String where = "IS_ACKNOWLEDGED=?";
        String[] whereClauseArgs = new String[]{Integer.toString(0)};

        db.update("Message", values, where, whereClauseArgs);
    }

    public static void acknowledgeForAccount(long accountId, Context context)
    {
        // Acknowledges in two passes: first user-targeted rows by ACCOUNT_ID, then each of the
        // account's positions. Two passes are needed because position rows reach the account only
        // through the Positions table.
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        ContentValues values = new ContentValues();

        values.put("IS_ACKNOWLEDGED", true);

        // Set account acks
        String where = "IS_ACKNOWLEDGED=? AND ACCOUNT_ID=?";
        String[] whereClauseArgs = new String[]{Integer.toString(0), Long.toString(accountId)};

        db.update("Message", values, where, whereClauseArgs);

        // Set Postions acks
        Account account = AccountMgr.getAccount(accountId, context);
        for (Position position : account.getPositions())
        {
            // A position's local id is the value stored as POSITION_ID on its messages.
            MessageMgr.acknowledgeForPosition(position.getLocalID(), context);
        }
    }

    public static void markMessageAsRead(long messageID, Context context)
    {
        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        ContentValues values = new ContentValues();

        // false is bound as 0, so getUnreadCount and the per-position counts no longer include
        // this row.
        values.put("IS_UNREAD", false);

        String where = "_id=?";
        String[] whereClauseArgs = new String[]{Long.toString(messageID)};

        db.update("Message", values, where, whereClauseArgs);
    }

    //endregion

    //region Parse messages

    @Nullable
    public static Message parsePositionTargetedMessage(JSONObject notification, String positionName, Account account, Context context) throws
            JSONException
    {
        // Looks up the position by its title among the account's positions. An unknown title
        // returns null instead of a message with no target.
        Message msg = null;
        Position position = PositionMgr.getPositionByAccountIDAndName(account.getLocalID(), positionName, context);

        if (position != null)
        {
            msg = parseMessage(notification, position.getLocalID(), account);
        }

        return msg;
    }

    public static Message parseUserTargetedMessage(JSONObject notification, Account account) throws JSONException
    {
        // Position id 0 marks the message as user-targeted, which makes parseMessage keep the
        // account id.
        return parseMessage(notification, 0, account);

    }

    private static Message parseMessage(JSONObject notification, long positionID, Account account) throws JSONException
    {
        Message msg = new Message();
        // getString and getInt throw JSONException when a key is missing, so a notification
        // lacking any of these fields yields no message.
        msg.setBody(notification.getString(WebEOCNotification.FIELDS));
        msg.setDataID(notification.getInt(WebEOCNotification.DATA_ID));
        msg.setIncidentName(notification.getString(WebEOCNotification.INCIDENT));
        msg.setDisplayViewID(notification.getInt(WebEOCNotification.DISPLAY_VIEW_ID));
        // Set to parse time only. addMessage writes its own insert time to the row instead.
        msg.setTimeStamp(Calendar.getInstance().getTime());
        msg.setPositionID(positionID);
        msg.setIsUnread(true);
        msg.setTitle(notification.getString(WebEOCNotification.TITLE));
        msg.setNotificationID(notification.getString(WebEOCNotification.ID));
        msg.setIsAcknowledged(false);
        msg.setAccountID(account.getLocalID());
        // MESSAGE_ID is optional and defaults to 0 when absent.
        msg.setMessagePluginID(notification.has(WebEOCNotification.MESSAGE_ID) ? notification.getInt(WebEOCNotification.MESSAGE_ID) : 0);
        // Replaces the account id set above. The id is kept only for user-targeted messages and
        // becomes 0 for position-targeted ones, which addMessage then stores as NULL.
        msg.setAccountID((positionID == 0) ? account.getLocalID() : 0);

        return msg;
    }

    //endregion

    //region Manage Messages

    public static List<Message> getMessagesList(long positionID, int count, Context context)
    {
        List<Message> messList = new ArrayList<>();
        // The position is loaded only to learn its owning account id for the user-message half of
        // the query.
        Position position = PositionMgr.getPosition(positionID, context);
        // A count of 0 means a cap of 5000 rows. Any other count is passed straight through as the
        // LIMIT.
        int limit = (count == 0) ? 5000 : count;

        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();
        String[] messageColumns = {"_id",
                "BODY",
                "POSITION_ID",
                "VIEW_ID",
                "DATA_ID",
                "INCIDENT_NAME",
                "IS_UNREAD",
                "IS_ACKNOWLEDGED",
                "TIMESTAMP",
                "NOTIFICATION_ID",
                "TITLE",
                "ACCOUNT_ID",
                "MESS_PLUGIN_ID"};

        // Returns the position's own messages plus user-targeted messages of its account. The null
        // check on POSITION_ID keeps the account's other positions out.
        String where = "POSITION_ID=? OR (ACCOUNT_ID =? AND POSITION_ID is null )";

        String[] whereClause = new String[]{Long.toString(positionID), Long.toString(position.getAccountID())};
        String orderBy = "TIMESTAMP DESC";
        Cursor cursor = db.query(true, "Message", messageColumns, where, whereClause, null, null, orderBy, Long.toString(limit));

        if (cursor.moveToFirst())
        {
            do
            {
                Message mess = getMessageFromCursor(cursor);
                messList.add(mess);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return messList;
    }

    public static List<Message> getNewMessages(long positionID, @Nullable Date sinceDate, Context context)
    {
        List<Message> newMessages;

        // With no since-date this is the whole list, capped at 5000 rows by getMessagesList.
        if (sinceDate == null)
            newMessages = getMessagesList(positionID, 0, context);
        else
        {
            newMessages = new ArrayList<>();
            Position position = PositionMgr.getPosition(positionID, context);

            // Uses the same target rule as getMessagesList, limited to rows stored strictly after
            // sinceDate, with no row cap.
            String where = "TIMESTAMP >? AND (POSITION_ID=? OR (ACCOUNT_ID =? AND POSITION_ID is null ))";

            // The Calendar gives sinceDate's epoch milliseconds, the same unit addMessage stores
            // in TIMESTAMP.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sinceDate);
            String []whereClause = new String[] {Long.toString(calendar.getTimeInMillis()), Long.toString(positionID), Long.toString(position.getAccountID())};
            String orderBy = "TIMESTAMP DESC";

            SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();

            Cursor cursor = db.query(true, "Message", MessageTable.getAllColumns(), where, whereClause, null, null, orderBy, null);

            if(cursor.moveToFirst())
            {
                do{
                    Message mess = getMessageFromCursor(cursor);
                    newMessages.add(mess);
                }
                while(cursor.moveToNext());
            }
            cursor.close();
        }
        return newMessages;
    }

    private static Message getMessageFromCursor(Cursor cursor)
    {
        Message mess = new Message();
        // Reads by column name, so the cursor must include every column listed here. A NULL
        // POSITION_ID or ACCOUNT_ID reads back as 0, the same value parseMessage uses for no
        // target.
        mess.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
        mess.setBody(cursor.getString(cursor.getColumnIndex("BODY")));
        mess.setDataID(cursor.getInt(cursor.getColumnIndex("DATA_ID")));
        mess.setPositionID(cursor.getInt(cursor.getColumnIndex("POSITION_ID")));
        mess.setDisplayViewID(cursor.getInt(cursor.getColumnIndex("VIEW_ID")));
        mess.setIncidentName(cursor.getString(cursor.getColumnIndex("INCIDENT_NAME")));
        mess.setIsUnread(cursor.getInt(cursor.getColumnIndex("IS_UNREAD")) > 0);
        mess.setIsAcknowledged(cursor.getInt(cursor.getColumnIndex("IS_ACKNOWLEDGED")) > 0);
        mess.setNotificationID(cursor.getString(cursor.getColumnIndex("NOTIFICATION_ID")));
        mess.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
        mess.setTimeStamp(new Date(cursor.getLong(cursor.getColumnIndex("TIMESTAMP"))));
        mess.setAccountID(cursor.getLong(cursor.getColumnIndex("ACCOUNT_ID")));
        mess.setMessagePluginID(cursor.getInt(cursor.getColumnIndex("MESS_PLUGIN_ID")));

        return mess;
    }

    public static List<Message> getFilteredMessageList(long positionID, int count, String filter, Context context)
    {
        // The row cap is applied before filtering, so fewer than count messages may come back.
        List<Message> messages = getMessagesList(positionID, count, context);

        List<Message> list;

        // An empty filter returns the unfiltered list itself. Otherwise matching is a
        // case-insensitive substring test on the body only; for example, the filter Flood keeps a
        // body reading flood warning issued.
        if (!filter.isEmpty())
        {
            String lowerCaseFilter = filter.toLowerCase();

            list = new ArrayList<>();

            for (Message m : messages)
            {
                if (m.getBody().toLowerCase().contains(lowerCaseFilter))
                {
                    list.add(m);
                }
            }
        }
        else
            list = messages;

        return list;
    }

    public static Message getMessage(long id, Context context)
    {
        // When no row has the id, the caller gets this default-constructed Message with no fields
        // set, not null.
        Message mess = new Message();
        String[] messageColumns = {"_id",
                "BODY",
                "POSITION_ID",
                "VIEW_ID",
                "DATA_ID",
                "INCIDENT_NAME",
                "IS_UNREAD",
                "IS_ACKNOWLEDGED",
                "TIMESTAMP",
                "NOTIFICATION_ID",
                "TITLE",
                "ACCOUNT_ID",
                "MESS_PLUGIN_ID"};

        SQLiteDatabase db = MobiDBOpenHelper.getInstance(context).getDb();

        String where = "_id=?";

        String[] whereClauseArgs = new String[]{Long.toString(id)};
        Cursor cursor = db.query(true, "Message", messageColumns, where, whereClauseArgs, null, null, null, null);

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            mess.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
            mess.setBody(cursor.getString(cursor.getColumnIndex("BODY")));
            mess.setDataID(cursor.getInt(cursor.getColumnIndex("DATA_ID")));
            mess.setPositionID(cursor.getInt(cursor.getColumnIndex("POSITION_ID")));
            mess.setDisplayViewID(cursor.getInt(cursor.getColumnIndex("VIEW_ID")));
            mess.setIncidentName(cursor.getString(cursor.getColumnIndex("INCIDENT_NAME")));
            mess.setIsUnread(cursor.getInt(cursor.getColumnIndex("IS_UNREAD")) > 0);
            mess.setIsAcknowledged(cursor.getInt(cursor.getColumnIndex("IS_ACKNOWLEDGED")) > 0);
            mess.setNotificationID(cursor.getString(cursor.getColumnIndex("NOTIFICATION_ID")));
            mess.setTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
            mess.setTimeStamp(new Date(cursor.getLong(cursor.getColumnIndex("TIMESTAMP"))));
            mess.setAccountID(cursor.getLong(cursor.getColumnIndex("ACCOUNT_ID")));
            mess.setMessagePluginID(cursor.getInt(cursor.getColumnIndex("MESS_PLUGIN_ID")));
        }

        cursor.close();
        return mess;
    }


    public static void deleteMessage(long messageID, Context context)
    {
        String where = "_id=?";
        String[] whereClauseArgs = new String[]{Long.toString(messageID)};
        // Deletes at most one row by primary key. An unknown id deletes nothing.
        MobiDBOpenHelper.getInstance(context).getDb().delete("Message", where, whereClauseArgs);
    }

    public static void deleteMessages(List<Message> messageList, Context context)
    {
        // An empty list deletes nothing. Otherwise the where clause grows by one placeholder per
        // message; for example, three messages give _id =? OR _id =? OR _id =? with their three
        // local ids as arguments.
        if (messageList.size() > 0)
        {
            String[] messIDs = new String[messageList.size()];
            String where = "";
            for (int i = 0; i < messIDs.length; i++)
            {
                messIDs[i] = Long.toString(messageList.get(i).getLocalID());
                if (i == 0)
                {
                    where = "_id =?";
                }
                else
                {
                    where += " OR _id =?";
                }
            }
            MobiDBOpenHelper.getInstance(context).getDb().delete("Message", where, messIDs);
        }
    }

    /**
     * Orders messages by timestamp ascending, oldest first, which the cap in
     * getUnacknowledgedTitlesForAccount depends on.
     */
    @SuppressWarnings("WeakerAccess")
    private static class MessageDateComparator implements Comparator<Message>
    {
        @Override
        public int compare(Message message1, Message message2)
        {
            return message1.getTimeStamp().compareTo(message2.getTimeStamp());
        }
    }

    //endregion
}
