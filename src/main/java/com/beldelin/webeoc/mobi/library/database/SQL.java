/*
 * Holds the SQLite create statements for four tables as package-private string constants: Account,
 * Positions owned by an account, and Message and UnreadMessage rows that point at a position and
 * an account. Each reference uses ON DELETE CASCADE, so removing an account row also removes its
 * dependent rows.
 */
package com.beldelin.webeoc.mobi.library.database;

class SQL {
    /**
     * TIMESTAMP defaults to the current Unix time in seconds through strftime('%s', 'now'), and
     * MESS_PLUGIN_ID defaults to -1. POSITION_ID and ACCOUNT_ID may be null, so a message need not
     * belong to a position.
     */
    static final String CREATE_MESSAGE_TABLE = "create table Message (" + "_id integer primary key autoincrement, "
            + "BODY text not null, " + "VIEW_ID integer not null, "
            + "DATA_ID integer not null, " + "MESS_PLUGIN_ID integer not null default -1, "
            + "INCIDENT_NAME text not null, " + "IS_UNREAD bit not null, "
            + "IS_ACKNOWLEDGED bit not null, " + "TITLE text not null, "
            + "TIMESTAMP integer not null default (strftime('%s', 'now')), "
            + "NOTIFICATION_ID text not null, " + "POSITION_ID"
            + " integer null " + " REFERENCES Positions(_id) ON DELETE CASCADE, "
            + "ACCOUNT_ID integer null " + " REFERENCES Account(_id) ON DELETE CASCADE" + "); ";

    /**
     * Every position must name an owning account.
     */
    static final String CREATE_POSITIONS_TABLE = "create table Positions ("
            + "_id integer primary key autoincrement, " + "TITLE text not null, "
            + "ACCOUNT_ID integer not null " + " REFERENCES Account(_id) ON DELETE CASCADE" + "); ";

    /**
     * SESSION_TOKEN is the only nullable column. Version, domain and customer id default to empty
     * text, and ALLOW_CREDENTIALS defaults to 1.
     */
    static final String CREATE_ACCOUNTS_TABLE = "create table Account ("
            + "_id integer primary key autoincrement, " + "DISPLAY_NAME text not null, "
            + "USERNAME text not null, " + "PASSWORD"
            + " text not null, " + "URL text not null, " + "SESSION_TOKEN"
            + " text, " + "WEBEOC_VERSION text not null default '', "
            + "DOMAIN text not null default '', "
            + "ALLOW_CREDENTIALS bit not null default 1, "
            + "WEBEOC_CUSTOMER_ID text not null default ''" + "); ";

    /**
     * Built from the UnreadMessageTable constants so that queries using those names match the
     * schema. Unlike Message, position_id is required here while account_id may be null.
     */
    static final String CREATE_UNREAD_MESSAGE_TABLE = "create table " + UnreadMessageTable.TABLE_NAME + " ( "
            + UnreadMessageTable.KEY_ID + " integer primary key autoincrement, " + UnreadMessageTable.KEY_TITLE
            + " text not null, " + UnreadMessageTable.KEY_TEXT + " text not null, " + UnreadMessageTable.KEY_TIMESTAMP
            + " integer not null default (strftime('%s', 'now')), " + UnreadMessageTable.KEY_POSITION_ID
            + " integer not null  REFERENCES Positions(_id"
            + ") ON DELETE CASCADE, " + UnreadMessageTable.KEY_ACCOUNT_ID + " integer null  REFERENCES Account"
            + "(_id) ON DELETE CASCADE); ";
}
