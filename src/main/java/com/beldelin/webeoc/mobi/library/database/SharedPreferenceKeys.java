/*
 * Key names for values kept in SharedPreferences. The vibrate and sound keys are read as booleans
 * that default to false when error notifications are built.
 */
package com.beldelin.webeoc.mobi.library.database;

public class SharedPreferenceKeys {
    public static final String DEVICE_ID = "DEVICE_ID";

    public static final String DEVICE_DESCRIPTION = "DEVICE_DESCRIPTION";

    public static final String PUSH_DEVICE_ID_VERSION = "DEVICE_PUSH_ID_VERSION";

    public static final String PUSH_DEVICE_ID = "DEVICE_PUSH_ID";

    public static final String ACCOUNT_KEY = "ACCOUNT_KEY";

    public static final String ENCRYPTION_KEY = "com.beldelin.webeoc.mobi.encryption_key";

    public static final String NOTIFICATION_VIBRATE = "NOTIFICATION_VIBRATE";

    public static final String NOTIFICATION_SOUND = "NOTIFICATION_SOUND";

    public static final String NOTIFICATION_RINGTONE = "notification_ringtone";
}
