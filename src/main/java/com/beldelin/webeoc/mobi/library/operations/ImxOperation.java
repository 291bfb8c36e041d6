package com.beldelin.webeoc.mobi.library.operations;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.api.WebEocApi;
import com.beldelin.webeoc.mobi.library.data_objects.Account;

/**
 * Base class for all operations related to getting or setting data from the server
 */
abstract class ImxOperation {
    /** Account to use for all operations */
    final Account mAccount;
    /** Webeoc api to use for all operations */
    WebEocApi mApi;
    /** Context to use for all operations */
    final Context mContext;

    /**
     * COnstructor
     *
     * @param account account to use for all operations
     * @param context context to use for all operations
     */
    ImxOperation(Account account, Context context) {
        // Each operation builds its own WebEocApi from its account, so requests go to that
        // account's server.
        mAccount = account;
        mContext = context;
        mApi = new WebEocApi(mAccount, mContext);
    }

    /** Abstact to define how to do an operation */
    public abstract void doOperation();
}
