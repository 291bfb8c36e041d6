package com.beldelin.webeoc.mobi.library.volley;

import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.beldelin.webeoc.mobi.library.data_objects.Account;

/**
 * Class wraps a {@link RequestQueue} adding the username and password so they can be compared
 * when re-creating the queue in {@link VolleySingleton#getRequestQueue(Account)}
 **/
class VolleyQueue {

    /**
     * A Volley queue of requests.
     */
    private RequestQueue mQueue;

    /**
     * The username and password given to the queue to connect.
     * If a different account with different credentials is given to {@link VolleySingleton#getRequestQueue(Account)}
     * then a new queue will be created.
     */
    private String mUsername = null;
    private String mPassword = null;
    private String mDomain = null;

    /**
     * Create a new {@link VolleyQueue}.
     *
     * @param queue A {@link RequestQueue} to wrap.
     * @param account The account used to generate the queue. May be null.
     */
    VolleyQueue(RequestQueue queue, @Nullable Account account) {
        // With a null account all three fields stay null.
        this.mQueue = queue;
        if (account != null) {
            mUsername = account.getUsername();
            mPassword = account.getPassword();
            mDomain = account.getDomain();
        }
    }

    /**
     * Get a reference to the request queue.
     * @return the queue
     */
    RequestQueue getRequestQueue() {
        return mQueue;
    }

    /**
     * Check if the credentials in the given account are the same ones used to create this
     * request queue.
     * @param account The account to check credentials against.
     *
     * @return true if the account has an empty domain or its credentials are the same, false otherwise.
     */
    boolean isCredentialsTheSame(Account account){
        // An empty domain counts as a match whatever the username and password are. Otherwise
        // compareTo throws NullPointerException on a null argument, so the stored fields must have
        // been set from an account, and the account's getters must not return null.
        return account.getDomain().isEmpty() ||
                (account.getUsername().compareTo(mUsername) == 0
                        && account.getPassword().compareTo(mPassword) == 0
                        && account.getDomain().compareTo(mDomain) == 0);
    }

}
