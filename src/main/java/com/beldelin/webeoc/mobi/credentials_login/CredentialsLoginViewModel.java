/*
 * Holds the account being edited on the credentials screen, together with two flags the layout
 * observes: isADEnabled and isLoading. Saved instance state takes precedence over the stored
 * account, so unsaved edits and the loading flag survive recreation. Without saved state, the
 * account is loaded from AccountMgr by its id. The activity calls getSetAccount before a login
 * request and saveCredentials after a successful one, and saveCredentials ends by calling the
 * listener.
 */
package com.beldelin.webeoc.mobi.credentials_login;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.os.Parcel;
import android.os.Parcelable;

import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;

public class CredentialsLoginViewModel extends ViewModel
{
    private final Context mContext;
    private CredentialsLoginViewModelListener mListener;

    public final ObservableBoolean isADEnabled = new ObservableBoolean(false);
    public final ObservableBoolean isLoading = new ObservableBoolean(false);
    public Account mAccount;


    CredentialsLoginViewModel(long accountID, CredentialsLoginViewModelListener listener,
                              InstanceState savedInstanceState, Context context)
    {
        super(savedInstanceState);
        mContext = context;
        mListener = listener;

        // Restored state wins, even over a valid id; the stored account is read only for a fresh
        // screen with a positive id, and otherwise mAccount stays null.
        if(savedInstanceState instanceof CredentialsLoginState)
        {
            mAccount = ((CredentialsLoginState) savedInstanceState).account;
            this.isLoading.set(((CredentialsLoginState) savedInstanceState).isLoading);
            isADEnabled.set(((CredentialsLoginState) savedInstanceState).isADEnabled);
        }
        else if(accountID > 0)
        {
            mAccount = AccountMgr.getAccount(accountID, mContext);
            // isADEnabled starts on only when the stored account already has a non-empty domain.
            if(!mAccount.getDomain().isEmpty())
                isADEnabled.set(true);
        }
    }

    @Override
    public InstanceState getInstanceState()
    {
        return new CredentialsLoginState(this);
    }

    void saveCredentials()
    {
        // With isADEnabled off the domain is blanked before storing, so a domain that was typed in
        // and then switched off is not kept.
        if(!isADEnabled.get())
            mAccount.setDomain("");

        AccountMgr.saveAccountCredentials(mAccount, mContext);
        mListener.onSave();
    }

    Account getSetAccount()
    {
        // Trims on mAccount itself rather than on a copy, so mAccount holds the trimmed values
        // afterwards and saveCredentials stores them.
        mAccount.setPassword(mAccount.getPassword().trim());
        mAccount.setUsername(mAccount.getUsername().trim());
        mAccount.setDomain(mAccount.getDomain().trim());

        return mAccount;
    }


    /**
     * Parcel order after the base state is the account, then isLoading and isADEnabled as one byte
     * each (1 for true, 0 for false); the Parcel constructor must read the values in this same
     * order.
     */
    private static class CredentialsLoginState extends ViewModel.InstanceState
    {
        public static Parcelable.Creator<CredentialsLoginState> CREATOR =
                new Parcelable.Creator<CredentialsLoginState>()
                {
                    @Override
                    public CredentialsLoginState createFromParcel(Parcel source)
                    {
                        return new CredentialsLoginState(source);
                    }

                    @Override
                    public CredentialsLoginState[] newArray(int size)
                    {
                        return new CredentialsLoginState[size];
                    }
                };

        private final Account account;
        private final boolean isLoading;
        private final boolean isADEnabled;

        CredentialsLoginState(CredentialsLoginViewModel viewModel)
        {
            super(viewModel);

            account = viewModel.mAccount;
            isLoading = viewModel.isLoading.get();
            isADEnabled = viewModel.isADEnabled.get();
        }

        CredentialsLoginState(Parcel in)
        {
            super(in);

            account = in.readParcelable(Account.class.getClassLoader());
            isLoading = in.readByte() != 0;
            isADEnabled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);

            dest.writeParcelable(account, flags);
            dest.writeByte((byte) (isLoading ? 1 : 0));
            dest.writeByte((byte) (isADEnabled ? 1 : 0));
        }
    }
}
