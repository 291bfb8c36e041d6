package com.beldelin.webeoc.mobi.mobile_positions_list;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldelin.webeoc.mobi.BR;
import com.beldelin.webeoc.mobi.library.data_objects.Position;

public class MobilePosition extends BaseObservable implements Parcelable {

    private Position position;
    private int numOfUnreadMessages;

    public MobilePosition() {

    }

    @Bindable
    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
        notifyPropertyChanged(BR.position);
    }

    @Bindable
    public int getNumOfUnreadMessages() {
        return numOfUnreadMessages;
    }

    public void setNumOfUnreadMessages(int numOfUnreadMessages) {
        this.numOfUnreadMessages = numOfUnreadMessages;
        notifyPropertyChanged(BR.numOfUnreadMessages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.position, flags);
        dest.writeInt(this.numOfUnreadMessages);
    }

    private MobilePosition(Parcel in) {
        this.position = in.readParcelable(Position.class.getClassLoader());
        this.numOfUnreadMessages = in.readInt();
    }

    public static final Creator<MobilePosition> CREATOR = new Creator<MobilePosition>() {
        @Override
        public MobilePosition createFromParcel(Parcel source) {
            return new MobilePosition(source);
        }

        @Override
        public MobilePosition[] newArray(int size) {
            return new MobilePosition[size];
        }
    };
}
