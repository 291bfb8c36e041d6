/*
 * Holds the state behind the positions list: the adapter, a loading flag bound to the view, and a
 * swipe-refresh listener that forwards to the activity. A fresh start seeds the adapter's
 * selection from the account's own positions and begins with no rows. A restore brings back the
 * account, rows, selection and loading flag. setPositionList replaces the rows and marks the
 * selected ones. PositionsInstanceState parcels the state in a fixed order.
 */
package com.beldelin.webeoc.mobi.webeoc_account_detail_positions;

import android.databinding.ObservableBoolean;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class PositionsViewModel extends ViewModel {

    //region Fields
    public final PositionsAdapter recyclerViewAdapter = new PositionsAdapter();
    /**
     * Public so the layout and the activity can toggle it.
     */
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    /**
     * Bound to the swipe-refresh view; refreshing asks the listener to refetch for mAccount.
     */
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener;
    private PositionsViewModelListener mListener;
    private Account mAccount;
    private List<Position> mPositions;
    //endregion

    //region Methods
    public PositionsViewModel(Account account, PositionsViewModelListener listener, @Nullable InstanceState savedInstanceState) {
        super(savedInstanceState);
        mListener = listener;

        // Restored positions are shown at once, with the restored selection, until setPositionList
        // replaces them.
        if(savedInstanceState instanceof PositionsInstanceState) {
            mAccount = ((PositionsInstanceState) savedInstanceState).account;
            mPositions = ((PositionsInstanceState) savedInstanceState).positions;
            // The selection must be restored before setPositionItems, because that call reads the
            // adapter's static selection at the moment it builds rows.
            recyclerViewAdapter.setSelectedItems(((PositionsInstanceState) savedInstanceState).selectedPositions);
            recyclerViewAdapter.setPositionItems(mPositions);
            isLoading.set(((PositionsInstanceState) savedInstanceState).isLoading);
        }
        else {
            mAccount = account;
            // Seeds the shared selection with the account's current positions, so those come up
            // selected once the fetched rows arrive.
            recyclerViewAdapter.setSelectedItems(mAccount.getPositions());
            // Empty until setPositionList supplies fetched rows.
            mPositions = new ArrayList<>();
        }

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                mListener.onRefreshPositions(mAccount);
            }
        };
    }

    @Override
    public InstanceState getInstanceState() {
        return new PositionsInstanceState(this);
    }

    public void setPositionList(List<Position> list) {
        // Keeps the given list itself. Rows are re-marked from the adapter's remembered selection,
        // which after a click holds the latest picks.
        mPositions = list;
        recyclerViewAdapter.setPositionItems(mPositions);
    }

    public List<Position> getSelectedPositions() {
        // Computed from the rows each time, so it reflects clicks made since the last fetch.
        return recyclerViewAdapter.getSelectedItems();
    }

    /**
     * Implemented by the screen that can refetch positions for an account.
     */
    interface PositionsViewModelListener {
        void onRefreshPositions(Account account);
    }
    //endregion

    private static class PositionsInstanceState extends InstanceState {
        private final Account account;
        private final List<Position> positions;
        private final List<Position> selectedPositions;
        /**
         * Saved so a restore during a fetch still shows the loading indicator.
         */
        private final boolean isLoading;

        PositionsInstanceState(PositionsViewModel viewModel) {
            super(viewModel);
            account = viewModel.mAccount;
            positions = viewModel.mPositions;
            // The selection is read from the adapter rows at save time. Before the first rows
            // arrive it is still the account's own positions, which seeded it.
            selectedPositions = viewModel.recyclerViewAdapter.getItemsCount() > 0
                    ? viewModel.recyclerViewAdapter.getSelectedItems() : viewModel.mAccount.getPositions();
            isLoading = viewModel.isLoading.get();
        }

        PositionsInstanceState(Parcel in) {
            // Fields are read in the exact order writeToParcel wrote them: account, positions,
            // selection, then the loading flag as one byte.
            super(in);
            account = in.readParcelable(Account.class.getClassLoader());
            positions = new ArrayList<>();
            in.readTypedList(positions, Position.CREATOR);
            selectedPositions = new ArrayList<>();
            in.readTypedList(selectedPositions, Position.CREATOR);
            isLoading = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(account, flags);
            dest.writeTypedList(positions);
            dest.writeTypedList(selectedPositions);
            dest.writeByte((byte) (isLoading ? 1 : 0));
        }

        /**
         * Lets the platform rebuild this state from a parcel; newArray only allocates.
         */
        public static Parcelable.Creator<PositionsInstanceState> CREATOR = new Parcelable.Creator<PositionsInstanceState>() {
            public PositionsInstanceState createFromParcel(Parcel in) {
                return new PositionsInstanceState(in);
            }

            public PositionsInstanceState[] newArray(int size) {
                return new PositionsInstanceState[size];
            }
        };
    }
}
