package com.beldelin.webeoc.mobi.library.data_objects;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldelin.webeoc.mobi.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * A server account: where the server is, the credentials, the session token and the positions
 * chosen on it. A new account has empty strings, no positions and allows stored credentials.
 */
public class Account extends BaseObservable implements Parcelable {

    private long localID;
    private String displayName = "";
    private String url = "";
    private String username = "";
    private String password = "";
    private String domain = "";
    private String sessionToken = "";
    private String webeocVersion = "";
    private String customerId = "";
    private boolean allowCredentials = true;
    private List<Position> positions = new ArrayList<>();

    public Account() {
    }

    public long getLocalID() {
        return localID;
    }

    public void setLocalID(long localID) {
        this.localID = localID;
    }

    @Bindable
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        notifyPropertyChanged(BR.displayName);
    }

    @Bindable
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        notifyPropertyChanged(BR.url);
    }

    @Bindable
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        notifyPropertyChanged(BR.username);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(BR.password);
    }

    @Bindable
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
        notifyPropertyChanged(BR.domain);
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getWebeocVersion() {
        return webeocVersion;
    }

    public void setWebeocVersion(String webeocVersion) {
        this.webeocVersion = webeocVersion;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isAllowCredentials() {
        return allowCredentials;
    }

    public void setAllowCredentials(boolean allowCredentials) {
        this.allowCredentials = allowCredentials;
    }

    public List<Position> getPositions() {
        return positions;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localID);
        dest.writeString(displayName);
        dest.writeString(url);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(domain);
        dest.writeString(sessionToken);
        dest.writeString(webeocVersion);
        dest.writeString(customerId);
        dest.writeByte((byte) (allowCredentials ? 1 : 0));
        dest.writeTypedList(positions);
    }

    private Account(Parcel in) {
        localID = in.readLong();
        displayName = in.readString();
        url = in.readString();
        username = in.readString();
        password = in.readString();
        domain = in.readString();
        sessionToken = in.readString();
        webeocVersion = in.readString();
        customerId = in.readString();
        allowCredentials = in.readByte() != 0;
        in.readTypedList(positions, Position.CREATOR);
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
