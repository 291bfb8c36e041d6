/*
 * Stand-in for Google Cloud Messaging (not served by any registry here): registration hands out a
 * new id made at run time for this app instance. No push service is contacted; pushes are
 * delivered as com.google.android.c2dm.intent.RECEIVE broadcasts. Compiled with the app in place
 * of the real library.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER_ID");
        }
        return mContext.getPackageName() + ":" + UUID.randomUUID();
    }
}
