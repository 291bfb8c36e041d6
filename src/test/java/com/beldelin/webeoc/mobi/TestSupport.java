package com.beldelin.webeoc.mobi;

import android.content.Context;

import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.database.MobiDBOpenHelper;
import com.beldelin.webeoc.mobi.library.volley.VolleySingleton;

import java.lang.reflect.Field;

/**
 * Helpers shared by the tests. Robolectric gives each test a new application but keeps the app's
 * process-wide singletons, so they are dropped before each test.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Stores an account as the account screen does once the server accepted it. The database is
     * opened first, as the app's screens do before any save, which makes the password key.
     */
    public static Account saveAccount(Context context, String name, String url, String user, String password,
                                      String... positions) {
        MobiDBOpenHelper.getInstance(context);
        Account account = new Account();
        account.setDisplayName(name);
        account.setUrl(url);
        account.setUsername(user);
        account.setPassword(password);
        account.setSessionToken("");
        for (String title : positions) {
            account.getPositions().add(new Position(title));
        }
        AccountMgr.save(account, context);
        return AccountMgr.getAccount(account.getLocalID(), context);
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{MobiDBOpenHelper.class, VolleySingleton.class, AccountCredentials.class}) {
            Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
