/*
 * Launch screen that sends the user onward once Google Play Services are confirmed available. Each
 * onStart checks the services and starts push registration when no current registration id is
 * stored. It then opens the mobile positions list if any account exists, also starting a message
 * refresh, or the account detail screen otherwise, and finishes itself either way. When the
 * services are missing, it either shows the library's resolution dialog or shows a toast and
 * finishes. After the dialog, onActivityResult or the cancel listener closes the activity.
 */
package com.beldelin.webeoc.mobi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.database.SharedPreferenceKeys;
import com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListActivity;
import com.beldelin.webeoc.mobi.services.GetNotificationsIntentService;
import com.beldelin.webeoc.mobi.services.RegisterGoogleCloudMessageIntentService;
import com.beldelin.webeoc.mobi.webeoc_account_detail.AccountDetailActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class StartActivity extends Activity
{
    static final int GOOGLE_PLAY_SERVICES_FINISHED_CODE = 1000;



    @Override
    protected void onStart()
    {
        super.onStart();

        // When the check fails nothing below runs; the activity is either waiting on the error
        // dialog or has already finished.
        if(verifyGooglePlayServices())
        {
            String pushId = getPushNotificationId(getApplicationContext());
            // An empty id means either that no id is stored or that it was stored under another
            // app version, so registration is started again.
            if(pushId.isEmpty()) {
                Intent getGCMIntent = new Intent(this, RegisterGoogleCloudMessageIntentService.class);
                startService(getGCMIntent);
            }

            Intent intent;
            if(AccountMgr.getAccountsCount(this) > 0)
            {
                intent = new Intent(this, MobilePositionsListActivity.class);
                refreshMessages();
            }
            else
                intent = new Intent(this, AccountDetailActivity.class);


            // finish removes this screen from the back stack, so pressing Back on the next screen
            // does not return here.
            startActivity(intent);
            finish();
        }
    }

    protected boolean verifyGooglePlayServices()
    {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int servicesStatusCode = googleApi.isGooglePlayServicesAvailable(this);

        if(servicesStatusCode != ConnectionResult.SUCCESS)
        {
            // User-resolvable errors get the library's dialog, whose result comes back under
            // GOOGLE_PLAY_SERVICES_FINISHED_CODE; any other error shows a toast and closes the
            // activity.
            if(googleApi.isUserResolvableError(servicesStatusCode))
            {
                // The result arrives in onActivityResult under GOOGLE_PLAY_SERVICES_FINISHED_CODE.
                Dialog errorDialog = googleApi.getErrorDialog(this,servicesStatusCode, GOOGLE_PLAY_SERVICES_FINISHED_CODE,
                        new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialogInterface)
                            {
                                finish();
                            }
                        });
                errorDialog.show();
            }
            else
            {
                Toast.makeText(this,"Cannot install Google Play Services on this device.",Toast.LENGTH_LONG).show();
                finish();
            }

            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            // The activity closes whatever the resolution result was; the services check is not
            // repeated here.
            case GOOGLE_PLAY_SERVICES_FINISHED_CODE:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getPushNotificationId(Context context)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String registrationId = prefs.getString(SharedPreferenceKeys.PUSH_DEVICE_ID, "");

        // A stored id counts only if it was saved under the app's current versionCode.
        if(registrationId.isEmpty())
            return "";
        // The Integer.MIN_VALUE default makes an id saved without a version compare unequal to the
        // positive versionCode, so that id is treated as outdated.
        int registeredVersion = prefs.getInt(SharedPreferenceKeys.PUSH_DEVICE_ID_VERSION, Integer.MIN_VALUE);
        int currentVersion = getCurrentApplicationVersion(context);
        if (registeredVersion != currentVersion)
            return "";

        return registrationId;
    }

    /**
     * Reads this app's own versionCode; NameNotFoundException is rethrown as an unchecked
     * exception, so callers need no try block.
     */
    public static int getCurrentApplicationVersion(Context context)
    {
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Couldn't find package name: " + e);
        }
    }


    /**
     * Starts GetNotificationsIntentService with its refresh intent; onStart calls this only when
     * at least one account exists.
     */
    private void refreshMessages()
    {
        Intent notificationIntent = GetNotificationsIntentService.createMessagesRefreshIntent(this);
        startService(notificationIntent);
    }
}
