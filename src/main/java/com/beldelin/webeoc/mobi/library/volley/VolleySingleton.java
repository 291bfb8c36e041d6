package com.beldelin.webeoc.mobi.library.volley;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.LongSparseArray;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beldelin.webeoc.mobi.library.ImxUtil;
import com.beldelin.webeoc.mobi.library.data_objects.Account;

import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.NTCredentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

/**
 * Process-wide holder of Volley queues. Each account with a domain and password gets its own queue
 * keyed by local id. Every other account shares one queue without credentials under key -1.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance = null;
    private static Context mContext;

    private LongSparseArray<VolleyQueue> mQueues;


    private VolleySingleton(Context context) {
        mContext = context;
        mQueues = new LongSparseArray<>();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            // The application context is stored, so the static instance never keeps an Activity
            // alive.
            mInstance = new VolleySingleton(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Get the request queue for the given account.
     *
     * Each account has both the username and password included.  If a request queue
     * was previously created then we use that existing queue.  A new queue is created
     * if the account hasn't been seen before or if the credentials don't match.
     *
     * @param account - The account to get the RequestQueue for.
     *
     * @return the queue to add the request to.
     */
    private RequestQueue getRequestQueue(Account account) {
        RequestQueue requestQueue = null;
        // If the domain or password are not set use the default queue
        if (!ImxUtil.isEmptyOrNull(account.getDomain()) &&
                !ImxUtil.isEmptyOrNull(account.getPassword())) {
            // If there isn't currently a queue in the map - create a new queue using the
            // given credentials
            if (mQueues.get(account.getLocalID()) == null) {
                VolleyQueue queue = new VolleyQueue(createRequestQueue(account), account);
                // An unsaved account's queue is cached under id 0, and replaced like any other when
                // its credentials change. Negative ids are never cached.
                if (account.getLocalID() >= 0){
                    mQueues.put(account.getLocalID(), queue);
                    requestQueue = mQueues.get(account.getLocalID()).getRequestQueue();
                } else {
                    requestQueue = queue.getRequestQueue();
                }
            } else {
                // If the account doesn't match the old queue, shutdown the old queue and create
                // a new one with the new account
                VolleyQueue oldQueue = mQueues.get(account.getLocalID());
                // When the credentials have changed, the old queue is stopped, and requests still
                // waiting in it are no longer dispatched.
                if (!oldQueue.isCredentialsTheSame(account)) {
                    // Shutdown the original queue
                    oldQueue.getRequestQueue().stop();
                    mQueues.remove(account.getLocalID());
                    VolleyQueue newQueue =
                            new VolleyQueue(createRequestQueue(account), account);
                    mQueues.put(account.getLocalID(), newQueue);
                    requestQueue = mQueues.get(account.getLocalID()).getRequestQueue();
                } else {
                    requestQueue = oldQueue.getRequestQueue();
                }
            }
        } else {
            // The no account credentials were given use the default queue
            // Use -1 for no account (default queue)
            long noAccountId = -1;
            if (mQueues.get(noAccountId) == null) {
                VolleyQueue queue = new VolleyQueue(createRequestQueue(null), null);
                mQueues.put(noAccountId, queue);
                requestQueue = mQueues.get(noAccountId).getRequestQueue();
            } else {
                requestQueue = mQueues.get(noAccountId).getRequestQueue();
            }
        }
        return requestQueue;
    }

    /**
     * Creates a new Volley Request Queue.
     *
     * If an account is given the NT credentials will be set up based on the account credentials.
     * The queue is then returned that can be used to enqueue network requests.
     *
     * @param account - the account to use when creating the http client. May be null.
     *
     * @return - A new request queue
     */
    private RequestQueue createRequestQueue(@Nullable Account account) {
        RequestQueue newQueue;
        HttpClientBuilder builder = HttpClientBuilder.create();

        // NT credentials are only set up when an account is given
        if (account != null) {
            // "Android Device" is sent as the NTLM workstation name, and the account's domain as
            // the NTLM domain.
            NTCredentials cred =
                    new NTCredentials(account.getUsername(), account.getPassword(), "Android Device", account.getDomain());
            CredentialsProvider provider = new BasicCredentialsProvider();
            // AuthScope.ANY offers these credentials to every host and realm this client contacts.
            provider.setCredentials(AuthScope.ANY, cred);
            builder.setDefaultCredentialsProvider(provider);
        }
        HttpClient client = builder.build();

        // Volley.newRequestQueue also starts the queue, so each new queue brings its own
        // dispatcher threads.
        newQueue = Volley.newRequestQueue(mContext.getApplicationContext(),
                new HttpClientStack(client));
        return newQueue;
    }

    /**
     * Add a Request to the given account's queue
     *
     * @param req the request to add to the queue.
     * @param <T> Request type.
     * @param account the account that connects to the server.
     */
    public <T> void addToRequestQueue(Request<T> req, Account account) {
        getRequestQueue(account).add(req);
    }
}
