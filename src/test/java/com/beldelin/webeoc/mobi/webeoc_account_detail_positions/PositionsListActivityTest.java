/*
 * Checks the position picker against a local EocServer. It must list the positions the server
 * gives the account's user, refetch on refresh, and keep the account's selection when recreated
 * during a fetch. It must also show an error dialog when the login is refused or the server cannot
 * be reached. Each picker is built from PositionsListActivity.newInstance with an unsaved Account.
 * Fetches finish off the test thread, so every test waits with idleUntil for an adapter count or a
 * dialog.
 */
package com.beldelin.webeoc.mobi.webeoc_account_detail_positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.TestSupport;
import com.beldelin.webeoc.mobi.databinding.ActivityPositionsListBinding;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.EocServer;

@RunWith(RobolectricTestRunner.class)
public class PositionsListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EocServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only URL, user name and password are set, because the picker logs in with these to fetch
     * positions. Passing wrong makes EocServer refuse that login.
     */
    private Account account(String password) {
        Account account = new Account();
        account.setUrl(server.getUrl());
        account.setUsername("jdoe");
        account.setPassword(password);
        return account;
    }

    @Test
    public void listsTheUsersPositionsAndRefreshRefetches() throws Exception {
        PositionsListActivity picker = Robolectric.buildActivity(PositionsListActivity.class,
                PositionsListActivity.newInstance(account("secret"), app)).setup().get();
        ActivityPositionsListBinding list = TestSupport.binding(picker);
        // The count of 3 comes from the user's positions in the data that TestSupport.startServer
        // loads.
        TestSupport.idleUntil(() -> list.positionList.getAdapter().getItemCount() == 3);

        // The user's positions on the server are replaced with two titles, so a refetch must
        // shrink the list from 3 rows to 2, with Medical second.
        server.setUserPositions("jdoe", new JSONArray().put("Operations").put("Medical"));
        list.getViewModel().onRefreshListener.onRefresh();
        // isLoading is read right after onRefresh, before the fetch answers, so it must already be
        // true.
        assertTrue(list.getViewModel().isLoading.get());
        TestSupport.idleUntil(() -> list.positionList.getAdapter().getItemCount() == 2);
        assertEquals("Medical", list.getViewModel().recyclerViewAdapter.getItems().get(1).getPosition().getTitle());
        // No dialog means the refetch raised no error.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pickerRecreatedWhileFetchingKeepsTheAccountsSelection() throws Exception {
        Account account = account("secret");
        account.getPositions().add(new Position("Planning"));
        ActivityController<PositionsListActivity> controller;
        // EocServer's handle method is synchronized on the server, so holding its monitor blocks
        // every answer. The recreate therefore happens while the first fetch waits, and the new
        // instance must still start from the account's selection.
        synchronized (server) { // holds the server's answers: the first fetch is still running
            controller = Robolectric.buildActivity(PositionsListActivity.class,
                    PositionsListActivity.newInstance(account, app)).setup();
            controller.recreate();
        }
        PositionsViewModel model = TestSupport.<ActivityPositionsListBinding>binding(controller.get()).getViewModel();
        TestSupport.idleUntil(() -> model.recyclerViewAdapter.getItemsCount() == 3);
        // Exactly one position, Planning, which the account brought in, must be selected. The
        // recreate must neither drop it nor select any of the fetched titles.
        assertEquals(1, model.getSelectedPositions().size());
        assertEquals("Planning", model.getSelectedPositions().get(0).getTitle());
    }

    @Test
    public void serverRefusalAndUnreachableServerShowTheErrorDialog() throws Exception {
        Robolectric.buildActivity(PositionsListActivity.class, PositionsListActivity.newInstance(account("wrong"), app)).setup();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.invalid_username_or_password)));

        // Stopping the server makes the second fetch fail to connect. ShadowDialog.reset clears
        // the first dialog, so the wait below ends only on a new one.
        server.stop();
        ShadowDialog.reset();
        Robolectric.buildActivity(PositionsListActivity.class, PositionsListActivity.newInstance(account("secret"), app)).setup();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(TestSupport.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.a_connection_could_not_be_made_to_the_instance)));
    }
}
