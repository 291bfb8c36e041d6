/*
 * Drives the account-detail screen under Robolectric against a local EocServer, in the steps a
 * user takes. type fills the four text fields. pickPositions clicks the position field, builds the
 * picker from the started intent, toggles rows and hands the picker's result back to the detail
 * screen. saveIsRefused checks a refusal. Saves and picker fetches reach the server
 * asynchronously, so each test waits with TestSupport.idleUntil for the activity to finish, or for
 * a new dialog, before it reads AccountMgr or the server's state.
 */
package com.beldelin.webeoc.mobi.webeoc_account_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.StartActivity;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.databinding.ActivityAccountDetailBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityPositionsListBinding;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.PositionMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListActivity;
import com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.EocServer;

/**
 * The account screen against the server stand-in: add, the field rules, edit and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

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

    /**
     * Every test opens the screen through here. AccountDetailActivity.newInstance(0, app) gives
     * the empty form that saves a new account, while a stored local id opens that account for
     * editing.
     */
    private AccountDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().visible().get();
    }

    /**
     * Fills the four text fields that every account needs. The domain field is set separately, and
     * only in the Active Directory test.
     */
    private static void type(AccountDetailActivity activity, String name, String url, String user, String password) {
        ActivityAccountDetailBinding b = TestSupport.binding(activity);
        b.tilName.getEditText().setText(name);
        b.tilUrl.getEditText().setText(url);
        b.tilUsername.getEditText().setText(user);
        b.tilPassword.getEditText().setText(password);
    }

    /** Opens the picker from the account screen, toggles the titles and accepts, as a user does. */
    private static void pickPositions(AccountDetailActivity detail, String... titles) throws Exception {
        // Clicking the position field starts the picker for a result. Its intent is taken from the
        // shadow and used to build the picker, so the picker sees the same extras the detail
        // screen sent.
        TestSupport.<ActivityAccountDetailBinding>binding(detail).tilPosition.getEditText().performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        PositionsListActivity picker = Robolectric.buildActivity(PositionsListActivity.class, pick).setup().visible().get();
        ActivityPositionsListBinding list = TestSupport.binding(picker);
        // The picker fetches the user's positions from the server in the background, so rows exist
        // only after that. Layout is then forced so that clickRow can find the rows by title.
        TestSupport.idleUntil(() -> list.positionList.getAdapter().getItemCount() > 0);
        TestSupport.layout(picker);
        for (String title : titles) {
            TestSupport.clickRow(list.positionList, title);
        }
        // Accepting sets the picker's result. receiveResult passes that code and intent to the
        // detail screen under the request it started, because the two activities were built
        // separately and nothing connects them otherwise.
        shadowOf(picker).clickMenuItem(R.id.action_accept);
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Saves and waits for the server's refusal: its message is shown and nothing is stored. */
    private void saveIsRefused(AccountDetailActivity detail) throws Exception {
        // The latest dialog before saving is kept so that the wait below ends only when a newer
        // dialog, the refusal, appears. Waiting for any non-null dialog would pass at once if an
        // earlier dialog were still recorded.
        Dialog pickerDialog = ShadowDialog.getLatestDialog();
        shadowOf(detail).clickMenuItem(R.id.action_save);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != pickerDialog);
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.invalid_username_or_password)));
        // The count must stay at 0, so this helper suits only the add form with no accounts stored
        // beforehand.
        assertEquals(0, AccountMgr.getAccountsCount(app));
    }

    @Test
    public void addAccountProvisionsAndStoresItThenShowsOverview() throws Exception {
        // The test takes StartActivity's first started activity as the intent for the account
        // screen, so it relies on StartActivity opening that screen when no account is stored.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AccountDetailActivity detail = open(shadowOf(start).getNextStartedActivity());

        type(detail, "County", server.getUrl(), "jdoe", "secret");
        pickPositions(detail, "Operations", "Logistics");
        ActivityAccountDetailBinding b = TestSupport.binding(detail);
        // executePendingBindings applies the view-model change from the picker's result to the
        // position field before the field is read.
        b.executePendingBindings();
        assertEquals("Operations, Logistics", b.tilPosition.getEditText().getText().toString());
        shadowOf(detail).clickMenuItem(R.id.action_save);
        TestSupport.idleUntil(detail::isFinishing);

        Account account = AccountMgr.getAccountList(app).get(0);
        assertEquals("County", account.getDisplayName());
        assertEquals("secret", account.getPassword());
        // The version and customer id come from the webEocVersion and cid fields that EocServer
        // adds, from its data, to every successful REST answer.
        assertEquals("8.3.1", account.getWebeocVersion());
        assertEquals("county-42", account.getCustomerId());
        assertTrue(server.isSessionValid(account.getSessionToken()));
        assertEquals("Operations, Logistics", PositionMgr.getPositionsCSV(account.getPositions()));
        // The PASSWORD column read straight from the database must differ from the plain text,
        // while getPassword still gives back secret.
        assertNotEquals("secret", TestSupport.rawColumn(app, "PASSWORD", account.getLocalID()));
        // Saving also provisions the device. The id kept under DEVICE_ID in default preferences
        // must be one that EocServer registered through devices/google.
        assertTrue(server.isProvisioned(PreferenceManager.getDefaultSharedPreferences(app).getString("DEVICE_ID", "")));
        assertEquals(MobilePositionsListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndActiveDirectoryRulesMarkTheFields() {
        // An empty save marks name, user name, password and position but not the URL. Once those
        // fields are filled and Active Directory is on, the http URL is refused as not https and
        // the empty domain is marked.
        AccountDetailActivity detail = open(AccountDetailActivity.newInstance(0, app));
        ActivityAccountDetailBinding b = TestSupport.binding(detail);
        shadowOf(detail).clickMenuItem(R.id.action_save);
        assertNotNull(b.tilName.getError());
        assertNull(b.tilUrl.getError());
        assertNotNull(b.tilUsername.getError());
        assertNotNull(b.tilPassword.getError());
        assertNotNull(b.tilPosition.getError());

        type(detail, "County", "http://eoc.example/", "jdoe", "secret");
        // performClick on the switch turns Active Directory on. This adds the domain field to the
        // checks and makes the URL rule require https.
        b.switchActiveDirectory.performClick();
        shadowOf(detail).clickMenuItem(R.id.action_save);
        assertEquals(app.getString(R.string.url_must_be_https), b.tilUrl.getError().toString());
        assertNotNull(b.tilDomain.getError());
        assertNull(b.tilName.getError());
        // The errors and the count are read right after the click, with no wait, so the field
        // rules must run and stop the save before anything is sent.
        assertEquals(0, AccountMgr.getAccountsCount(app));
    }

    @Test
    public void urlOfAnotherAccountPromptsToReplaceIt() throws Exception {
        // The existing account is only stored locally through TestSupport, not provisioned, but it
        // uses the same server URL as the new one.
        TestSupport.saveAccount(app, "Old", server.getUrl(), "jdoe", "secret", "Planning");
        AccountDetailActivity detail = open(AccountDetailActivity.newInstance(0, app));
        type(detail, "New", server.getUrl(), "jdoe", "secret");
        pickPositions(detail, "Operations");
        // Saving with a URL already held by another account shows an AlertDialog. Its positive
        // button confirms the save, which replaces the old account, so one account remains and it
        // is named New.
        shadowOf(detail).clickMenuItem(R.id.action_save);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(detail::isFinishing);
        assertEquals(1, AccountMgr.getAccountsCount(app));
        assertEquals("New", AccountMgr.getAccountList(app).get(0).getDisplayName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndSavesNothing() throws Exception {
        AccountDetailActivity detail = open(AccountDetailActivity.newInstance(0, app));
        type(detail, "County", server.getUrl(), "jdoe", "secret");
        pickPositions(detail, "Planning");
        // The password is changed only after the picker has run, because the picker fetches
        // positions with these credentials. Only the save then logs in with wrong, and EocServer
        // answers invalid_credentials.
        TestSupport.<ActivityAccountDetailBinding>binding(detail).tilPassword.getEditText().setText("wrong");
        saveIsRefused(detail);
        // A refused save keeps the screen open so the fields can be corrected.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void activeDirectoryAccountOverHttpsIsRefusedWithWrongDomainAndStoredWithItsDomain() throws Exception {
        // startServer(true) gives an https server, which the Active Directory URL rule requires.
        // It is stopped in finally because tearDown stops only the plain server.
        EocServer secure = TestSupport.startServer(true);
        try {
            AccountDetailActivity detail = open(AccountDetailActivity.newInstance(0, app));
            ActivityAccountDetailBinding b = TestSupport.binding(detail);
            b.switchActiveDirectory.performClick();
            type(detail, "County AD", secure.getUrl(), "asmith", "s3cret pass");
            // The domain is sent with the login, and EocServer accepts it only when it matches the
            // user's domain, ignoring case. So OTHER is refused and COUNTY is accepted.
            b.tilDomain.getEditText().setText("COUNTY");
            pickPositions(detail, "Finance");

            // The domain is changed after picking, so the picker's own login used COUNTY and only
            // the save meets the wrong domain.
            b.tilDomain.getEditText().setText("OTHER");
            saveIsRefused(detail);

            b.tilDomain.getEditText().setText("COUNTY");
            shadowOf(detail).clickMenuItem(R.id.action_save);
            TestSupport.idleUntil(detail::isFinishing);
            Account account = AccountMgr.getAccountList(app).get(0);
            assertEquals("COUNTY", account.getDomain());
            assertTrue(secure.isSessionValid(account.getSessionToken()));
            assertTrue(secure.isProvisioned(PreferenceManager.getDefaultSharedPreferences(app).getString("DEVICE_ID", "")));
            assertEquals(MobilePositionsListActivity.class.getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        } finally {
            secure.stop();
        }
    }

    @Test
    public void editSavesFieldsAndPositionsAndDeleteDeprovisions() throws Exception {
        // The account starts with Operations and Planning. Picking toggles Planning off and
        // Logistics on, which gives the expected Operations, Logistics.
        Account account = TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations", "Planning");
        AccountDetailActivity detail = open(AccountDetailActivity.newInstance(account.getLocalID(), app));
        TestSupport.<ActivityAccountDetailBinding>binding(detail).tilName.getEditText().setText("Renamed");
        pickPositions(detail, "Planning", "Logistics");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        TestSupport.idleUntil(detail::isFinishing);

        Account saved = AccountMgr.getAccount(account.getLocalID(), app);
        assertEquals("Renamed", saved.getDisplayName());
        assertEquals("Operations, Logistics", PositionMgr.getPositionsCSV(saved.getPositions()));
        // Operations, which is kept through the edit, must keep its local id, so a retained
        // position is not stored as a new row.
        assertEquals(account.getPositions().get(0).getLocalID(), saved.getPositions().get(0).getLocalID());

        // The account is reopened to delete it. Delete must deprovision the device id on
        // EocServer, which also drops the sessions it issued for that device.
        AccountDetailActivity again = open(AccountDetailActivity.newInstance(account.getLocalID(), app));
        String deviceId = PreferenceManager.getDefaultSharedPreferences(app).getString("DEVICE_ID", "");
        assertTrue(server.isProvisioned(deviceId));
        shadowOf(again).clickMenuItem(R.id.action_delete);
        TestSupport.idleUntil(again::isFinishing);
        assertEquals(0, AccountMgr.getAccountsCount(app));
        assertFalse(server.isProvisioned(deviceId));
    }
}
