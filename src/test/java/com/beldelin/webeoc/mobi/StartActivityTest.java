/*
 * Checks where the app's launcher entry sends the user, based on what is already stored. With no
 * push id and no account, it opens the account screen, finishes itself and starts push
 * registration. With a push id for the running app version and a saved account, it opens the
 * position list and starts a single message refresh. Each test first clears the process-wide
 * singletons, then builds the launcher activity from the manifest and reads what it started from
 * Robolectric's shadows.
 */
package com.beldelin.webeoc.mobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;


import com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListActivity;
import com.beldelin.webeoc.mobi.services.GetNotificationsIntentService;
import com.beldelin.webeoc.mobi.services.RegisterGoogleCloudMessageIntentService;
import com.beldelin.webeoc.mobi.webeoc_account_detail.AccountDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /** Starts the app as the launcher does, from the manifest's launcher entry. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up from the manifest's launch intent rather than named here, so the
        // test follows whichever activity the manifest marks as launcher; a package without one
        // would throw here.
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() drives the activity to the resumed state, so anything it started during creation
        // is already recorded on the shadows.
        return Robolectric.buildActivity(start, launcher).setup().get();
    }

    @Test
    public void withoutAccountOrPushIdRegistersAndOpensAccountScreen() throws Exception {
        Activity start = launch();

        assertEquals(AccountDetailActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the start screen called finish() while routing, so it does not stay
        // under the account screen.
        assertTrue(start.isFinishing());
        assertEquals(RegisterGoogleCloudMessageIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withAccountAndPushIdOpensOverviewAndRefreshes() throws Exception {
        // Both keys are set so the stored push id counts as current for this app version; commit
        // writes synchronously, so the values are in place before launch.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("DEVICE_PUSH_ID", "push-id")
                .putInt("DEVICE_PUSH_ID_VERSION", StartActivity.getCurrentApplicationVersion(app))
                .commit();
        TestSupport.saveAccount(app, "County", "http://127.0.0.1/", "user", "secret");

        Activity start = launch();

        assertEquals(MobilePositionsListActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GetNotificationsIntentService.ACTION_NOTIFICATION_SERVICE_REFRESH_MESSAGES, service.getAction());
        // A second started service would mean push registration also ran, which a current stored
        // push id is expected to prevent.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
