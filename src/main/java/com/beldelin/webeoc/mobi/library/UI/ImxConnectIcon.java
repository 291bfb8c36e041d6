package com.beldelin.webeoc.mobi.library.UI;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The launcher icon of the app.
 */
public class ImxConnectIcon {

    /**
     * Shows the count on the launcher icon where the launcher supports badges; 0 removes it.
     */
    public static void setBadge(int count, Context context) {
        ShortcutBadger.applyCount(context, count);
    }
}
