package com.beldelin.webeoc.mobi.message_webview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.VersionUtil;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.PositionMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

class DisplayWebViewViewModel extends ViewModel {


    private final String mUrl;
    private final Context mContext;
    private final long mMessageID;
    private final long mPositionID;

    DisplayWebViewViewModel(String url,
                            long messageID,
                            long positionID,
                            InstanceState savedInstanceState,
                            Context context) {
        super(savedInstanceState);
        mContext = context;

        if (savedInstanceState instanceof DisplayWebViewInstance) {
            mUrl = ((DisplayWebViewInstance) savedInstanceState).url;
            mMessageID = ((DisplayWebViewInstance) savedInstanceState).messageID;
            mPositionID = ((DisplayWebViewInstance) savedInstanceState).positionID;
        } else { // from intent
            mUrl = url;
            mMessageID = messageID;
            mPositionID = positionID;
            markMessageAsRead();
        }
    }

    @Override
    public ViewModel.InstanceState getInstanceState() {
        return new DisplayWebViewInstance(this);
    }

    boolean isWebEocFullImxConn1_1Version() {
        Position position = PositionMgr.getPosition(mPositionID, mContext);
        Account account = AccountMgr.getAccount(position.getAccountID(), mContext);
        return (VersionUtil.compare(account.getWebeocVersion(), Constants.FULL_IMX_CONN_V1_1_WEBEOC_MIN_VERSION) >= 0);
    }

    private void markMessageAsRead() {
        MessageMgr.markMessageAsRead(mMessageID, mContext);
    }


    private static class DisplayWebViewInstance extends InstanceState {
        private final String url;
        private final long messageID;
        private final long positionID;

        DisplayWebViewInstance(DisplayWebViewViewModel viewModel) {
            super(viewModel);
            url = viewModel.mUrl;
            messageID = viewModel.mMessageID;
            positionID = viewModel.mPositionID;
        }

        DisplayWebViewInstance(Parcel in) {
            super(in);
            url = in.readString();
            messageID = in.readLong();
            positionID = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(url);
            dest.writeLong(messageID);
            dest.writeLong(positionID);
        }

        public static Parcelable.Creator<DisplayWebViewInstance> CREATOR =
                new Parcelable.Creator<DisplayWebViewInstance>() {
                    @Override
                    public DisplayWebViewInstance createFromParcel(Parcel source) {
                        return new DisplayWebViewInstance(source);
                    }

                    @Override
                    public DisplayWebViewInstance[] newArray(int size) {
                        return new DisplayWebViewInstance[size];
                    }
                };
    }

}
