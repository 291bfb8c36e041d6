package com.beldelin.webeoc.mobi.library.database;

/**
 * Column names of the Message table created in SQL.
 */
public class MessageTable {

    /**
     * Builds a new array on each call, with every column MessageMgr reads from a cursor.
     */
    public static String[] getAllColumns() {
        return new String[] {"_id", "BODY", "VIEW_ID", "DATA_ID", "MESS_PLUGIN_ID", "INCIDENT_NAME",
                "IS_UNREAD", "IS_ACKNOWLEDGED", "TITLE", "TIMESTAMP", "NOTIFICATION_ID", "POSITION_ID",
                "ACCOUNT_ID"};
    }
}
