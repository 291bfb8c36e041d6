/*
 * Backs the account edit screen. The account comes from saved state, from AccountMgr by id, or
 * starts blank, and its fields are exposed as observables for binding. Save and position picking
 * both validate first, with problems reported to the listener. They then trim the credentials,
 * copy the chosen positions onto the account and hand it to the listener. The active-directory
 * flag sets the default URL scheme and makes a domain and the https prefix required.
 * AccountDetailState parcels the account, positions and flag so the screen survives recreation.
 */
package com.beldelin.webeoc.mobi.webeoc_account_detail;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.ObservableString;
import com.beldelin.webeoc.mobi.library.UI.ImxConnectIcon;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.PositionMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailViewModel extends ViewModel {

    //region Fields
    private final Context mContext;
    /**
     * Chosen positions, kept apart from mAccount until onSaveClick or onPositionClick copies them
     * onto it.
     */
    private List<Position> mPositions;
    private AccountDetailVMListener mListener;
    public Account mAccount;
    /**
     * When true, a domain is required and the URL must start with the https string; when false,
     * the domain is saved as empty.
     */
    public final ObservableBoolean isADEnabled = new ObservableBoolean(false);
    /**
     * Text built by PositionMgr.getPositionsCSV from mPositions, rebuilt by setSelectedPositions.
     */
    public final ObservableString txtPositions;
    final ObservableBoolean isLoading;
    /**
     * When true, isUrlValid skips its https prefix check.
     */
    boolean DEBUG = false;
    //endregion

    //region Methods
    AccountDetailViewModel(long id, AccountDetailVMListener listener, InstanceState savedInstanceState, Context context) {
        super(savedInstanceState);
        mContext = context;
        mListener = listener;
        mAccount = new Account();
        mPositions = new ArrayList<>();
        // Registered before the state is restored below, so setting the flag to true there also
        // runs this callback against the account just loaded.
        Observable.OnPropertyChangedCallback onActiveDirSwitchChanged = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                // Turning the flag on replaces an empty URL, or one that is exactly the bare http
                // string, with the https string. Any other URL is left alone, and turning it off
                // changes nothing.
                if(isADEnabled.get() &&
                        (mAccount.getUrl().isEmpty() || mAccount.getUrl().equals(mContext.getString(R.string.http)))) {
                    mAccount.setUrl(mContext.getString(R.string.https));
                }
            }
        };
        isADEnabled.addOnPropertyChangedCallback(onActiveDirSwitchChanged);

        // Saved state takes precedence over the id; an id of zero or less with no state keeps the
        // blank account.
        if(savedInstanceState instanceof AccountDetailState) {
            mAccount = ((AccountDetailState) savedInstanceState).account;
            mPositions = ((AccountDetailState) savedInstanceState).positions;
            isADEnabled.set(((AccountDetailState) savedInstanceState).isADEnabled);
        }
        else if(id > 0) {
            mAccount = AccountMgr.getAccount(id, mContext);
            // Positions are copied into the local list, so edits here do not alter the loaded
            // account's list until save.
            mPositions.addAll(mAccount.getPositions());
            // The flag is derived from the stored domain: a non-empty domain means it was enabled.
            isADEnabled.set(!mAccount.getDomain().isEmpty());
        }

        // Built only after the source of mPositions is settled, so it shows the restored or loaded
        // positions.
        txtPositions = new ObservableString(PositionMgr.getPositionsCSV(mPositions));
        isLoading = new ObservableBoolean(false);
        // An empty URL is seeded with the scheme matching the flag, so the user starts from a
        // prefix.
        if(mAccount.getUrl().isEmpty()) {
            if(!isADEnabled.get())
                mAccount.setUrl(mContext.getString(R.string.http));
            else
                mAccount.setUrl(mContext.getString(R.string.https));
        }
    }

    void onSaveClick() {
        // Validation runs first and always reports to the listener; the isLoading check stops a
        // second provisioning while one is flagged as running.
        if(isFieldsValid(true) && !isLoading.get()) {
            // The check excludes this account's own local id, so re-saving an existing account
            // with its own URL is not treated as a clash.
            if (AccountMgr.doesURLExistsForOtherAccount(mAccount.getLocalID(), mAccount.getUrl(), mContext))
            {
                mListener.onUrlExistsForAnotherInstance();
                return;
            }
            mAccount.setPositions(mPositions);
            mAccount.setPassword(mAccount.getPassword().trim());
            mAccount.setUsername(mAccount.getUsername().trim());
            // The domain is cleared when the flag is off, so a domain typed earlier is not
            // provisioned.
            mAccount.setDomain(isADEnabled.get() ? mAccount.getDomain().trim() : "");
            mListener.doProvisioning(mAccount);
        }
    }

    void replaceExistingAccountWithNew() {
        // Removes the stored accounts holding this URL and then retries the save, so the duplicate
        // check can pass.
        AccountMgr.deleteAccountsWithURL(mAccount.getUrl(), mContext);
        onSaveClick();
    }

    void deleteAccount() {
        AccountMgr.deleteAccount(mAccount, mContext);
        // The badge shows the sum of both unread counts, narrowed to int.
        long count = MessageMgr.getUnreadCount(mContext) + UnreadMessageMgr.getUnreadCount(mContext);
        ImxConnectIcon.setBadge((int)count, mContext);
        mListener.onAccountDeleted();
    }

    public Account getAccount() {
        return mAccount;
    }

    void setSelectedPositions(List<Position> positionList) {
        // Keeps the caller's list itself rather than a copy.
        mPositions = positionList;
        txtPositions.setValue(PositionMgr.getPositionsCSV(mPositions));
    }

    /**
     * Checks every rule rather than stopping at the first failure, so the listener gets the full
     * set of problems. A malformed URL is not listed as empty; it is reported through the separate
     * validUrl flag.
     */
    private boolean isFieldsValid(boolean withPositionCheck) {
        boolean validDetails = true, validUrl = true;
        List<Fields> emptyFields = new ArrayList<>();
        if(mAccount.getDisplayName().isEmpty()) {
            validDetails = false;
            emptyFields.add(Fields.DISPLAY_NAME);
        }

        if(mAccount.getUrl().isEmpty()) {
            validDetails = false;
            emptyFields.add(Fields.URL);
        }
        else if(!isUrlValid()) {
            validUrl = false;
            validDetails = false;
        }
        if(isADEnabled.get() && mAccount.getDomain().isEmpty()) {
            validDetails = false;
            emptyFields.add(Fields.DOMAIN);
        }

        if(mAccount.getUsername().isEmpty()) {
            validDetails = false;
            emptyFields.add(Fields.USER_NAME);
        }
        if(mAccount.getPassword().isEmpty()) {
            validDetails = false;
            emptyFields.add(Fields.PASSWORD);
        }
        if(withPositionCheck && mPositions.size() == 0) {
            validDetails = false;
            emptyFields.add(Fields.POSITIONS);
        }

        // Called on every validation, including a passing one, which then reports an empty list
        // and validUrl true.
        mListener.onFieldsEmpty(emptyFields, validUrl);

        return  validDetails;
    }

    private boolean isUrlValid() {
        boolean ret = true;
        if(!DEBUG) {
            // Only the URL is lowercased, not the prefix. With the flag off, any non-empty URL
            // passes.
            if(isADEnabled.get() && !mAccount.getUrl().toLowerCase().startsWith(mContext.getString(R.string.https)))
                ret = false;
        }
        return ret;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the listener here is why onPositionClick checks for null before using it.
        mListener = null;
    }

    public void onPositionClick(View view) {
        // Trimming runs between the two checks. A whitespace-only username passes this first
        // check, is trimmed to empty, and then the second check reports it and passes false to the
        // listener.
        if(mListener != null && isFieldsValid(false)) {
            mAccount.setPassword(mAccount.getPassword().trim());
            mAccount.setUsername(mAccount.getUsername().trim());
            mAccount.setDomain(isADEnabled.get() ? mAccount.getDomain().trim() : "");
            mAccount.setPositions(mPositions);
            mListener.onPositionClick(mAccount, isFieldsValid(false));
        }
    }

    public void setListener(AccountDetailVMListener listener) {
        mListener = listener;
    }

    @Override
    public InstanceState getInstanceState() {
        // Snapshot of the current account, positions and flag, taken each time state is saved.
        return new AccountDetailState(this);
    }

    /**
     * Each constant carries a fixed int code; fromInt maps codes 0 to 5 back and returns null for
     * any other value.
     */
    enum Fields {
        DISPLAY_NAME(0),
        URL(1),
        USER_NAME(2),
        PASSWORD(3),
        POSITIONS(4),
        DOMAIN(5);

        public final int fieldValue;

        Fields(int value) {
            fieldValue = value;
        }

        public static Fields fromInt(int fieldValue) {
            switch (fieldValue) {
                case 0: return DISPLAY_NAME;
                case 1: return URL;
                case 2: return USER_NAME;
                case 3: return PASSWORD;
                case 4: return POSITIONS;
                case 5: return DOMAIN;
            }
            return null;
        }
    }

    /**
     * Holds the view model's own account and list objects, not copies. Values are parceled in a
     * fixed order: account, positions, then the flag as one byte.
     */
    private static class AccountDetailState extends InstanceState {

        private final Account account;
        private final List<Position> positions;
        private final Boolean isADEnabled;


        AccountDetailState(AccountDetailViewModel viewModel) {
            super(viewModel);
            account = viewModel.mAccount;
            positions = viewModel.mPositions;
            isADEnabled = viewModel.isADEnabled.get();
        }

        AccountDetailState(Parcel in) {
            super(in);
            account = in.readParcelable(Account.class.getClassLoader());
            positions = new ArrayList<>();
            in.readTypedList(positions, Position.CREATOR);
            // Reads back in the same order writeToParcel wrote; any byte other than zero means the
            // flag was on.
            isADEnabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(account, flags);
            dest.writeTypedList(positions);
            dest.writeByte((byte) (isADEnabled ? 1 : 0));
        }

        public static Parcelable.Creator<AccountDetailState> CREATOR = new Parcelable.Creator<AccountDetailState>() {
            public AccountDetailState createFromParcel(Parcel in) {
                return new AccountDetailState(in);
            }

            public AccountDetailState[] newArray(int size) {
                return new AccountDetailState[size];
            }
        };
    }

    //endregion
}
