package com.beldelin.webeoc.mobi.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a push message and hands it, with its extras, to GetNotificationsIntentService while
 * holding a wake lock, which the service releases when it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, GetNotificationsIntentService.class);
        service.setAction(GetNotificationsIntentService.ACTION_START_FROM_PUSH_NOTIFICATION);
        service.putExtras(intent);
        startWakefulService(context, service);
    }
}
