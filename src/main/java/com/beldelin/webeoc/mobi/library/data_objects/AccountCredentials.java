package com.beldelin.webeoc.mobi.library.data_objects;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of the credentials that may not be stored, keyed by the account's local id.
 * They last as long as the process does.
 */
public class AccountCredentials {

    private static AccountCredentials mInstance;
    private final Map<Long, AccountCredential> mCredentials = new HashMap<>();

    private AccountCredentials() {
    }

    public static synchronized AccountCredentials getInstance() {
        if (mInstance == null) {
            mInstance = new AccountCredentials();
        }
        return mInstance;
    }

    public synchronized void addCredentials(AccountCredential credential) {
        mCredentials.put(credential.getLocalID(), credential);
    }

    public synchronized void removeCredentials(long localID) {
        mCredentials.remove(localID);
    }

    @Nullable
    public synchronized AccountCredential getCredentials(long localID) {
        return mCredentials.get(localID);
    }
}
