/*
 * Checks how the ordered local-notification broadcast turns stored messages into status-bar
 * notifications, and how the intents on those notifications are handled. setUp stores one message
 * for each of the account's two positions and one for the whole account, so a plain broadcast
 * announces three. announce and announceText send the broadcast for the account summary or for a
 * single notification text and return what the manager posted. announceTo instead hands the
 * broadcast to an open screen's own receiver first, which leaves that screen's positions out. The
 * last test sends the posted content and delete intents to AcknowledgeNotificationsRequestReceiver
 * and checks which screen each one opens and what it acknowledges or clears.
 */
package com.beldelin.webeoc.mobi.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.library.data_managers.MessageMgr;
import com.beldelin.webeoc.mobi.library.data_managers.UnreadMessageMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.UnreadMessage;
import com.beldelin.webeoc.mobi.message_list.MessageListActivity;
import com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The ordered SEND_LOCAL_NOTIFICATIONS broadcast becomes status-bar notifications, screens in front
 * narrow it, and the notifications' intents acknowledge and open.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsTest {

    /**
     * Action of the ordered broadcast that posts the notifications; the tests send it directly.
     */
    private static final String SEND_LOCAL_NOTIFICATIONS = "com.intermedix.connect.SEND_LOCAL_NOTIFICATIONS";
    /**
     * Prefix shared by the extra keys the receiver reads, such as the account, position and
     * message ids.
     */
    private static final String PREFIX = "com.beldelin.webeoc.mobi.notification_broadcast_receiver.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private Account account;
    private long operations;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        account = TestSupport.saveAccount(app, "County", "http://127.0.0.1:1/", "jdoe", "secret", "Operations", "Planning");
        operations = account.getPositions().get(0).getLocalID();
        JSONObject flood = new JSONObject("{\"id\":\"n1\",\"title\":\"Flood warning\",\"fields\":\"{}\",\"incident\":\"Flood\","
                + "\"dataid\":5,\"displayviewid\":11}");
        MessageMgr.addMessage(MessageMgr.parsePositionTargetedMessage(flood, "Operations", account, app), app);
        MessageMgr.addMessage(MessageMgr.parsePositionTargetedMessage(flood, "Planning", account, app), app);
        // put changes the same JSON object, but the two position messages are already stored, so
        // this only adds a third, account-wide message with its own id and title.
        MessageMgr.addMessage(MessageMgr.parseUserTargetedMessage(flood.put("id", "n3").put("title", "Briefing"), account), app);
    }

    /** Sends the broadcast as the refresh does at the end of an account's notifications. */
    private Notification announce() {
        app.sendOrderedBroadcast(new Intent(SEND_LOCAL_NOTIFICATIONS)
                .putExtra(PREFIX + "account_id", account.getLocalID()), null);
        // Idling the main looper lets the ordered broadcast reach its receivers before the manager
        // is queried.
        shadowOf(Looper.getMainLooper()).idle();
        // An account's summary is posted with the account's local id, cast to int, as its
        // notification id.
        return shadowOf(manager).getNotification((int) account.getLocalID());
    }

    /** Stores a notification text for Operations and sends its broadcast, as a push does. */
    private Notification announceText() {
        UnreadMessage unread = new UnreadMessage();
        unread.setTitle("Road closed");
        unread.setText("Route 9");
        unread.setPositionId(operations);
        unread.setAccountId(account.getLocalID());
        // The stored text's id is used both as the broadcast's message id and as the id of the
        // posted notification.
        long textId = UnreadMessageMgr.add(unread, app);
        // The text flag makes the receiver post this one text rather than the account summary.
        app.sendOrderedBroadcast(new Intent(SEND_LOCAL_NOTIFICATIONS)
                .putExtra(PREFIX + "message_id", textId).putExtra(PREFIX + "position_id", operations)
                .putExtra(PREFIX + "account_id", account.getLocalID())
                .putExtra("com.intermedix.connect.NOTIFICATION_TEXT_MESSAGE", true), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Texts are posted under the "notification_text" tag with the text's id, so they do not
        // replace the summary posted under the account id.
        return shadowOf(manager).getNotification("notification_text", (int) textId);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void accountAndTextNotificationsCarryTheAcknowledgeIntentsAndSettings() throws Exception {
        // commit writes synchronously, so both preferences are in place before the broadcast is
        // handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("NOTIFICATION_VIBRATE", true).putBoolean("NOTIFICATION_SOUND", true).commit();
        Notification summary = announce();

        assertEquals("County", summary.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3 new messages", text(summary));
        // With vibration on, the pattern is {1000, 1000}; with sound on and no ringtone chosen,
        // the default notification sound is used.
        assertArrayEquals(new long[]{1000, 1000}, summary.vibrate);
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, summary.sound);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_ringtone", "content://media/7").commit();
        // Once a ringtone URI is stored, the next summary plays it in place of the default.
        assertEquals("content://media/7", announce().sound.toString());
        Intent open = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(AcknowledgeNotificationsRequestReceiver.class.getName(), open.getComponent().getClassName());
        assertEquals(account.getLocalID(), open.getLongExtra("account_id", 0));
        // Tapping the summary goes through the acknowledge receiver, and OPEN_ACTIVITY_KEY tells
        // that receiver to open the account's positions list.
        assertEquals(AcknowledgeNotificationsRequestReceiver.ACCOUNT_POSITION_LIST_KEY,
                open.getStringExtra(AcknowledgeNotificationsRequestReceiver.OPEN_ACTIVITY_KEY));
        Intent dismiss = shadowOf(summary.deleteIntent).getSavedIntent();
        assertEquals(account.getLocalID(), dismiss.getLongExtra("account_id", 0));
        // Dismissing sends the same account id but no screen to open, so it only acknowledges.
        assertFalse(dismiss.hasExtra(AcknowledgeNotificationsRequestReceiver.OPEN_ACTIVITY_KEY));

        Notification text = announceText();
        assertEquals("Road closed", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Route 9", text(text));
        Intent openText = shadowOf(text.contentIntent).getSavedIntent();
        // The content intent carries the text's id, which resolves back to the stored "Road
        // closed" text.
        assertEquals(UnreadMessageMgr.get(openText.getLongExtra("message_id", 0), app).getTitle(), "Road closed");
        assertTrue(openText.getBooleanExtra(AcknowledgeNotificationsRequestReceiver.NOTIFICATION_TEXT_MESSAGE, false));
    }

    /**
     * The host hands the broadcast to the screen's receiver first (it has the higher priority);
     * the screen stops it and sends it again with its positions left out.
     */
    private Notification announceTo(Activity screen) {
        // Calls the screen's receiver directly, found as the registered receiver whose class is
        // nested in the screen's class, instead of sending a real ordered broadcast.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver().getClass().getEnclosingClass() == screen.getClass()) {
                wrapper.getBroadcastReceiver().onReceive(screen, new Intent(SEND_LOCAL_NOTIFICATIONS)
                        .putExtra(PREFIX + "account_id", account.getLocalID()));
            }
        }
        // Idling lets the re-sent broadcast, now without the screen's positions, reach the
        // notification receiver.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification((int) account.getLocalID());
    }

    @Test
    public void screensInFrontLeaveTheirPositionsOut() {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class).putExtra("position_id", operations)).setup().get();
        // The message list is open on Operations, so that position's message is left out: 3 - 1 =
        // 2.
        assertEquals("2 new messages", text(announceTo(list)));

        MobilePositionsListActivity overview = Robolectric.buildActivity(MobilePositionsListActivity.class).setup().get();
        // The overview leaves out both positions, so only the account-wide message is counted, and
        // the text switches to the singular.
        assertEquals("1 new message", text(announceTo(overview)));
    }

    private void addUpdate() throws Exception {
        MessageMgr.addMessage(MessageMgr.parseUserTargetedMessage(new JSONObject("{\"id\":\"n5\",\"title\":\"Update\","
                + "\"fields\":\"{}\",\"incident\":\"Flood\",\"dataid\":5,\"displayviewid\":11}"), account), app);
    }

    /** The message list started over the positions overview, as a notification opens it. */
    private Intent openedMessageList() {
        // The two opened screens are taken in whichever order they were recorded; one must be the
        // positions overview, and the other is returned.
        Intent first = shadowOf(app).getNextStartedActivity();
        Intent second = shadowOf(app).getNextStartedActivity();
        Intent messages = first.getComponent().getClassName().equals(MessageListActivity.class.getName()) ? first : second;
        assertEquals(MobilePositionsListActivity.class.getName(), (messages == first ? second : first).getComponent().getClassName());
        return messages;
    }

    @Test
    public void acknowledgeIntentsAcknowledgeAndOpenTheScreens() throws Exception {
        // Several messages open the positions overview.
        announce().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // With three messages the tap opens the overview; acknowledging clears the unacknowledged
        // count but leaves all three unread.
        assertEquals(MobilePositionsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MessageMgr.getUnacknowledgedCountForAccount(account.getLocalID(), app));
        assertEquals(3, MessageMgr.getUnreadCount(app));

        // A single new message for a position opens its message list on that message.
        MessageMgr.addMessage(MessageMgr.parsePositionTargetedMessage(new JSONObject("{\"id\":\"n4\",\"title\":\"Levee\","
                + "\"fields\":\"{}\",\"incident\":\"Flood\",\"dataid\":5,\"displayviewid\":11}"), "Planning", account, app), app);
        // After the earlier tap only the new message is unacknowledged; it is the fourth stored,
        // so the list opens on Planning with message id 4.
        announce().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent messages = openedMessageList();
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(account.getPositions().get(1).getLocalID(), messages.getLongExtra("position_id", 0));
        assertEquals(4, messages.getLongExtra("com.beldelin.webeoc.mobi.message_list.message_id", 0));
        assertEquals(0, MessageMgr.getUnacknowledgedCountForAccount(account.getLocalID(), app));

        // Dismissing acknowledges without opening anything.
        addUpdate();
        // The account-wide update is acknowledged by dismissing alone, and a null next activity
        // shows that nothing was opened.
        announce().deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageMgr.getUnacknowledgedCountForAccount(account.getLocalID(), app));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A text opens the message list of its position; the account's texts are cleared.
        announceText().contentIntent.send();
        // The text's content intent opens the Operations message list flagged as started from a
        // notification, and it clears the account's stored texts down to 0.
        shadowOf(Looper.getMainLooper()).idle();
        Intent textList = openedMessageList();
        assertEquals(operations, textList.getLongExtra("position_id", 0));
        assertTrue(textList.getBooleanExtra(MessageListActivity.NOTIFICATION_START, false));
        assertEquals(0, UnreadMessageMgr.getUnreadCount(app));

        // Without extras every account's messages are acknowledged.
        addUpdate();
        // An intent with no extras acknowledges the messages of every account, including the
        // update just added.
        new AcknowledgeNotificationsRequestReceiver().onReceive(app, new Intent());
        assertEquals(0, MessageMgr.getUnacknowledgedCountForAccount(account.getLocalID(), app));
    }
}
