/*
 * Checks what opening a message row starts, for different kinds of account. For an account saved
 * without provisioning, the list opens the local detail pager. The pager marks each message read
 * as its page is shown, lowers the launcher badge and returns the read ids to the list. For a
 * provisioned account with a password, a row with display view 11 opens the server's view page and
 * a row with message id 7 opens the server's message page, both in the web view. The remaining row
 * opens the pager. After the server stops, the web rows also open the pager.
 */
package com.beldelin.webeoc.mobi.message_list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.databinding.ActivityDisplayViewBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageDetailBinding;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageListBinding;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.message_detail.MessageDetailActivity;
import com.beldelin.webeoc.mobi.message_webview.DisplayWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.EocServer;

/**
 * Opening a message from the list: the local detail pager, or the server's page in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EocServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // The test launcher must be registered before any message is read, so the badge updates
        // are recorded as broadcasts.
        TestSupport.installBadgeLauncher(app);
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * view becomes the notification's displayviewid and messageId its messageid; both appear in
     * the web page URLs asserted below, and 0 is passed where a test gives none.
     */
    private long add(Account account, String title, String fields, int view, int messageId) throws Exception {
        JSONObject notification = new JSONObject().put("id", title).put("title", title).put("fields", fields)
                .put("incident", "Spring flood").put("dataid", 5).put("displayviewid", view).put("messageid", messageId);
        Thread.sleep(2); // The list orders by the time of storing, in milliseconds.
        return MessageMgr.addMessage(MessageMgr.parsePositionTargetedMessage(notification, "Operations", account, app), app);
    }

    private ActivityController<MessageListActivity> openList(Account account) {
        return Robolectric.buildActivity(MessageListActivity.class, new Intent(app, MessageListActivity.class)
                .putExtra("position_id", account.getPositions().get(0).getLocalID())).setup().visible();
    }

    /** Clicks the message row as a user does and returns what the list started for a result. */
    private static Intent click(ActivityController<MessageListActivity> list, int row) throws Exception {
        TestSupport.layout(list.get());
        ViewGroup item = (ViewGroup) TestSupport.<ActivityMessageListBinding>binding(list.get()).messageList.getChildAt(row);
        while (shadowOf(list.get()).getNextStartedActivityForResult() != null) {
            // Drops what other screens started, so only the list's answer to this click is read.
        }
        // The click goes to the row's second child, the part that opens the message, not the row
        // itself.
        item.getChildAt(1).performClick();
        // The list may wait on a server reply before choosing a screen, so the looper runs until
        // it starts one.
        TestSupport.idleUntil(() -> shadowOf(list.get()).peekNextStartedActivityForResult() != null);
        // The list is paused and resumed between the click and the read, as it is around a screen
        // it starts.
        list.pause().resume();
        return shadowOf(list.get()).getNextStartedActivityForResult().intent;
    }

    @Test
    public void olderServerOpensTheDetailPagerWhichMarksReadAndReportsBack() throws Exception {
        // Saved without provisioning, so this account opens messages in the local pager.
        Account account = TestSupport.saveAccount(app, "County", server.getUrl(), "jdoe", "secret", "Operations");
        long flood = add(account, "Flood warning", "{\"River\":\"North fork\",\"Status\":\"Open\"}", 11, 0);
        long shelter = add(account, "Shelter request", "{\"Beds\":\"40\"}", 12, 0);
        ActivityController<MessageListActivity> list = openList(account);

        // Row 1 is Flood warning because Shelter request, stored later, is row 0.
        Intent open = click(list, 1);
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().visible().get();
        ActivityMessageDetailBinding pager = TestSupport.binding(detail);
        assertEquals(2, pager.pager.getAdapter().getCount());
        // The pager opens on the clicked message, at index 1, so it keeps the list's order.
        assertEquals(1, pager.pager.getCurrentItem());
        TestSupport.layout(detail);
        assertTrue(TestSupport.showsText(pager.pager, "Spring flood"));
        assertTrue(TestSupport.showsText(pager.pager, "River"));
        assertTrue(TestSupport.showsText(pager.pager, "North fork"));
        assertFalse(MessageMgr.getMessage(flood, app).getIsUnread());
        // Showing Flood warning marks it read, so the badge falls from 2 unread to 1; showing page
        // 0 below brings it to 0.
        assertEquals(1, TestSupport.lastBadgeCount(app));

        pager.pager.setCurrentItem(0);
        assertFalse(MessageMgr.getMessage(shelter, app).getIsUnread());
        assertEquals(0, TestSupport.lastBadgeCount(app));
        detail.onBackPressed();
        // The result lists the ids in the order their pages were shown.
        assertArrayEquals(new long[]{flood, shelter},
                shadowOf(detail).getResultIntent().getLongArrayExtra("com.beldelin.webeoc.mobi.message_list.read_messages_id"));
        // Feeding the detail result back to the list updates its items, so none stays unread.
        shadowOf(list.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        for (MessageListAdapter.MessageItem item : TestSupport.<ActivityMessageListBinding>binding(list.get())
                .getViewModel().recyclerViewAdapter.getItems()) {
            assertFalse(item.getMessage().getIsUnread());
        }
    }

    @Test
    public void currentServerWithPasswordOpensTheServersPageInTheWebView() throws Exception {
        // Provisioned with a password, so messages that have a web page open in the web view.
        Account account = TestSupport.provisionedAccount(app, server, "jdoe", "secret", "Operations");
        long viewMessage = add(account, "Flood warning", "{}", 11, 0);
        add(account, "Shelter request", "{}", 12, 7);
        add(account, "No access", "{}", 12, 0);
        ActivityController<MessageListActivity> list = openList(account);

        // Newest first, the rows are 0 No access, 1 Shelter request and 2 Flood warning.
        Intent web = click(list, 2);
        assertEquals(DisplayWebViewActivity.class.getName(), web.getComponent().getClassName());
        ActivityController<DisplayWebViewActivity> controller = Robolectric.buildActivity(DisplayWebViewActivity.class, web).setup();
        ActivityDisplayViewBinding view = TestSupport.binding(controller.get());
        String url = shadowOf(view.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "mobi/view.ashx?"));
        // The view URL carries the display view id, the data id and a sign-on token.
        assertTrue(url, url.contains("viewid=11") && url.contains("dataid=5") && url.contains("token="));
        // Opening the message in the web view marks it read as well.
        assertFalse(MessageMgr.getMessage(viewMessage, app).getIsUnread());
        // Progress 100 is the finished load, which hides the progress bar.
        shadowOf(view.webView).getWebChromeClient().onProgressChanged(view.webView, 100);
        assertEquals(View.INVISIBLE, view.progressBar.getVisibility());
        // The web view's details item still reaches the local detail screen.
        shadowOf(controller.get()).clickMenuItem(R.id.action_details);
        assertEquals(MessageDetailActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // A message with a message id opens the message page for that id, passed in the URL extra.
        String messagePage = click(list, 1).getStringExtra("com.beldelin.webeoc.mobi.message_webview.url");
        assertTrue(messagePage, messagePage.startsWith(server.getUrl() + "mobi/message.ashx?") && messagePage.contains("messageid=7"));
        // The No access row, with display view 12 and no message id, opens the detail pager, which
        // still shows the incident although the message has no fields.
        Intent empty = click(list, 0);
        assertEquals(MessageDetailActivity.class.getName(), empty.getComponent().getClassName());
        MessageDetailActivity noFields = Robolectric.buildActivity(MessageDetailActivity.class, empty).setup().visible().get();
        TestSupport.layout(noFields);
        assertTrue(TestSupport.showsText(noFields.getWindow().getDecorView(), "Spring flood"));

        // With the server stopped, the list sets its skip-web-request flag and opens even the web
        // rows in the detail pager.
        server.stop();
        assertEquals(MessageDetailActivity.class.getName(), click(list, 2).getComponent().getClassName());
        MessageListViewModel model = TestSupport.<ActivityMessageListBinding>binding(list.get()).getViewModel();
        assertTrue(model.getSkipWebRequest());
        assertEquals(MessageDetailActivity.class.getName(), click(list, 1).getComponent().getClassName());
    }
}
