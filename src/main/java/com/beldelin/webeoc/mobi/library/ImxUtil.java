/*
 * A static null-or-empty string check; the private constructor prevents instances.
 */
package com.beldelin.webeoc.mobi.library;

import android.support.annotation.Nullable;

public class ImxUtil {
    private ImxUtil() {
    }

    public static boolean isEmptyOrNull(@Nullable final String value) {
        return value == null || value.isEmpty();
    }


}
