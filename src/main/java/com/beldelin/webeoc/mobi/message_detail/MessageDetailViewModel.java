/*
 * Holds the state of the message detail screen: position, account, the messages the pager shows,
 * the current message id and the ids this screen has marked read. On a fresh start the constructor
 * loads the opened message, marks it read, resolves its position and account, and fills the pager
 * with either that one message or the position's filtered list, chosen by the account's server
 * version. When a MessageDetailState is passed in, all of these come from it instead and nothing
 * is loaded or marked. Page changes call setCurrentMessage, and getReadMessagesID hands the
 * collected ids to the activity for its result.
 */
package com.beldelin.webeoc.mobi.message_detail;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.UI.ImxConnectIcon;
import com.beldelin.webeoc.mobi.library.VersionUtil;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.PositionMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailViewModel extends ViewModel {

    private boolean isWebEocFullImxConn1_1Version;
    private Account mAccount;
    private final Position mPosition;
    private final String mFilter;
    private long mMessageID;
    private final Context mContext;
    /**
     * Ids in the order they were marked; each appears once because markMessageAsRead checks for it
     * first.
     */
    private List<Long> mReadMessages = new ArrayList<>();
    final MessagePagerAdapter pagerAdapter;
    public final ObservableBoolean isRefreshing = new ObservableBoolean(false);

    MessageDetailViewModel(long positionID, long messageID, String filter, InstanceState savedInstanceState, Context context) {
        super(savedInstanceState);
        List<Message> messages;
        mContext = context;
        // Restored state takes precedence; the passed ids and filter are ignored in this branch.
        if (savedInstanceState instanceof MessageDetailState) {
            mPosition = ((MessageDetailState) savedInstanceState).position;
            messages = ((MessageDetailState) savedInstanceState).messages;
            mFilter = ((MessageDetailState) savedInstanceState).filter;
            mMessageID = ((MessageDetailState) savedInstanceState).messageID;
            mReadMessages = ((MessageDetailState) savedInstanceState).readMessages;
            isWebEocFullImxConn1_1Version = ((MessageDetailState) savedInstanceState).isWebEocFullImxConn1_1Version;
            mAccount = ((MessageDetailState) savedInstanceState).account;
        } else {
            mMessageID = messageID;
            mFilter = filter;
            Message message = MessageMgr.getMessage(mMessageID, context);
            markMessageAsRead(message);
            // A positionID of 0 means the caller gave none, so the position comes from the
            // message. Example: newInstance(42, 0, ...) loads message 42 and uses its own position
            // id.
            if (positionID == 0)
                mPosition = PositionMgr.getPosition(message.getPositionID(), context);
            else
                mPosition = PositionMgr.getPosition(positionID, context);
            mAccount = AccountMgr.getAccount(mPosition.getAccountID(), context); //check WebEoc version to decide which messages are shown and whether the web view action is offered
            isWebEocFullImxConn1_1Version = VersionUtil.compare(mAccount.getWebeocVersion(), Constants.FULL_IMX_CONN_V1_1_WEBEOC_MIN_VERSION) >= 0;
            // A compare result of 0 or more gives a one-page pager holding only this message;
            // below that, every message of the position matching mFilter is paged and the activity
            // then seeks this message's index.
            if (isWebEocFullImxConn1_1Version) {
                messages = new ArrayList<>();
                messages.add(message);
            } else
                messages = MessageMgr.getFilteredMessageList(mPosition.getLocalID(), 0, mFilter, context);
        }
        pagerAdapter = new MessagePagerAdapter(messages);
    }

    @Override
    public InstanceState getInstanceState() {
        return new MessageDetailState(this);
    }

    /**
     * position is the pager index, so it indexes the same list the adapter pages through.
     */
    void setCurrentMessage(int position) {
        Message message = pagerAdapter.getMessages().get(position);
        mMessageID = message.getLocalID();
        markMessageAsRead(message);
    }

    /**
     * Looks the message up again by id rather than taking the pager's copy.
     */
    Message getCurrentMessage() {
        return MessageMgr.getMessage(mMessageID, mContext);
    }

    long[] getReadMessagesID() {
        // Unboxes into the primitive array Bundle.putLongArray needs; marked ids [5, 9] give {5,
        // 9}, and with none marked the result is an empty array, not null.
        long[] readMessagesArray = new long[mReadMessages.size()];
        for (int i = 0; i < readMessagesArray.length; i++) {
            readMessagesArray[i] = mReadMessages.get(i);
        }
        return readMessagesArray;
    }

    boolean isWebEocFullImxConn1_1Version() {
        return isWebEocFullImxConn1_1Version;
    }

    Account getAccount() {
        return mAccount;
    }

    Position getPosition() {
        return mPosition;
    }

    private void markMessageAsRead(Message message) {
        // Already-read messages are skipped, so the store, the list and the badge change only for
        // unread ones. The pager's copies keep their unread flag, so ids marked here count as read.
        if (message.getIsUnread() && !mReadMessages.contains(message.getLocalID())) {
            MessageMgr.markMessageAsRead(message.getLocalID(), mContext);
            mReadMessages.add(message.getLocalID()); //add message to list of read messages returned to the message list
            // The badge is the sum of both stores' unread counts after this mark, narrowed to int
            // for the icon.
            long badgeCount = MessageMgr.getUnreadCount(mContext) + UnreadMessageMgr.getUnreadCount(mContext);
            ImxConnectIcon.setBadge((int) badgeCount, mContext);
        }
    }

    /**
     * Parcelable snapshot of the view model; the constructor taking a view model keeps references
     * to its lists rather than copies.
     */
    private static class MessageDetailState extends ViewModel.InstanceState {
        public static Parcelable.Creator<MessageDetailState> CREATOR = new Parcelable.Creator<MessageDetailState>() {
            @Override
            public MessageDetailState createFromParcel(Parcel source) {
                return new MessageDetailState(source);
            }

            @Override
            public MessageDetailState[] newArray(int size) {
                return new MessageDetailState[size];
            }
        };

        private final Position position;
        private final List<Message> messages;
        private final String filter;
        private final long messageID;
        private final List<Long> readMessages;
        private final boolean isWebEocFullImxConn1_1Version;
        private final Account account;
        private final boolean isRefreshing;

        MessageDetailState(MessageDetailViewModel viewModel) {
            super(viewModel);
            position = viewModel.mPosition;
            messages = viewModel.pagerAdapter.getMessages();
            filter = viewModel.mFilter;
            messageID = viewModel.mMessageID;
            readMessages = viewModel.mReadMessages;
            isWebEocFullImxConn1_1Version = viewModel.isWebEocFullImxConn1_1Version;
            account = viewModel.mAccount;
            isRefreshing = viewModel.isRefreshing.get();
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, after the base state; a
         * change on one side must be made on the other or later fields read the wrong bytes.
         */
        MessageDetailState(Parcel in) {
            super(in);
            position = in.readParcelable(Position.class.getClassLoader());
            messages = new ArrayList<>();
            in.readTypedList(messages, Message.CREATOR);
            filter = in.readString();
            messageID = in.readLong();
            readMessages = new ArrayList<>();
            in.readList(readMessages, Long.class.getClassLoader());
            // Booleans travel as one byte, 1 for true and 0 for false.
            isWebEocFullImxConn1_1Version = in.readByte() != 0;
            account = in.readParcelable(Account.class.getClassLoader());
            isRefreshing = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(position, flags);
            dest.writeTypedList(messages);
            dest.writeString(filter);
            dest.writeLong(messageID);
            dest.writeList(readMessages);
            dest.writeByte((byte) (isWebEocFullImxConn1_1Version ? 1 : 0));
            dest.writeParcelable(account, flags);
            dest.writeByte((byte) (isRefreshing ? 1 : 0));
        }
    }

}
