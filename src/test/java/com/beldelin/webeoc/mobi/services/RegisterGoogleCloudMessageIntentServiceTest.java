/*
 * Runs the push-registration intent service once against a local EocServer, with two provisioned
 * accounts already stored. The service is created under Robolectric and its start and handle
 * methods are called by the test. The test then reads the push id and app version that the service
 * left in default shared preferences. It waits until each account holds a new session token, and
 * checks that every new token is valid on the server and carries that same push id. So one run
 * must register the device and renew every stored account with the new id.
 */
package com.beldelin.webeoc.mobi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldelin.webeoc.mobi.StartActivity;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.EocServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterGoogleCloudMessageIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EocServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storesThePushIdAndRenewsEverySessionToken() throws Exception {
        Account first = TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations");
        Account second = TestSupport.provisionedAccount(app, server, "asmith", "s3cret pass", "Finance");

        Intent intent = new Intent(app, RegisterGoogleCloudMessageIntentService.class);
        RegisterGoogleCloudMessageIntentService service =
                Robolectric.buildService(RegisterGoogleCloudMessageIntentService.class, intent).create().get();
        // onHandleIntent is called directly on the test thread. The token renewals it leads to may
        // finish later, which is why each account is polled with idleUntil below.
        service.onStartCommand(intent, 0, 1);
        service.onHandleIntent(intent);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String pushId = prefs.getString("DEVICE_PUSH_ID", "");
        // Registration in this build returns the package name, a colon and a random UUID, so only
        // the prefix can be checked.
        assertTrue(pushId.startsWith(app.getPackageName()));
        assertEquals(StartActivity.getCurrentApplicationVersion(app), prefs.getInt("DEVICE_PUSH_ID_VERSION", -1));
        // Each account is reread from AccountMgr until its stored token differs from the one it
        // held before the service ran.
        for (Account before : new Account[]{first, second}) {
            TestSupport.idleUntil(() -> !AccountMgr.getAccount(before.getLocalID(), app).getSessionToken()
                    .equals(before.getSessionToken()));
            String token = AccountMgr.getAccount(before.getLocalID(), app).getSessionToken();
            assertTrue(server.isSessionValid(token));
            // getPushDeviceId gives the x-webeoc-pushdeviceid header that EocServer recorded when
            // it issued this token. This ties each renewal to the push id that was just stored.
            assertEquals(pushId, server.getPushDeviceId(token));
            assertNotEquals(before.getSessionToken(), token);
        }
    }
}
