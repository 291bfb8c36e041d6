/*
 * Registers the device with Google Cloud Messaging, saves the returned push ID with the current
 * app version in the default shared preferences, then runs a RestTokenOperation for every stored
 * account. An IOException whose message is SERVICE_NOT_AVAILABLE schedules a retry of this same
 * service through AlarmManager with a doubled delay. Any other IOException is shown as a toast on
 * the main thread through mHandler. Each retry carries its delay in Constants.WAIT_KEY, which is
 * how the next failure knows how long to wait.
 */
package com.beldelin.webeoc.mobi.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.beldelin.webeoc.mobi.StartActivity;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.database.SharedPreferenceKeys;
import com.beldelin.webeoc.mobi.library.operations.RestTokenOperation;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.List;

/**
 * Register an Google Cloud Messaging ID.
 */
public class RegisterGoogleCloudMessageIntentService extends IntentService {

    /**
     * Created in onStartCommand, which runs on the main thread, so posted runnables run there
     * rather than on the worker thread that runs onHandleIntent.
     */
    private Handler mHandler;

    public RegisterGoogleCloudMessageIntentService() {
        super("RegisterGoogleCloudMessageIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler = new Handler();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        try
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            String pushNotificationId = gcm.register("YOUR_GCM_SENDER_ID");

            Context context = getApplicationContext();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(SharedPreferenceKeys.PUSH_DEVICE_ID, pushNotificationId);
            editor.putInt(SharedPreferenceKeys.PUSH_DEVICE_ID_VERSION, StartActivity.getCurrentApplicationVersion(context));
            editor.apply();

            // Each account gets its own token operation. Its success callback does nothing and its
            // error callback only logs, so a failing account does not end the loop.
            List<Account> credentials = AccountMgr.getAccountList(getApplicationContext());
            for (Account current : credentials)
            {
                RestTokenOperation restTokenOperation =
                        new RestTokenOperation(current,
                                context,
                                new RestTokenOperation.RestTokenOperationListener()
                                {
                                    @Override
                                    public void onSuccess()
                                    {

                                    }

                                    @Override
                                    public void onError(String restErrorMessage)
                                    {
                                        Log.e("MobiClient", restErrorMessage);
                                    }
                                });
                restTokenOperation.doOperation();
            }

        }
        catch (IOException e)
        {
            String errorMessage = e.getMessage();
            if ("SERVICE_NOT_AVAILABLE".equals(errorMessage)) {
                // Only this one error message is retried. getExtras may be null on the first run,
                // which tryAgain treats as having no prior wait.
                this.tryAgain(intent.getExtras());
            }
            else {
                mHandler.post(new ToastRunnable(errorMessage));
            }

        }
    }

    private class ToastRunnable implements Runnable
    {
        private final String mToastMessage;

        ToastRunnable(String toastMessage)
        {
            this.mToastMessage = toastMessage;
        }

        @Override
        public void run()
        {
            Toast.makeText(getApplicationContext(),
                    mToastMessage,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void tryAgain(Bundle bundle) {
        int maxWaitTime = Constants.MAX_WAIT_SECS;
        int waitTime = Constants.INITIAL_WAIT_SECS;

        // The first retry waits INITIAL_WAIT_SECS; later ones double the value carried by the
        // retry intent, so a stored 4 becomes 8 and the alarm fires 8000 ms from now.
        if (bundle != null && bundle.containsKey( Constants.WAIT_KEY ) ) {
            waitTime = bundle.getInt( Constants.WAIT_KEY );
            waitTime = waitTime*2;
        }

        // Once the doubled wait exceeds MAX_WAIT_SECS, no alarm is set and retrying stops until
        // the service is started again.
        if( waitTime <= maxWaitTime) {
            Context context = getApplicationContext();
            Intent intent = new Intent();
            intent.setClass( context, RegisterGoogleCloudMessageIntentService.class );

            // A fresh bundle holds only WAIT_KEY, so the next run's getExtras sees just the wait
            // value.
            intent.putExtras( new Bundle() );
            intent.putExtra( Constants.WAIT_KEY, waitTime );

            long startTime = SystemClock.elapsedRealtime() + waitTime * 1000L;

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
            // extras, and setting an alarm for that same pending intent replaces any earlier
            // alarm.
            PendingIntent pendingIntent = PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            /*
             * Create an alarm to start the service again in given time
             */
            AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
            // ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the
            // device, so a due alarm fires when the device next wakes.
            am.set(AlarmManager.ELAPSED_REALTIME,startTime,pendingIntent);
        }
    }
}
