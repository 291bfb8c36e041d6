package com.beldelin.webeoc.mobi.mobile_positions_list;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.databinding.MobileAccountItemBinding;
import com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;

import java.util.ArrayList;
import java.util.List;

public class MobileAccountsAdapter
        extends ObservableListAdapter<MobileAccountsAdapter.MobileAccountHolder,
                                      MobileAccountsAdapter.MobileAccountItem> {
    private MobileAccountItemListener mListener;

    @Override
    public RecyclerView.Adapter<MobileAccountHolder> createAdapter() {
        return new RecyclerView.Adapter<MobileAccountHolder>() {
            @Override
            public MobileAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return MobileAccountHolder.create(LayoutInflater.from(parent.getContext()), parent);
            }

           @Override
            public void onBindViewHolder(final MobileAccountHolder holder, int position) {
                holder.bindTo(items.get(position));
                holder.mBinding.setOnEditClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            MobileAccountItem accountItem =
                                    items.get(holder.getAdapterPosition());
                            mListener.onEditAccount(accountItem.getAccount().getLocalID());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return getItemsCount();
            }
        };
    }

    void setAccountItems(List<Account> accounts, Context context) {
        List<MobileAccountItem> acctItems = new ArrayList<>();
        for (Account acct: accounts) {
            MobileAccountItem acctItem = new MobileAccountItem(acct, mListener, context);
            acctItems.add(acctItem);
        }

        setItems(acctItems);
    }

    void updateUnreadMessagesForPosition(long accountID, long positionID, long unreadMessageCount) {

        for (MobileAccountItem item: getItems()) {

            if (item.getAccount().getLocalID() == accountID) {

                for (MobilePosition pos : item.getPositionsListAdapter().getItems()) {
                    if (pos.getPosition().getLocalID() == positionID) {
                        pos.setNumOfUnreadMessages((int) unreadMessageCount);
                        return;
                    }
                }
                return;
            }
        }
    }


    void setAccountItemListener(MobileAccountItemListener listener) {
        mListener = listener;
    }

    public static class MobileAccountItem extends BaseObservable
            implements MobilePositionsListAdapter.MobilePositionItemListener {
        final Account mAccount;
        final MobileAccountItemListener mListener;
        final MobilePositionsListAdapter recyclerViewAdapter = new MobilePositionsListAdapter();

        MobileAccountItem(Account account, MobileAccountItemListener listener, Context context) {
            mAccount = account;

            List<MobilePosition> mobilePositions = new ArrayList<>();
            for (Position pos: account.getPositions()) {
                MobilePosition mp = new MobilePosition();
                mp.setPosition(pos);
                mp.setNumOfUnreadMessages((int)
                        MessageMgr.getUnreadCountForPositionAndUser(pos.getLocalID(), context));
                mobilePositions.add(mp);
            }
            recyclerViewAdapter.setItems(mobilePositions);
            recyclerViewAdapter.setItemListener(this);

            mListener = listener;
        }

        @Bindable
        public Account getAccount() {
            return mAccount;
        }

        @Bindable
        public MobilePositionsListAdapter getPositionsListAdapter() {
            return recyclerViewAdapter;
        }

        @Override
        public void onMobilePositionClick(long positionID) {
            mListener.onPositionClick(positionID);
        }
    }


    static class MobileAccountHolder extends RecyclerView.ViewHolder {
        private MobileAccountItemBinding mBinding;

        static MobileAccountHolder create(LayoutInflater inflater, ViewGroup parent) {
            MobileAccountItemBinding binding =
                    MobileAccountItemBinding.inflate(inflater, parent, false);
            return new MobileAccountHolder(binding);
        }

        MobileAccountHolder(MobileAccountItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        void bindTo(MobileAccountItem accountItem) {
            mBinding.setMobileAccount(accountItem);
            mBinding.executePendingBindings();
        }

    }

    interface MobileAccountItemListener {

        void onEditAccount(long accountID);

        void onPositionClick(long positionID);
    }

}
