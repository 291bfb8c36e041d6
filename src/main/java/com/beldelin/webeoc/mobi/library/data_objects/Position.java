package com.beldelin.webeoc.mobi.library.data_objects;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A position the user holds on an account's server, stored per account by title. It is also
 * Serializable, because the position picker returns its selection as a serializable list.
 */
public class Position extends BaseObservable implements Parcelable, Serializable {

    private long localID;
    private long accountID;
    private String title = "";

    public Position() {
    }

    public Position(String title) {
        this.title = title;
    }

    public Position(long accountID, String title) {
        this.accountID = accountID;
        this.title = title;
    }

    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localID);
        dest.writeLong(accountID);
        dest.writeString(title);
    }

    private Position(Parcel in) {
        localID = in.readLong();
        accountID = in.readLong();
        title = in.readString();
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
