/*
 * Drives the message list screen for one position. It fills a MessageListAdapter either from a
 * restored MessageListState or from MessageMgr and PositionMgr, forwards the adapter's callbacks
 * to a MessageListViewModelListener, and exposes observables and a swipe-refresh listener for
 * binding. On start it pulls in messages newer than the first one it holds. Deletion runs in two
 * steps: messages are first removed from the adapter, then either deleted through MessageMgr or
 * put back. beforeSaveInstanceState copies the adapter's list into mMessages, and it must run
 * before getInstanceState for the snapshot to reflect what is shown.
 */
package com.beldelin.webeoc.mobi.message_list;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.ImxUtil;
import com.beldelin.webeoc.mobi.library.VersionUtil;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.PositionMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageListViewModel extends ViewModel {

    /**
     * Owned by this view model for its whole life; its listener is set in the constructor before
     * any items are loaded.
     */
    public final MessageListAdapter recyclerViewAdapter = new MessageListAdapter();
    /**
     * Set to true when a refresh starts; it is saved and restored with the instance state.
     */
    public final ObservableBoolean isUpdating = new ObservableBoolean(false);
    public final SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    /**
     * Guards messageClick against opening a second message while one is loading; only
     * setMessageLoading clears it.
     */
    private final ObservableBoolean mIsMessageLoading = new ObservableBoolean(false);
    private final Context mContext;
    private final MessageListViewModelListener mListener;
    private final Position mPosition;
    /**
     * The list as last loaded or copied from the adapter; its first element supplies the
     * since-date in addNewMessages.
     */
    private List<Message> mMessages = new ArrayList<>();
    private long mPositionID;
    /**
     * Filter text restored from saved state and reapplied in onCreateOptionsMenu; empty when there
     * was none.
     */
    private String textFilter = "";
    private boolean mSkipWebRequest = false;

    MessageListViewModel(long positionID, MessageListViewModelListener listener, InstanceState savedInstanceState, Context context) {
        super(savedInstanceState);
        mContext = context;
        mPositionID = positionID;
        mListener = listener;
        // The listener has to be in place before setMessageItems and setSelectedItems below,
        // because restoring a selection enters choice mode and calls onSelectItemClick.
        recyclerViewAdapter.setMessageItemListener(new MessageListAdapter.MessageItemListener() {
            @Override
            public void onMessageItemClick(Message message) {
                messageClick(message);
            }

            @Override
            public void onSelectItemClick(boolean showContextMenu) {
                if (mListener != null) {
                    mListener.onItemSelected(showContextMenu);
                }
            }
        });

        List<Message> selectedItems = new ArrayList<>();
        // A restored MessageListState supplies every field, including the Position, so no manager
        // lookups happen; otherwise the position and its messages are loaded through the managers.
        if (savedInstanceState instanceof MessageListState) {
            mPositionID = ((MessageListState) savedInstanceState).positionID;
            mPosition = ((MessageListState) savedInstanceState).position;
            mMessages = ((MessageListState) savedInstanceState).messages;
            selectedItems = ((MessageListState) savedInstanceState).selectedMessages;
            textFilter = ((MessageListState) savedInstanceState).filterText;
            isUpdating.set(((MessageListState) savedInstanceState).isUpdating);
            mSkipWebRequest = ((MessageListState) savedInstanceState).skipWebRequest;
            mIsMessageLoading.set(((MessageListState) savedInstanceState).isMessageLoading);
        } else {
            mPositionID = positionID;
            mPosition = PositionMgr.getPosition(mPositionID, mContext);
            mMessages = MessageMgr.getMessagesList(positionID, 0, mContext);
        }
        // Selection is reapplied after loading because setMessageItems creates every item
        // unselected; matching is by local ID.
        recyclerViewAdapter.setMessageItems(mMessages);
        if (selectedItems.size() > 0) {
            recyclerViewAdapter.setSelectedItems(selectedItems);
        }

        // isUpdating is set before the credential check, so it is true in both branches; a missing
        // username or password sends the user to enter credentials instead of starting a refresh.
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Account acct = getAccount();
                isUpdating.set(true);
                if (ImxUtil.isEmptyOrNull(acct.getPassword()) || ImxUtil.isEmptyOrNull(acct.getUsername())) {
                    mListener.onEnterCredentials(acct);
                } else {
                    mListener.onRefreshMessages();
                }
            }
        };
    }

    @Override
    public void onStart() {
        // New messages are added before the base start logic runs.
        addNewMessages();
        super.onStart();
    }

    @Override
    public void beforeSaveInstanceState() {
        mMessages = recyclerViewAdapter.getMessages();
        super.beforeSaveInstanceState();
    }

    /**
     * Asks MessageMgr for messages since the timestamp of the first entry in mMessages, or with a
     * null date when the list is empty, and skips position IDs of 0 or less. Each result is
     * inserted at index 0, so reversing first keeps their order: results A, B, C become C, B, A,
     * and inserting these one by one at the top leaves A, B, C above the existing messages.
     */
    private void addNewMessages() {
        if (mPositionID > 0) {
            Date sinceDate = null;
            if (mMessages.size() > 0) {
                sinceDate = mMessages.get(0).getTimeStamp();
            }
            List<Message> newMessages = MessageMgr.getNewMessages(mPositionID, sinceDate, mContext);
            if (newMessages.size() > 0) {
                Collections.reverse(newMessages);
                for (Message mess : newMessages) {
                    recyclerViewAdapter.addMessage(mess);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        super.onCreateOptionsMenu();
        // Runs only when saved filter text exists: the listener restores the search query and the
        // adapter filter is reapplied.
        if (textFilter.length() > 0) {
            if (mListener != null) {
                mListener.onSetSearchQuery(textFilter);
            }
            setFilterText(textFilter);
        }
    }

    @Override
    public InstanceState getInstanceState() {
        return new MessageListState(this);
    }

    /**
     * A positive ID opens that message; otherwise the user is asked for credentials when the
     * account does not allow credentials and has a null password.
     */
    void onActivityStartFromNotification(long messageId) {
        if (messageId > 0) {
            messageClick(this.getMessage(messageId));
        } else {
            Account account = this.getAccount();
            if (!account.isAllowCredentials() && account.getPassword() == null) {
                mListener.onEnterCredentials(account);
            }
        }
    }

    /**
     * True only when both the username and the password are non-empty.
     */
    boolean isPasswordProvided() {
        Account acct = getAccount();
        return !(ImxUtil.isEmptyOrNull(acct.getPassword()) || ImxUtil.isEmptyOrNull(acct.getUsername()));
    }

    public Position getPosition() {
        return mPosition;
    }

    void setFilterText(String filterText) {
        recyclerViewAdapter.filter(filterText);
    }

    void addRemovedMessagesBack() {
        recyclerViewAdapter.addRemovedMessagesBack();
    }

    void unSelectMessages() {
        recyclerViewAdapter.unSelectAllItems();
    }

    /**
     * A message for this position is always added; a message with positionID 0 is added only if it
     * belongs to this position's account. Either way it goes to the top of the list.
     */
    void onMessageAdded(long messageID, long positionID) {
        if (positionID == mPositionID) {
            Message message = MessageMgr.getMessage(messageID, mContext);
            recyclerViewAdapter.addMessage(message);
        } else if (positionID == 0) {
            Message message = MessageMgr.getMessage(messageID, mContext);
            if (message.getAccountID() == mPosition.getAccountID()) {
                recyclerViewAdapter.addMessage(message);
            }
        }
    }

    /**
     * Reloads each message by ID and passes the fresh copies to the adapter, which swaps them in
     * by local ID.
     */
    void setMessagesRead(long[] readMessagesID) {
        List<Message> updatedMessages = new ArrayList<>();
        for (long id : readMessagesID) {
            Message mess = MessageMgr.getMessage(id, mContext);
            updatedMessages.add(mess);
        }
        recyclerViewAdapter.updateReadMessages(updatedMessages);
    }

    /**
     * True when VersionUtil.compare returns zero or more for the account's version against the
     * minimum constant.
     */
    boolean isWebEocFullImxConn1_1Version() {
        int compareValue = VersionUtil.compare(this.getAccount().getWebeocVersion(), Constants.FULL_IMX_CONN_V1_1_WEBEOC_MIN_VERSION);
        return compareValue >= 0;
    }

    void setMessageLoading(boolean isMessageLoading) {
        mIsMessageLoading.set(isMessageLoading);
    }

    /**
     * First step of bulk deletion: hides the selected messages and returns how many were selected;
     * they can be recovered through addRemovedMessagesBack until deleteSelectedMessages runs.
     */
    int removedSelectedMessages() {
        return recyclerViewAdapter.removeSelectedMessages();
    }

    /**
     * Second step: drains the adapter's removed items and deletes them from storage.
     */
    void deleteSelectedMessages() {
        final List<Message> messages = recyclerViewAdapter.getRemovedMessages();
        MessageMgr.deleteMessages(messages, mContext);
        recyclerViewAdapter.clearDeletedItemsList();
    }

    /**
     * First step of single deletion: hides the message and remembers it for
     * addDeletedMessageBackToList.
     */
    void removeMessageFromList(long messageID) {
        recyclerViewAdapter.removeMessage(messageID);
    }

    /**
     * Forgets the remembered message before deleting it, so it can no longer be put back.
     */
    void deleteMessage(long messageID) {
        recyclerViewAdapter.removeDeletedMessage();
        MessageMgr.deleteMessage(messageID, mContext);
    }

    void addDeletedMessageBackToList() {
        recyclerViewAdapter.addDeletedMessageBackToList();
    }

    /**
     * Looked up through AccountMgr on each call, using the position's account ID; mPosition must
     * be non-null.
     */
    public Account getAccount() {
        return AccountMgr.getAccount(mPosition.getAccountID(), mContext);
    }

    public Message getMessage(long messageID) {
        return MessageMgr.getMessage(messageID, mContext);
    }

    boolean getSkipWebRequest() {
        return mSkipWebRequest;
    }

    void setSkipWebRequest(boolean skipWebRequest) {
        mSkipWebRequest = skipWebRequest;
    }

    /**
     * Sets the loading flag before calling the listener, so later taps are ignored until
     * setMessageLoading(false) is called.
     */
    private void messageClick(Message message) {
        if (mListener != null && !mIsMessageLoading.get()) {
            mIsMessageLoading.set(true);
            mListener.onMessageClick(message, getAccount());
        }
    }

    /**
     * Parcelable snapshot of the view model; the adapter's selected messages and filter text are
     * read when it is constructed.
     */
    private static class MessageListState extends InstanceState {
        public static final Parcelable.Creator<MessageListState> CREATOR = new Parcelable.Creator<MessageListState>() {
            @Override
            public MessageListState createFromParcel(Parcel source) {
                return new MessageListState(source);
            }

            @Override
            public MessageListState[] newArray(int size) {
                return new MessageListState[size];
            }
        };
        private final long positionID;
        private final Position position;
        private final List<Message> messages;
        private final List<Message> selectedMessages;
        private final String filterText;
        private final boolean isUpdating;
        private final boolean skipWebRequest;
        private final boolean isMessageLoading;

        MessageListState(MessageListViewModel viewModel) {
            super(viewModel);
            this.positionID = viewModel.mPositionID;
            this.position = viewModel.mPosition;
            this.messages = viewModel.mMessages;
            this.selectedMessages = viewModel.recyclerViewAdapter.getSelectedMessages();
            // Filter text comes from the adapter's current filter, not from this view model's
            // textFilter field.
            this.filterText = viewModel.recyclerViewAdapter.textFilter;
            this.isUpdating = viewModel.isUpdating.get();
            this.skipWebRequest = viewModel.mSkipWebRequest;
            this.isMessageLoading = viewModel.mIsMessageLoading.get();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order that the Parcel constructor must read back the same
         * way, so a new field needs the same position in both. Each boolean is written as one
         * byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(this.positionID);
            dest.writeParcelable(this.position, flags);
            dest.writeTypedList(this.messages);
            dest.writeTypedList(this.selectedMessages);
            dest.writeString(this.filterText);
            dest.writeByte(this.isUpdating ? (byte) 1 : (byte) 0);
            dest.writeByte(this.skipWebRequest ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isMessageLoading ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads in the same order as writeToParcel, after the base class has read its part; any
         * nonzero byte counts as true.
         */
        protected MessageListState(Parcel in) {
            super(in);
            this.positionID = in.readLong();
            this.position = in.readParcelable(Position.class.getClassLoader());
            this.messages = in.createTypedArrayList(Message.CREATOR);
            this.selectedMessages = in.createTypedArrayList(Message.CREATOR);
            this.filterText = in.readString();
            this.isUpdating = in.readByte() != 0;
            this.skipWebRequest = in.readByte() != 0;
            this.isMessageLoading = in.readByte() != 0;
        }
    }
}
