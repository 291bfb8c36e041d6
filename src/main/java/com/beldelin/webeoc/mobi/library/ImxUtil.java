package com.beldelin.webeoc.mobi.library;

import android.support.annotation.Nullable;

public class ImxUtil {
    private ImxUtil() {
    }

    /**
     * Whitespace-only strings count as non-empty.
     */
    public static boolean isEmptyOrNull(@Nullable final String mString) {
        return mString == null || mString.isEmpty();
    }


}
