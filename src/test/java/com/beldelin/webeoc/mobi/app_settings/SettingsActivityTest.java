/*
 * Drives the settings screen by clicking its preference rows. The first two rows turn on vibrate
 * and sound, and after that the third row becomes enabled. The third row opens the system ringtone
 * picker, and the picked URI comes back through the activity result. Every value is read back from
 * the default shared preferences under the keys asserted here.
 */
package com.beldelin.webeoc.mobi.app_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storesVibrateSoundAndRingtoneUnderTheNotificationKeys() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The ringtone row starts disabled and only becomes enabled once the first two rows have
        // been turned on.
        assertFalse(settings.getPreferenceScreen().getPreference(2).isEnabled());

        // Positions are row indexes in the preference list; rows 0 and 1 are the two toggles, and
        // a null view is accepted by performItemClick.
        settings.getListView().performItemClick(null, 0, 0);
        settings.getListView().performItemClick(null, 1, 1);
        assertTrue(prefs.getBoolean("NOTIFICATION_VIBRATE", false));
        assertTrue(prefs.getBoolean("NOTIFICATION_SOUND", false));
        assertTrue(settings.getPreferenceScreen().getPreference(2).isEnabled());

        // Row 2 is the ringtone row now enabled; clicking it starts the picker for a result rather
        // than changing a value directly.
        settings.getListView().performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri chime = Uri.parse("content://media/internal/audio/media/7");
        // receiveResult passes the picker's answer into onActivityResult as the system would; the
        // URI is any media content URI, stored back as its string form.
        shadowOf(settings).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chime));
        assertEquals(chime.toString(), prefs.getString("notification_ringtone", ""));
    }
}
