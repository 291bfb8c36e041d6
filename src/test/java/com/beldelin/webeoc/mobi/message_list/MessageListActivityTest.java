/*
 * Tests the message list for the Operations position of a provisioned account. Setup stores four
 * messages with a pause between each: one for Operations, one for Planning, one aimed at the user
 * rather than a position, and a second Operations message that is then marked read. The Operations
 * list shows three of these, newest first. The tests cover search, delete with undo and a delayed
 * final delete, and a deletion reported back from the detail screen during a search. They also
 * cover refresh versus login depending on whether a password is held, and opening the browser with
 * a sign-on token that the local server accepts.
 */
package com.beldelin.webeoc.mobi.message_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginActivity;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageListBinding;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;
import com.beldelin.webeoc.mobi.services.GetNotificationsIntentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.EocServer;

/**
 * The message list of one position: what it shows, search, delete with undo, refresh, log in and
 * launching the server in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EocServer server;
    private Account account;
    private long operations;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = TestSupport.startServer();
        account = TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations", "Planning");
        // Positions keep the order given to provisionedAccount, so index 0 is Operations, as the
        // toolbar title check confirms.
        operations = account.getPositions().get(0).getLocalID();
        add("Flood warning", "{\"River\":\"North fork\"}", "Operations");
        add("Shelter request", "{\"Beds\":\"40\"}", "Planning");
        // A null position stores a user-targeted message, which the position's list shows
        // alongside its own.
        add("Briefing", "{\"Room\":\"EOC 2\"}", null);
        // addMessage returns the new local id; marking this one read gives the list one read row
        // to compare typefaces against.
        MessageMgr.markMessageAsRead(add("Road closed", "{\"Route\":\"9\"}", "Operations"), app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long add(String title, String fields, String position) throws Exception {
        JSONObject notification = new JSONObject().put("id", title).put("title", title).put("fields", fields)
                .put("incident", "Flood").put("dataid", 5).put("displayviewid", 11);
        Thread.sleep(2); // The list orders by the time of storing, in milliseconds.
        return MessageMgr.addMessage(position == null ? MessageMgr.parseUserTargetedMessage(notification, account)
                : MessageMgr.parsePositionTargetedMessage(notification, position, account, app), app);
    }

    private ActivityController<MessageListActivity> open() {
        return Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class).putExtra("position_id", operations)).setup().visible();
    }

    private static List<String> titles(ActivityMessageListBinding binding) {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter's items, not the row views, so these checks do not depend
        // on layout or scrolling.
        for (MessageListAdapter.MessageItem item : binding.getViewModel().recyclerViewAdapter.getItems()) {
            titles.add(item.getMessage().getTitle());
        }
        return titles;
    }

    private static TextView titleView(RecyclerView list, int row) {
        // Depends on the row layout: the title is the first child of the row's second child, so a
        // layout change breaks this lookup.
        return (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void showsThePositionsAndAccountsMessagesNewestFirstWithUnreadInBold() {
        MessageListActivity list = open().get();
        ActivityMessageListBinding binding = TestSupport.binding(list);
        TestSupport.layout(list);

        // Newest first: Road closed was stored last; Shelter request belongs to Planning and is
        // absent.
        assertEquals(List.of("Road closed", "Briefing", "Flood warning"), titles(binding));
        assertEquals("Notifications for Operations", binding.toolbar.getTitle().toString());
        // The read row's title may have no typeface set at all, so null counts as not bold.
        assertFalse(titleView(binding.messageList, 0).getTypeface() != null && titleView(binding.messageList, 0).getTypeface().isBold());
        assertEquals(Typeface.BOLD, titleView(binding.messageList, 1).getTypeface().getStyle());

        // "north" matches only the field value North fork, so the search looks into message
        // fields, not just titles.
        list.onQueryTextChange("north");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Flood warning"), titles(binding));
    }

    @Test
    public void deleteWithUndoThenForGood() throws Exception {
        List<String> deleted = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.add(intent.getAction());
            }
        }, new IntentFilter("com.beldelin.webeoc.mobi.notification_broadcast.messages_deleted"));
        MessageListActivity list = open().get();
        ActivityMessageListBinding binding = TestSupport.binding(list);

        for (int round = 0; round < 2; round++) {
            TestSupport.layout(list);
            ((ViewGroup) binding.messageList.getChildAt(2)).getChildAt(0).performClick();
            TestSupport.layout(list);
            View delete = list.getWindow().getDecorView().findViewById(R.id.action_delete_notifications);
            delete.performClick();
            // The row leaves the list at once, before any final delete.
            assertEquals(List.of("Road closed", "Briefing"), titles(binding));
            if (round == 0) {
                TestSupport.layout(list);
                // Undo runs only in the first round and restores the row; the second round leaves
                // it deleted.
                clickText(list.getWindow().getDecorView(), app.getString(R.string.undo));
                assertEquals(List.of("Road closed", "Briefing", "Flood warning"), titles(binding));
            }
        }
        // Advancing the clock five seconds lets the pending delete finish; a single broadcast
        // shows the undone first round sent none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("com.beldelin.webeoc.mobi.notification_broadcast.messages_deleted"), deleted);
        // Two stored messages remain for the position, so the database delete happened only for
        // the second round.
        assertEquals(2, MessageMgr.getMessagesList(operations, 0, app).size());
    }

    @Test
    public void messageDeletedOnItsDetailScreenWhileSearchingLeavesTheListAndComesBackWithUndo() throws Exception {
        MessageListActivity list = open().get();
        ActivityMessageListBinding binding = TestSupport.binding(list);
        list.onQueryTextChange("north");
        TestSupport.idleUntil(() -> titles(binding).equals(List.of("Flood warning")));
        long flood = binding.getViewModel().recyclerViewAdapter.getItems().get(0).getMessage().getLocalID();

        // Request code 200 with this extra is how the list learns that the detail screen deleted a
        // message; the list drops it from the filtered results at once.
        list.onActivityResult(200, Activity.RESULT_OK,
                new Intent().putExtra("com.beldelin.webeoc.mobi.message_list.deleted_message_id", flood));
        // Flood warning was the only match for the query, so the list is empty.
        assertEquals(List.of(), titles(binding));
        list.onQueryTextChange("");
        // Clearing the query reloads the full list, which still lacks the deleted message until
        // undo.
        TestSupport.idleUntil(() -> titles(binding).equals(List.of("Road closed", "Briefing")));
        TestSupport.layout(list);
        clickText(list.getWindow().getDecorView(), app.getString(R.string.undo));
        TestSupport.idleUntil(() -> titles(binding).equals(List.of("Road closed", "Briefing", "Flood warning")));
    }

    private static void clickText(View root, String text) {
        // Case is ignored because button text may be shown in capitals; unlike clickRow it keeps
        // walking after a click and never fails when nothing matches.
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void refreshAndLogInFollowWhetherAPasswordIsStored() throws Exception {
        ActivityController<MessageListActivity> controller = open();
        ActivityMessageListBinding binding = TestSupport.binding(controller.get());
        // With a stored password the log in action stays hidden and refresh starts the
        // notification service.
        assertFalse(shadowOf(controller.get()).getOptionsMenu().findItem(R.id.action_log_in).isVisible());
        binding.getViewModel().onRefreshListener.onRefresh();
        assertEquals(GetNotificationsIntentService.ACTION_NOTIFICATION_SERVICE_REFRESH_MESSAGES,
                shadowOf(controller.get()).getNextStartedService().getAction());

        server.setAllowCredentials(false);
        // The server, the stored account and the in-memory credentials are all changed, so the new
        // screen opens for an account that holds no password.
        account.setAllowCredentials(false);
        AccountMgr.save(account, app);
        AccountCredentials.getInstance().removeCredentials(account.getLocalID());
        MessageListActivity withoutPassword = open().get();
        assertTrue(shadowOf(withoutPassword).getOptionsMenu().findItem(R.id.action_log_in).isVisible());
        TestSupport.<ActivityMessageListBinding>binding(withoutPassword).getViewModel().onRefreshListener.onRefresh();
        // Without a password, refresh starts the login screen for a result instead of the service.
        Intent login = shadowOf(withoutPassword).getNextStartedActivityForResult().intent;
        assertEquals(CredentialsLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void launchOpensTheServerInTheBrowserWithASignOnToken() throws Exception {
        MessageListActivity list = open().get();
        shadowOf(list).clickMenuItem(R.id.action_launch_webeoc);
        // Launching waits on a server request for a sign-on token, so the looper runs until the
        // browser intent appears.
        TestSupport.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);

        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        assertTrue(url.startsWith(server.getUrl() + "mobi/sso.ashx?token="));
        // Fetching the page proves the server accepts the token and ties it to jdoe.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Signed in as jdoe"));
        }
    }
}
