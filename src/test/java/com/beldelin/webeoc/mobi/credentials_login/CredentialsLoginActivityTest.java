/*
 * Runs the credentials login screen against the local server with credential storing turned off.
 * Setup provisions an account, drops its in-memory credentials and reloads it, so the screen
 * starts with no password. A correct pair ends the screen with result 300 and the account id, and
 * the password is usable through AccountMgr but not written to the PASSWORD column. A wrong pair
 * shows the invalid username or password text in a dialog and leaves the screen open. Recreating
 * the screen while the request is pending must still finish the login and clear the loading state.
 */
package com.beldelin.webeoc.mobi.credentials_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.databinding.ActivityCredentialsLoginBinding;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.EocServer;

/**
 * Log in for an account whose server does not allow storing credentials: they are checked by a
 * token request and kept only for the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class CredentialsLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EocServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = TestSupport.startServer();
        // Set before provisioning, so the account is provisioned against a server that refuses
        // stored credentials.
        server.setAllowCredentials(false);
        account = TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations");
        // The app forgets such credentials when it ends.
        AccountCredentials.getInstance().removeCredentials(account.getLocalID());
        // Reloaded so this field reflects the removed credentials; the first test relies on its
        // password being null.
        account = AccountMgr.getAccount(account.getLocalID(), app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CredentialsLoginActivity logIn(String user, String password) {
        return logIn(Robolectric.buildActivity(CredentialsLoginActivity.class,
                CredentialsLoginActivity.newInstance(account.getLocalID(), app, new Intent())), user, password);
    }

    /**
     * Takes the controller so a caller can keep it and recreate the activity after the click; text
     * goes into the binding's input layouts and the menu item submits, as a user would.
     */
    private static CredentialsLoginActivity logIn(ActivityController<CredentialsLoginActivity> controller, String user,
                                                  String password) {
        CredentialsLoginActivity login = controller.setup().visible().get();
        ActivityCredentialsLoginBinding b = TestSupport.binding(login);
        b.tilUsername.getEditText().setText(user);
        b.tilPassword.getEditText().setText(password);
        shadowOf(login).clickMenuItem(R.id.action_log_in);
        return login;
    }

    @Test
    public void rightCredentialsGetATokenAndReturn300() throws Exception {
        assertNull(account.getPassword());
        CredentialsLoginActivity login = logIn("jdoe", "secret");
        TestSupport.idleUntil(login::isFinishing);

        // 300 is the result code this screen sets after a successful login, with the account id in
        // the result intent.
        assertEquals(300, shadowOf(login).getResultCode());
        assertEquals(account.getLocalID(), shadowOf(login).getResultIntent().getLongExtra("account_id", 0));
        Account loggedIn = AccountMgr.getAccount(account.getLocalID(), app);
        assertEquals("secret", loggedIn.getPassword());
        // isSessionValid checks the stored token with the server itself, so a token that is
        // non-empty but was never issued would fail.
        assertTrue(server.isSessionValid(loggedIn.getSessionToken()));
        // Reading the raw column bypasses AccountMgr: the database holds an empty password while
        // getPassword above still returns the typed one.
        assertEquals("", TestSupport.rawColumn(app, "PASSWORD", account.getLocalID()));
    }

    @Test
    public void screenRecreatedWhileLoggingInEndsTheLogIn() throws Exception {
        ActivityController<CredentialsLoginActivity> controller = Robolectric.buildActivity(CredentialsLoginActivity.class,
                CredentialsLoginActivity.newInstance(account.getLocalID(), app, new Intent()));
        // The request is sent and the activity recreated inside the same lock, so the reply can
        // only reach the new instance, not the one that sent it.
        synchronized (server) { // holds the server's answer until the screen is recreated
            logIn(controller, "jdoe", "secret");
            controller.recreate();
        }
        CredentialsLoginActivity login = controller.get();
        TestSupport.idleUntil(login::isFinishing);

        // The recreated screen's view model must leave the loading state once the reply arrives; a
        // stuck spinner would fail here.
        assertFalse(TestSupport.<ActivityCredentialsLoginBinding>binding(login).getViewModel().isLoading.get());
        assertEquals(300, shadowOf(login).getResultCode());
        assertEquals("secret", AccountMgr.getAccount(account.getLocalID(), app).getPassword());
    }

    @Test
    public void wrongCredentialsShowTheServerMessage() throws Exception {
        CredentialsLoginActivity login = logIn("jdoe", "wrong");
        // Volley delivers the error through the main looper, so the looper is run until a dialog
        // exists.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.invalid_username_or_password)));
        assertFalse(login.isFinishing());
    }
}
