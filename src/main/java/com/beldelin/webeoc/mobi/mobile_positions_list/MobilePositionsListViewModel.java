/*
 * Backs the accounts-and-positions screen: it keeps the account list, feeds it to a
 * MobileAccountsAdapter, keeps the unread count for each position current and forwards user
 * actions to a MobilePositionsListViewModelListener. The account list comes from saved state when
 * the screen is recreated and otherwise from AccountMgr, and getInstanceState parcels it back out.
 * onStart recounts unread messages for every account, while updateUnreadMessages and
 * updateUnreadMessagesForAccount recount after single message changes. Swipe-to-refresh sets
 * isUpdating and asks the listener to fetch messages.
 */
package com.beldelin.webeoc.mobi.mobile_positions_list;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.PositionMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class MobilePositionsListViewModel extends ViewModel implements MobileAccountsAdapter.MobileAccountItemListener
{

    public final MobileAccountsAdapter recyclerViewAdapter = new MobileAccountsAdapter();
    public final ObservableBoolean isUpdating = new ObservableBoolean(false);
    private final Context mContext;
    private final MobilePositionsListViewModelListener mListener;
    private List<Account> mAccounts;
    public final SwipeRefreshLayout.OnRefreshListener onRefreshListener;

    MobilePositionsListViewModel(MobilePositionsListViewModelListener listener,
            @Nullable ViewModel.InstanceState savedInstanceState,
            Context context)
    {
        super(savedInstanceState);

        this.mContext = context;
        this.mListener = listener;
        // Restored state is used only if it is this class's own state type; any other state, or
        // null, falls back to loading the accounts.
        if (savedInstanceState instanceof MobilePositionsListState)
        {
            mAccounts = ((MobilePositionsListState) savedInstanceState).accounts;
        }
        else
        {
            mAccounts = AccountMgr.getAccountList(mContext);
            // The credentials prompt runs only on a fresh load with exactly one account, so
            // recreating the screen does not ask again. It is called inside the constructor,
            // before the adapter has been given its items.
            if (mAccounts.size() == 1)
            {
                Account acct = mAccounts.get(0);
                if (!acct.isAllowCredentials() &&
                        acct.getPassword() == null)
                {
                    //credentials are not allowed and no password is stored, so ask for credentials
                    this.mListener.onEnterCredentials(acct);
                }
            }
        }


        // The adapter reports position clicks and edit requests back to this object, which relays
        // them to mListener.
        this.recyclerViewAdapter.setAccountItemListener(this);
        this.recyclerViewAdapter.setAccountItems(this.mAccounts, mContext);
        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshMessages();
            }
        };
    }

    @Override
    public void onStart()
    {
        super.onStart();
        updateAllUnreadMessageCounts();
    }

    /**
     * Update the positions list in the view.
     */
    void refreshPositions()
    {
        // Reloads from AccountMgr rather than reusing mAccounts, so added or removed accounts
        // appear; the reloaded list is also what later instance state saves.
        mAccounts = AccountMgr.getAccountList(mContext);
        recyclerViewAdapter.setAccountItems(mAccounts, mContext);
    }

    /**
     * Display that messages are updating for the swipe to refresh widget.
     */
    void refreshMessages()
    {
        isUpdating.set(true);
        mListener.onRefreshMessages();
    }

    /**
     * Update the unread message count for the specified position and account.
     *
     * @param messageID The message that received an update and may have changed the message count.
     */
    void updateUnreadMessages(long messageID)
    {
        Message message = MessageMgr.getMessage(messageID, mContext);
        // A message with a position updates just that row, using the account ID taken from the
        // Position record, so a message on position 7 recounts position 7 only. With no position
        // but an account ID, every position of that account is recounted, and with neither ID
        // above 0 nothing changes.
        if (message.getPositionID() > 0)
        {
            //Message was assigned to specific position, update count for that position
            long unreadMessages = MessageMgr.getUnreadCountForPositionAndUser(message.getPositionID(), mContext);
            Position position = PositionMgr.getPosition(message.getPositionID(), mContext);
            recyclerViewAdapter.updateUnreadMessagesForPosition(position.getAccountID(), position.getLocalID(), unreadMessages);
        }
        else if (message.getAccountID() > 0)
        {
            updateUnreadMessagesForAccount(message.getAccountID());
        }
    }

    /**
     * Update the unread messages for every position assigned to this account.
     *
     * @param accountId The local ID of the account.
     */
    void updateUnreadMessagesForAccount(long accountId)
    {
        Account account = AccountMgr.getAccount(accountId, mContext);
        // Runs one count query per position and pushes each result to the adapter, keyed by
        // account and position local IDs.
        for (Position p : account.getPositions())
        {
            long unreadMessages = MessageMgr.getUnreadCountForPositionAndUser(p.getLocalID(), mContext);
            recyclerViewAdapter.updateUnreadMessagesForPosition(account.getLocalID(), p.getLocalID(), unreadMessages);
        }
    }

    private void updateAllUnreadMessageCounts()
    {
        if (mAccounts != null && mAccounts.size() > 0)
        {
            for (Account acct : mAccounts)
            {
                updateUnreadMessagesForAccount(acct.getLocalID());
            }
        }
    }

    @Override
    public void onPositionClick(final long positionID)
    {
        mListener.onPositionClick(positionID);
    }

    @Override
    public void onEditAccount(long accountID)
    {
        mListener.onEditAccount(accountID);
    }

    @Override
    public ViewModel.InstanceState getInstanceState()
    {
        return new MobilePositionsListState(this);
    }

    /**
     * OnClick handler for the floating action button.
     */
    public void onFabClick(View view)
    {
        mListener.onFabClick();
    }

    private static class MobilePositionsListState extends ViewModel.InstanceState
    {
        /**
         * Android finds this CREATOR by reflection when unparceling the state, and it builds the
         * state through the Parcel constructor below.
         */
        public static Parcelable.Creator<MobilePositionsListState> CREATOR = new Parcelable.Creator<MobilePositionsListState>()
        {
            @Override
            public MobilePositionsListState createFromParcel(Parcel parcel)
            {
                return new MobilePositionsListState(parcel);
            }

            @Override
            public MobilePositionsListState[] newArray(int size)
            {
                return new MobilePositionsListState[size];
            }
        };

        private final List<Account> accounts;

        MobilePositionsListState(MobilePositionsListViewModel viewModel)
        {
            super(viewModel);
            // Holds the view model's own list, not a copy, until the state is written to a parcel.
            this.accounts = viewModel.mAccounts;
        }

        MobilePositionsListState(Parcel in)
        {
            super(in);
            this.accounts = new ArrayList<>();
            // The list is read after the base class's fields, in the same order writeToParcel
            // writes them.
            in.readTypedList(accounts, Account.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(this.accounts);
        }
    }
}
