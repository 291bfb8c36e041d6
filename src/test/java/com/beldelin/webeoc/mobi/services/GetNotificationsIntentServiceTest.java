/*
 * Runs GetNotificationsIntentService against a local EocServer that holds one provisioned account
 * with three positions, and checks what each run stores, broadcasts and posts. runService plays
 * the host: it creates the service, calls onHandleIntent on a worker thread, then destroys it, so
 * the service is torn down at the end of every run. A receiver registered in setUp records the
 * last segment of each local broadcast action in arrival order. Posted notifications are read by
 * id: an account's summary under its local id and its error under that id plus 100. The tests
 * cover refresh, token renewal, refused and unreachable servers, a second server whose tokens
 * expire at once, and pushes arriving through the ordered broadcast.
 */
package com.beldelin.webeoc.mobi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.EocServer;

/**
 * Refresh, expired tokens and errors, and pushes, through the service against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GetNotificationsIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Action suffixes of the local broadcasts received, in arrival order, filled by the receiver
     * registered in setUp.
     */
    private final List<String> broadcasts = new ArrayList<>();
    private EocServer server;
    private Account account;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Installs a launcher that records badge counts, so lastBadgeCount can read the value the
        // service set last.
        TestSupport.installBadgeLauncher(app);
        server = TestSupport.startServer();
        account = TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations", "Planning", "Logistics");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldelin.webeoc.mobi.notification_broadcast_receiver.message_updated");
        filter.addAction("com.beldelin.webeoc.mobi.notification_broadcast_receiver.sync_complete");
        // An intent matches a filter only if the filter lists each of the intent's categories, so
        // the default category is added to let broadcasts carrying it through.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps only the text after the last dot, so an action ending in ".sync_complete"
                // is recorded as "sync_complete".
                broadcasts.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // Stops the server after each test so it does not keep serving into the next one.
        server.stop();
    }

    /** The host's part: creates the service, hands it the intent on its worker thread, then destroys it. */
    private GetNotificationsIntentService runService(Intent intent) throws Exception {
        ServiceController<GetNotificationsIntentService> controller =
                Robolectric.buildService(GetNotificationsIntentService.class, intent).create();
        // Calls onHandleIntent directly on a worker thread, as an IntentService's host would,
        // because the controller only creates and destroys the service.
        TestSupport.runOnWorker(() -> controller.get().onHandleIntent(intent));
        // destroy returns the same service object, so callers can still inspect its executor after
        // teardown.
        return controller.destroy().get();
    }

    private Notification notification(int id) {
        // The shadow returns null when nothing was posted under the id, which the tests use to
        // show that no error notification exists.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void refreshStoresEachAccountsNotificationsAndAnnouncesThem() throws Exception {
        GetNotificationsIntentService service = runService(GetNotificationsIntentService.createMessagesRefreshIntent(app));
        // awaitTermination returns true only once the executor has been shut down and has finished
        // its tasks, so the checks below see a finished refresh.
        assertTrue(service.mSerialExecutorService.awaitTermination(5, TimeUnit.SECONDS));

        long operations = account.getPositions().get(0).getLocalID();
        // Four unread messages are stored for the account; Operations holds two of them, with
        // "Briefing at noon" listed first.
        assertEquals(4, MessageMgr.getUnreadCount(app));
        assertEquals(2, MessageMgr.getMessagesList(operations, 0, app).size());
        assertEquals("Briefing at noon", MessageMgr.getMessagesList(operations, 0, app).get(0).getTitle());
        // Each stored message is announced by its own message_updated broadcast, four here, and
        // sync_complete comes only after all of them.
        assertEquals(List.of("message_updated", "message_updated", "message_updated", "message_updated", "sync_complete"),
                broadcasts);
        // The summary is posted under the account's local id cast to int, and it counts the same
        // four messages that the badge shows.
        Notification summary = notification((int) account.getLocalID());
        assertEquals("jdoe@county", summary.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("4 new messages", text(summary));
        assertEquals(4, TestSupport.lastBadgeCount(app));

        // The server gains one more notification, targeted at Planning only.
        server.addNotification(new JSONObject().put("id", "n4").put("title", "Levee breach").put("fields", "{}")
                .put("incident", "Spring flood").put("dataid", 9).put("displayviewid", 11)
                .put("positions", new JSONArray().put("Planning")));
        // The second refresh stores only the new Planning notification, so the count goes from 4
        // to 5 rather than counting the earlier four again.
        runService(GetNotificationsIntentService.createMessagesRefreshIntent(app));
        assertEquals(5, MessageMgr.getUnreadCount(app));
        assertEquals(5, TestSupport.lastBadgeCount(app));
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestRepeated() throws Exception {
        // With every session token expired, the first request is refused; the service signs in
        // again, stores the new token and repeats the request, so the same four messages arrive.
        server.expireSessionTokens();
        runService(GetNotificationsIntentService.createMessagesRefreshIntent(app));

        assertEquals(4, MessageMgr.getUnreadCount(app));
        String token = AccountMgr.getAccount(account.getLocalID(), app).getSessionToken();
        // account still holds the token from before the run, so a different stored token shows
        // that the renewal was saved.
        assertNotEquals(account.getSessionToken(), token);
        assertTrue(server.isSessionValid(token));
        // When renewal succeeds, nothing is posted under the account id plus 100.
        assertNull(notification((int) account.getLocalID() + 100));
    }

    @Test
    public void refusedOrUnreachableServerPostsTheAccountsErrorNotification() throws Exception {
        server.expireSessionTokens();
        // With the token expired and the password changed, renewal itself is refused, so the
        // service posts the sign-in error instead of storing messages.
        server.setUserPassword("jdoe", "changed");
        runService(GetNotificationsIntentService.createMessagesRefreshIntent(app));
        Notification error = notification((int) account.getLocalID() + 100);
        assertEquals("jdoe@county", error.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Invalid user name or password.", text(error));

        server.stop();
        // A stopped server gives the connection error, which replaces the earlier text under the
        // same notification id; nothing was stored, so the unread count stays 0.
        runService(GetNotificationsIntentService.createMessagesRefreshIntent(app));
        assertEquals("A connection could not be made to the server.", text(notification((int) account.getLocalID() + 100)));
        assertEquals(0, MessageMgr.getUnreadCount(app));
    }

    @Test
    public void tokenExpiredAgainAfterItsRenewalEndsInAnErrorThatOpensItsOwnAccount() throws Exception {
        // A second server whose session tokens are expired as soon as they are issued.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/example-data.json")),
                StandardCharsets.UTF_8)).put("tokenLifetimeSeconds", 0);
        // The bundled example data with a token lifetime of 0 makes every token this server issues
        // expired as soon as it is handed out.
        EocServer expiring = new EocServer(data, 0);
        try {
            Account other = TestSupport.provisionedAccount(app, expiring, "jdoe", "secret", "Operations");
            // The first account's renewal is refused by its password, while the second account's
            // renewal succeeds but its new token is already expired, so the two accounts end with
            // different errors.
            server.setUserPassword("jdoe", "changed");
            server.expireSessionTokens();
            runService(GetNotificationsIntentService.createMessagesRefreshIntent(app));

            assertEquals("The session has expired.", text(notification((int) other.getLocalID() + 100)));
            assertEquals("Invalid user name or password.", text(notification((int) account.getLocalID() + 100)));
            for (Account each : new Account[]{account, other}) {
                // The last intent in each error notification's pending intent carries that
                // notification's own account id, so tapping one opens its own account and not the
                // other.
                Intent[] opened = shadowOf(notification((int) each.getLocalID() + 100).contentIntent).getSavedIntents();
                assertEquals(each.getLocalID(), opened[opened.length - 1].getLongExtra(Constants.ACCOUNT_ID, 0));
            }
        } finally {
            expiring.stop();
        }
    }

    /** Delivers a push as the push service does and lets the service handle what the receiver started. */
    private void push(String customerId, String textToken) throws Exception {
        // Builds the push as an ordered broadcast that carries the customer id and the text token
        // as extras, with the app's package name as its category.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("cid", customerId).putExtra("notificationtexttoken", textToken);
        app.sendOrderedBroadcast(push, null);
        // The receiver starts the service asynchronously, so the test waits until a service start
        // has been recorded before taking it.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetNotificationsIntentService.ACTION_START_FROM_PUSH_NOTIFICATION, started.getAction());
        // Robolectric only records service starts and does not run them, so the started intent is
        // handed to runService.
        runService(started);
    }

    @Test
    public void pushFetchesForItsAccountOrAllAccounts() throws Exception {
        // A second server with its own customer id, one user and a single Operations notification,
        // so its account can be told apart from the first.
        JSONObject otherData = new JSONObject().put("version", "8.2").put("customerId", "city-7")
                .put("users", new JSONArray().put(new JSONObject().put("name", "jdoe").put("password", "secret")
                        .put("positions", new JSONArray().put("Operations"))))
                .put("notifications", new JSONArray().put(new JSONObject().put("id", "c1").put("title", "City alert")
                        .put("fields", "{}").put("incident", "Storm").put("dataid", 1).put("displayviewid", 2)
                        .put("positions", new JSONArray().put("Operations"))));
        EocServer city = new EocServer(otherData, 0);
        try {
            Account cityAccount = TestSupport.provisionedAccount(app, city, "jdoe", "secret", "Operations");

            // A push whose customer id matches the first server fetches for that account alone:
            // its four messages arrive and the city account receives none.
            push("county-42", "");
            assertEquals(4, MessageMgr.getUnreadCount(app));
            assertEquals(0, MessageMgr.getUnacknowledgedCountForAccount(cityAccount.getLocalID(), app));

            // An unknown customer id matches no account, so every account is fetched and the city
            // account gains its one notification.
            push("unknown", "");
            assertEquals(1, MessageMgr.getUnacknowledgedCountForAccount(cityAccount.getLocalID(), app));
        } finally {
            city.stop();
        }
    }

    @Test
    public void pushForAccountWithoutPasswordFetchesTheTextsWithItsToken() throws Exception {
        // With credentials disallowed, the new account keeps no password; deleting the first
        // account makes it the only one, and removing its credentials leaves it with only its
        // session token.
        server.setAllowCredentials(false);
        TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations");
        AccountMgr.deleteAccount(account, app);
        account = AccountMgr.getAccountList(app).get(0);
        AccountCredentials.getInstance().removeCredentials(account.getLocalID());

        push("county-42", "text-token-1");

        // The push stores two notification texts rather than messages, so the text count is 2
        // while the message count stays 0.
        assertEquals(2, UnreadMessageMgr.getUnreadCount(app));
        assertEquals(0, MessageMgr.getUnreadCount(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            titles.add(posted.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sorted so the check does not depend on the order in which the notifications were posted.
        Collections.sort(titles);
        assertEquals(List.of("Call the duty officer", "Road closed"), titles);
    }
}
