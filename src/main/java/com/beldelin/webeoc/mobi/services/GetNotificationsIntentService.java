package com.beldelin.webeoc.mobi.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.webeoc.mobi.library.PushNotification;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.operations.GetNotificationsOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Get the notifications/messages for the Accounts that a user can access
 */
public class GetNotificationsIntentService extends IntentService
{
    /**Action used when the service is started from a push notification*/
    public static final String ACTION_START_FROM_PUSH_NOTIFICATION = "com.beldelin.webeoc.mobi.services.get_notifications_intent_services.push_notification";
    /**Action used to get the messages for all Accounts and broadcast when the sync is complete*/
    public static final String ACTION_NOTIFICATION_SERVICE_REFRESH_MESSAGES = "com.beldelin.webeoc.mobi.services.get_notifications_intent_service.refresh_messages";

    private CountDownLatch mLatch;
    private static final BlockingQueue<Runnable> mNotificationsQueue = new LinkedBlockingDeque<>(Integer.MAX_VALUE);
    ExecutorService mSerialExecutorService = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            30L, TimeUnit.SECONDS, mNotificationsQueue);

    @Override
    public void onCreate()
    {
        super.onCreate();
        mLatch = new CountDownLatch(0);
    }

    @Override
    public void onDestroy()
    {
        // Lets the executor's thread end once its queued work is done.
        mSerialExecutorService.shutdown();
        super.onDestroy();
    }

    public GetNotificationsIntentService()
    {
        super("GetNotificationsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        //Figure out what our intent is and act accordingly.
        NotificationBroadcastNotifier broadcaster = new NotificationBroadcastNotifier(this);
        switch (intent.getAction())
        {
            case ACTION_NOTIFICATION_SERVICE_REFRESH_MESSAGES:
                getNotifications();
                broadcaster.notifySyncComplete();
                break;
            case ACTION_START_FROM_PUSH_NOTIFICATION:
                getNotificationsFromPushNotification(intent);
                break;
            default:
                getNotifications();
                break;
        }
        //Release the wake lock acquired to keep the device from going into hibernation
        //while this is running
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * When this operation is triggered from a push notification for a known {@link Account},
     * only that account is handled; otherwise notifications are fetched for all accounts.
     * @param intent is {@link #ACTION_START_FROM_PUSH_NOTIFICATION}
     */
    private void getNotificationsFromPushNotification(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        String customerId = bundle.getString(PushNotification.WEBEOC_CUSTOMER_ID, "");
        String notificationTextToken = bundle.getString(PushNotification.NOTIFICATION_TEXT_TOKEN, "");
        if (!customerId.isEmpty())
        {
            Account account = AccountMgr.getAccountByCustomerId(customerId, getApplicationContext());
            if(account != null)
            {
                if(account.getPassword() != null)
                {
                    //user has authenticated, only get this account's messages
                    List<Account> accounts = new ArrayList<>();
                    accounts.add(account);
                    getNotifications(accounts);
                }
                else if (!notificationTextToken.isEmpty())
                {
                    //no stored password, get the notification text using the token
                    getNotificationText(account, notificationTextToken);
                }
            }
            else
            {
                //account doesn't exist, get all notifications
                getNotifications();
            }
        }
        else
        {
            //get all notifications
            getNotifications();
        }
    }

    private void getNotifications()
    {
        List<Account> accounts = AccountMgr.getAccountList(getApplicationContext());
        getNotifications(accounts);
    }

    /**
     * Get the Notifications for the specified {@link List list} of {@link Account Accounts}
     */
    private void getNotifications(List<Account> accounts)
    {
        try
        {
            mLatch = new CountDownLatch(accounts.size());
            GetNotificationsOperation op = new GetNotificationsOperation(accounts, this, mLatch);
            mSerialExecutorService.submit(op);
            mLatch.await(30L, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get the notification text for the specified {@link Account}
     */
    private void getNotificationText(Account account, String notificationTextToken)
    {
        try
        {
            mLatch = new CountDownLatch(1);
            GetNotificationsOperation op = new GetNotificationsOperation(account,
                    notificationTextToken, this, mLatch);
            mSerialExecutorService.submit(op);
            mLatch.await(30L, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates an intent that makes this service refresh the messages for all accounts
     */
    public static Intent createMessagesRefreshIntent(Context context)
    {
        Intent intent = new Intent(context, GetNotificationsIntentService.class);
        intent.setAction(ACTION_NOTIFICATION_SERVICE_REFRESH_MESSAGES);
        return intent;
    }
}
