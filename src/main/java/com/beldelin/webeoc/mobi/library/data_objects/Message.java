package com.beldelin.webeoc.mobi.library.data_objects;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A notification message stored for a position (positionID set) or for the account itself
 * (accountID set). The body is the notification's fields as JSON text.
 */
public class Message extends BaseObservable implements Parcelable {

    private long localID;
    private String body = "";
    private int dataID;
    private int messagePluginID;
    private int displayViewID;
    private String incidentName = "";
    private String title = "";
    private String notificationID = "";
    private Date timeStamp = new Date();
    private boolean isUnread;
    private boolean isAcknowledged;
    private long positionID;
    private long accountID;

    public Message() {
    }

    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getDataID() {
        return dataID;
    }

    public void setDataID(int dataID) {
        this.dataID = dataID;
    }

    public int getMessagePluginID() {
        return messagePluginID;
    }

    public void setMessagePluginID(int messagePluginID) {
        this.messagePluginID = messagePluginID;
    }

    public int getDisplayViewID() {
        return displayViewID;
    }

    public void setDisplayViewID(int displayViewID) {
        this.displayViewID = displayViewID;
    }

    public String getIncidentName() {
        return incidentName;
    }

    public void setIncidentName(String incidentName) {
        this.incidentName = incidentName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public boolean getIsAcknowledged() {
        return isAcknowledged;
    }

    public void setIsAcknowledged(boolean isAcknowledged) {
        this.isAcknowledged = isAcknowledged;
    }

    public long getPositionID() {
        return positionID;
    }

    public void setPositionID(long positionID) {
        this.positionID = positionID;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localID);
        dest.writeString(body);
        dest.writeInt(dataID);
        dest.writeInt(messagePluginID);
        dest.writeInt(displayViewID);
        dest.writeString(incidentName);
        dest.writeString(title);
        dest.writeString(notificationID);
        dest.writeLong(timeStamp.getTime());
        dest.writeByte((byte) (isUnread ? 1 : 0));
        dest.writeByte((byte) (isAcknowledged ? 1 : 0));
        dest.writeLong(positionID);
        dest.writeLong(accountID);
    }

    private Message(Parcel in) {
        localID = in.readLong();
        body = in.readString();
        dataID = in.readInt();
        messagePluginID = in.readInt();
        displayViewID = in.readInt();
        incidentName = in.readString();
        title = in.readString();
        notificationID = in.readString();
        timeStamp = new Date(in.readLong());
        isUnread = in.readByte() != 0;
        isAcknowledged = in.readByte() != 0;
        positionID = in.readLong();
        accountID = in.readLong();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
