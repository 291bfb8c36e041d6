/*
 * Exercises the positions overview activity under Robolectric with one saved account that has two
 * positions, Operations and Planning, and messages stored in setUp. The first test checks that
 * each position's unread count follows the local broadcasts sent through
 * NotificationBroadcastNotifier. It also checks that pull-to-refresh starts the notification
 * service and that the sync-complete broadcast clears the updating flag. Finally it checks that
 * the add button, a row's edit button and the settings menu each start their screen. The second
 * test checks that an account with neither permission nor stored credentials sends the user to the
 * login screen for a result.
 */
package com.beldelin.webeoc.mobi.mobile_positions_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.app_settings.SettingsActivity;
import com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginActivity;
import com.beldelin.webeoc.mobi.databinding.ActivityMobilePositionsListBinding;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.services.GetNotificationsIntentService;
import com.beldelin.webeoc.mobi.services.NotificationBroadcastNotifier;
import com.beldelin.webeoc.mobi.webeoc_account_detail.AccountDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobilePositionsListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Account account;
    private long accountMessage;

    @Before
    public void setUp() throws Exception {
        // Clears the shared singletons so accounts, credentials and messages from an earlier test
        // do not leak into this one.
        TestSupport.resetSingletons();
        account = TestSupport.saveAccount(app, "County", "http://127.0.0.1:1/", "jdoe", "secret", "Operations", "Planning");
        addMessage("Operations");
        // Keeps the id of the account-wide message so the first test can later mark it as read.
        accountMessage = addMessage(null);
    }

    /** Stores a message as the refresh does: for a position, or for the account with null. */
    private long addMessage(String position) throws Exception {
        JSONObject notification = new JSONObject("{\"id\":\"n\",\"title\":\"Flood\",\"fields\":\"{}\",\"incident\":\"Flood\","
                + "\"dataid\":5,\"displayviewid\":11}");
        Message message = position == null ? MessageMgr.parseUserTargetedMessage(notification, account)
                : MessageMgr.parsePositionTargetedMessage(notification, position, account, app);
        return MessageMgr.addMessage(message, app);
    }

    /**
     * Reads every position's unread count, in display order, straight from the nested adapter of
     * the first account row in the view model.
     */
    private static List<Integer> counts(ActivityMobilePositionsListBinding binding) {
        List<Integer> counts = new ArrayList<>();
        for (MobilePosition position : binding.getViewModel().recyclerViewAdapter.getItems().get(0).getPositionsListAdapter().getItems()) {
            counts.add(position.getNumOfUnreadMessages());
        }
        return counts;
    }

    @Test
    public void showsUnreadCountsThatFollowTheBroadcastsAndOpensTheOtherScreens() throws Exception {
        MobilePositionsListActivity overview = Robolectric.buildActivity(MobilePositionsListActivity.class).setup().visible().get();
        ActivityMobilePositionsListBinding binding = TestSupport.binding(overview);
        TestSupport.layout(overview);
        assertTrue(TestSupport.showsText(binding.mobileAccountList, "County"));
        assertTrue(TestSupport.showsText(binding.mobileAccountList, "Planning"));
        // The account-wide message counts toward every position, so Operations shows its own 1
        // plus the account's 1 = 2, and Planning shows 0 + 1 = 1.
        assertEquals(List.of(2, 1), counts(binding));

        NotificationBroadcastNotifier notifier = new NotificationBroadcastNotifier(app);
        long planning = addMessage("Planning");
        // The view only changes once the broadcast carrying the message, position and account ids
        // is handled, which idleUntil waits for; Planning goes from 1 to 2.
        notifier.notifyMessageAdded(planning, account.getPositions().get(1).getLocalID(), account.getLocalID());
        TestSupport.idleUntil(() -> counts(binding).equals(List.of(2, 2)));
        MessageMgr.deleteMessage(planning, app);
        MessageMgr.markMessageAsRead(accountMessage, app);
        // One deletions broadcast refreshes both rows: with the Planning message gone and the
        // account message read, Operations drops to 1 and Planning to 0.
        notifier.notifyMessagesDeleted(account.getLocalID());
        TestSupport.idleUntil(() -> counts(binding).equals(List.of(1, 0)));

        binding.getViewModel().onRefreshListener.onRefresh();
        // The flag is set as soon as the refresh starts and stays set until the sync-complete
        // broadcast below clears it.
        assertTrue(binding.getViewModel().isUpdating.get());
        assertEquals(GetNotificationsIntentService.ACTION_NOTIFICATION_SERVICE_REFRESH_MESSAGES,
                shadowOf(overview).getNextStartedService().getAction());
        notifier.notifySyncComplete();
        TestSupport.idleUntil(() -> !binding.getViewModel().isUpdating.get());

        assertNotNull(binding.fab.getDrawable());
        binding.fab.performClick();
        Intent add = shadowOf(overview).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes an account id of 0 rather than leaving the extra out, since a
        // missing extra would return the -1 default.
        assertEquals(0, add.getLongExtra("account_id", -1));
        // Lays the list out again so the account row is attached before its edit button is looked
        // up.
        TestSupport.layout(overview);
        Button edit = (Button) binding.mobileAccountList.getChildAt(0).findViewById(R.id.btn_edit);
        edit.performClick();
        assertEquals(account.getLocalID(), shadowOf(overview).getNextStartedActivity().getLongExtra("account_id", 0));
        shadowOf(overview).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleAccountWithoutStoredCredentialsAsksForThem() {
        // Saving with credentials disallowed and then removing the stored ones leaves the only
        // account with no way to sign in by itself.
        account.setAllowCredentials(false);
        AccountMgr.save(account, app);
        AccountCredentials.getInstance().removeCredentials(account.getLocalID());

        MobilePositionsListActivity overview = Robolectric.buildActivity(MobilePositionsListActivity.class).setup().get();
        Intent login = shadowOf(overview).getNextStartedActivityForResult().intent;
        assertEquals(CredentialsLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(account.getLocalID(), login.getLongExtra("account_id", 0));
        // The overview starts the login screen for a result and stays open instead of finishing.
        assertFalse(overview.isFinishing());
    }
}
