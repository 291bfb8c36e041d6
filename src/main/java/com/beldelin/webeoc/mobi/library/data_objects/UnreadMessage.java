package com.beldelin.webeoc.mobi.library.data_objects;

/**
 * A notification text fetched with a push token for an account that keeps no password. It is
 * shown as a local notification of its own until the account's notifications are acknowledged.
 */
public class UnreadMessage {

    private long id;
    private String title = "";
    private String text = "";
    private long positionId;
    private long accountId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
