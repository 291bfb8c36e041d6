package com.beldelin.webeoc.mobi.app_settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.beldelin.webeoc.mobi.R;

/**
 * Edits the notification preferences (vibrate, sound, ringtone) in the default shared preferences,
 * under the keys the notification code reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
