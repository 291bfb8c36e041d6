/*
 * Names the UnreadMessage table and its columns, which SQL uses to build the table's create
 * statement.
 */
package com.beldelin.webeoc.mobi.library.database;

public class UnreadMessageTable {
    public static final String TABLE_NAME = "UnreadMessage";

    public static final String KEY_ID = "_id";

    public static final String KEY_TITLE = "title";

    public static final String KEY_TEXT = "text";

    public static final String KEY_TIMESTAMP  = "time_stamp";

    public static final String KEY_POSITION_ID = "position_id";

    public static final String KEY_ACCOUNT_ID = "account_id";

    /**
     * Builds a new array on each call, so a caller can change it without affecting others. The
     * column order differs from the create statement.
     */
    public static String[] getAllColumns(){
        return new String[] {KEY_ID, KEY_TITLE, KEY_TEXT, KEY_ACCOUNT_ID, KEY_POSITION_ID, KEY_TIMESTAMP};
    }
}
