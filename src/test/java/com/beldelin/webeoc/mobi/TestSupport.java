package com.beldelin.webeoc.mobi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.database.MobiDBOpenHelper;
import com.beldelin.webeoc.mobi.library.operations.ProvisionOperation;
import com.beldelin.webeoc.mobi.library.volley.VolleySingleton;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import stubserver.EocServer;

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

    /** Starts the server stand-in on a free loopback port with the example data. */
    public static EocServer startServer() throws Exception {
        return startServer(false);
    }

    /** The same, serving https with the key that the test JVM trusts when asked. */
    public static EocServer startServer(boolean https) throws Exception {
        return new EocServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/example-data.json")),
                StandardCharsets.UTF_8)), 0, https ? Paths.get("stubs/server/server.p12") : null);
    }

    /** Runs the main looper, where Volley delivers replies, until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    /** Lays the window out at phone size, so lists create their rows. */
    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The binding of an activity's content view. */
    public static <T extends ViewDataBinding> T binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Clicks the row of a list that shows the text. */
    public static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (showsText(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether the view or one below it shows the text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Adds an account against the server through the app's provisioning, as the account screen does. */
    public static Account provisionedAccount(Context context, EocServer server, String user, String password,
                                             String... positions) throws Exception {
        Account account = saveAccount(context, user + "@county", server.getUrl(), user, password, positions);
        final boolean[] done = {false};
        new ProvisionOperation(account, context, new ProvisionOperation.ProvisionOperationListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String errorMesssage) {
                throw new AssertionError(errorMesssage);
            }
        }).doOperation();
        idleUntil(() -> done[0]);
        return AccountMgr.getAccount(account.getLocalID(), context);
    }

    /** A column of an account's row as stored. */
    public static String rawColumn(Context context, String column, long accountId) {
        Cursor row = MobiDBOpenHelper.getInstance(context).getDb().rawQuery(
                "SELECT " + column + " FROM Account WHERE _id = ?", new String[]{Long.toString(accountId)});
        row.moveToFirst();
        String value = row.getString(0);
        row.close();
        return value;
    }

    /**
     * Gives the device a launcher that takes badge counts the standard way, so the app's badge
     * updates can be seen as broadcasts.
     */
    public static void installBadgeLauncher(Context context) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "test.launcher";
        launcher.activityInfo.name = "test.launcher.BadgeReceiver";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
    }

    /** The badge count last sent to the launcher, or -1. */
    public static int lastBadgeCount(Application app) {
        int count = -1;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    /** Runs a started service's work on a thread of its own, as the host does, idling the main looper meanwhile. */
    public static void runOnWorker(Runnable work) throws Exception {
        Thread worker = new Thread(work);
        worker.start();
        idleUntil(() -> !worker.isAlive());
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{MobiDBOpenHelper.class, VolleySingleton.class, AccountCredentials.class}) {
            Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof MobiDBOpenHelper) {
                ((MobiDBOpenHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
    }
}
