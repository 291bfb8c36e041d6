/*
 * Shows the messages of one position as a searchable list. A tapped message opens either a local
 * detail screen or, after a server permission check and a single sign-on token request, a web view
 * of the message. Deletions are applied to the list at once but only committed when their undo
 * snackbar goes away without the undo action. The view model built in createViewModel holds the
 * list state and calls back into this activity through MessageListViewModelListener. Two receivers
 * are registered in onResume and unregistered in onPause, so broadcasts are only handled while the
 * screen is in the foreground.
 */
package com.beldelin.webeoc.mobi.message_list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginActivity;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageListBinding;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.UI.DividerItemDecoration;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_managers.AccountMgr;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.operations.SsoTokenOperation;
import com.beldelin.webeoc.mobi.library.operations.ViewPermissionOperation;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;
import com.beldelin.webeoc.mobi.library.view_model.ViewModelActivity;
import com.beldelin.webeoc.mobi.message_detail.MessageDetailActivity;
import com.beldelin.webeoc.mobi.message_webview.DisplayWebViewActivity;
import com.beldelin.webeoc.mobi.services.GetNotificationsIntentService;
import com.beldelin.webeoc.mobi.services.NotificationBroadcastNotifier;
import com.beldelin.webeoc.mobi.services.SendLocalNotificationsBroadcastReceiver;

public class MessageListActivity extends ViewModelActivity
        implements MessageListViewModelListener, SearchView.OnQueryTextListener {

    public static final String NOTIFICATION_START = "com.beldelin.webeoc.Message_List_Activity.notification_start";

    static {
        // Lets AppCompat inflate vector drawables referenced from resources, which must be
        // switched on before any view using them is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private SearchView mSearchView;
    private ActivityMessageListBinding mBinding;
    /**
     * True from the moment a delete snackbar is shown until its onDismissed runs; while true, a
     * deletion is pending and can still be undone.
     */
    private boolean mIsDeleteMessVisible;
    private MessageListViewModel mViewModel;
    private Snackbar mDeleteSnackbar;
    /**
     * Position whose messages are listed, taken from the launch extras; 0 when the extra is
     * absent. It is also passed on to the detail and web view screens.
     */
    private long mPositionID = 0;
    private NotificationReceiver mNotificationReceiver;
    private SendLocalNotificationsBroadcastReceiver mSendLocalNotificationsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The position ID is read before super.onCreate, because createViewModel hands this field
        // to the view model, and mViewModel is already used a few lines below.
        mPositionID = bundle.getLong(Constants.POSITION_ID, 0);
        long messageID = bundle.getLong(Constants.KEY_MESSAGE_ID, 0);
        // Either a message ID above 0 or the explicit flag counts as a start from a notification.
        boolean startedFromNotification = bundle.getBoolean(NOTIFICATION_START, false);
        super.onCreate(savedInstanceState);
        mBinding = setContentView(R.layout.activity_message_list, ActivityMessageListBinding.class);
        RecyclerView recyclerView = mBinding.messageList;
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        mBinding.setViewModel(mViewModel);

        // Intercepts local notifications once and re-sends them, excluding the position shown here.
        mSendLocalNotificationsBroadcastReceiver = new SendLocalNotificationsBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                // The REBROADCASTED_KEY extra marks the copy this receiver sent itself. When that
                // copy comes back, it is let through untouched, so each broadcast is intercepted
                // at most once and never loops.
                if (b == null || !b.containsKey(Constants.REBROADCASTED_KEY)) {
                    abortBroadcast();
                    // The copy carries the local ID of the position on screen, so that position
                    // can be left out when the re-sent broadcast is handled.
                    intent.putExtra(SendLocalNotificationsBroadcastReceiver.EXCLUDED_POSITION_ID, mViewModel.getPosition().getLocalID());
                    intent.putExtra(Constants.REBROADCASTED_KEY, "rebroadcasted");
                    sendOrderedBroadcast(intent, null);
                }
            }
        };

        // With no message ID and no flag, the list opens normally; otherwise the view model
        // handles the message that led here.
        if (messageID > 0 || startedFromNotification) {
            mViewModel.onActivityStartFromNotification(messageID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter("com.intermedix.connect.SEND_LOCAL_NOTIFICATIONS");
        intentFilter.setPriority(1);
        // Registered here and unregistered in onPause; the two calls must stay paired, or the
        // receiver leaks or unregistration throws.
        registerReceiver(mSendLocalNotificationsBroadcastReceiver, intentFilter);

        IntentFilter notificationIntentFilter = new IntentFilter();
        notificationIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntentFilter.addAction(Constants.ACTION_NOTIFICATION_BROADCAST_SYNC_COMPLETE);
        notificationIntentFilter.addAction(Constants.ACTION_NOTIFICATION_BROADCAST_MESSAGE_ADDED);
        // A new receiver instance is created on each resume. The previous one was removed in
        // onPause, so only one is active at a time.
        mNotificationReceiver = new NotificationReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, notificationIntentFilter);
    }

    @Override
    protected void onPause() {
        // Clears the loading state so it is not left showing while the screen is in the
        // background.
        mViewModel.setMessageLoading(false);
        unregisterReceiver(mSendLocalNotificationsBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
        super.onPause();
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable ViewModel.InstanceState savedInstanceState) {
        // Keeps a typed reference to the view model for this class's own use, and returns the same
        // instance to the base class.
        mViewModel = new MessageListViewModel(mPositionID, this, savedInstanceState, this);
        return mViewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message_list, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnQueryTextListener(this);

        // Once a password is stored for the account, the log-in action is hidden, since it only
        // leads to the credentials screen.
        if (mViewModel.isPasswordProvided()) {
            menu.findItem(R.id.action_log_in).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = true;

        switch (id) {
            case R.id.action_log_in:
                onEnterCredentials(mViewModel.getAccount());
                break;
            case R.id.action_launch_webeoc:
                makeSsoTokenRequestForWebEocAccess();
                break;
            case android.R.id.home:
                // Up navigation ends the screen with RESULT_CANCELED instead of moving to a parent
                // activity.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_MESSAGE_UPDATE comes from the detail and web views, and REQUEST_CREDENTIALS from
        // the credentials login.
        if (requestCode == Constants.RESULT_MESSAGE_UPDATE) {
            // Only a RESULT_OK reply carries the extras read below; any other result code leaves
            // the list as it is.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                long deletedMessageID = bundle.getLong(Constants.KEY_DELETED_MESSAGE_ID, 0);
                long[] readMessages = bundle.getLongArray(Constants.KEY_READ_MESSAGES_ID);
                long readMessageID = bundle.getLong(Constants.KEY_READ_MESSAGE_ID, 0);

                // The message is only removed from the displayed list here. It is deleted for good
                // when the snackbar is dismissed without undo.
                if (deletedMessageID > 0) {
                    mViewModel.removeMessageFromList(deletedMessageID);
                    showMessageDeletedMessage(deletedMessageID, mViewModel.getPosition().getAccountID());
                }

                // Read IDs can come back both as an array and as a single ID, and both are
                // applied. For example, an array {4, 7} and a single ID 9 mark three messages as
                // read.
                if (readMessages != null && readMessages.length > 0) {
                    mViewModel.setMessagesRead(readMessages);
                }

                if (readMessageID > 0) {
                    mViewModel.setMessagesRead(new long[]{readMessageID});
                }
            }
        } else if (requestCode == Constants.REQUEST_CREDENTIALS) {
            // RESULT_CREDENTIALS_SAVED means the login succeeded, so messages are refreshed. Any
            // other result only clears the updating indicator.
            if (resultCode == Constants.RESULT_CREDENTIALS_SAVED) {
                Intent notificationIntent = GetNotificationsIntentService.createMessagesRefreshIntent(this);
                startService(notificationIntent);
            } else {
                // The updating indicator was turned on before the credentials screen opened; with
                // no saved credentials, no refresh follows that would clear it.
                mViewModel.isUpdating.set(false);
            }
        }
    }

    @Override
    public void onMessageClick(Message message, Account account) {

        // The local detail screen is used whenever the web path cannot apply: web requests are
        // turned off after an earlier timeout, the server version check fails, or no password is
        // stored.
        if (mViewModel.getSkipWebRequest() || !mViewModel.isWebEocFullImxConn1_1Version() || !mViewModel.isPasswordProvided()) {
            openDetailView(message.getLocalID());
        } else {

            // A message with no plugin ID (0 or below) needs a view permission check before any
            // token is requested; otherwise a token is requested straight away.
            if (message.getMessagePluginID() <= 0) {
                checkViewPermission(account, message);
            } else {
                SsoTokenOperation ssoTokenOperation =
                        new SsoTokenOperation(
                                account,
                                mViewModel.getPosition(),
                                this,
                                new SsoTokenOperation.SsoTokenOperationListener() {
                                    @Override
                                    public void onError(String errorMessage) {
                                        // A token failure falls back to the local detail screen,
                                        // so a tap always opens some view of the message.
                                        openDetailView(message.getLocalID());
                                    }

                                    @Override
                                    public void onSuccess(String token) {
                                        openDisplayWebView(message, account.getUrl(), token);
                                    }
                                });
                ssoTokenOperation.doOperation();
            }
        }
    }

    @Override
    public void onItemSelected(boolean showContextMenu) {
        final Activity activity = this;
        // An action mode is started on every selection change, and the callback decides whether to
        // keep it.
        startSupportActionMode(new android.support.v7.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
                boolean handled = true;
                if (showContextMenu) {
                    // A pending deletion is committed before the new contextual menu appears,
                    // because dismissing the snackbar this way counts as a dismissal without undo.
                    if (mIsDeleteMessVisible) {
                        mDeleteSnackbar.dismiss();
                    }

                    activity.getMenuInflater().inflate(R.menu.menu_contextual_messages_actions, menu);
                } else {
                    // When no context menu is wanted, the mode is closed at once.
                    // onDestroyActionMode then clears the selection.
                    mode.finish();
                    handled = false;
                }

                return handled;
            }

            @Override
            public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
                boolean handled = true;

                switch (item.getItemId()) {
                    case R.id.action_delete_notifications:
                        // The selected messages leave the list now and are deleted when the
                        // snackbar is dismissed. The count sets the plural text of the snackbar.
                        int removedSize = mViewModel.removedSelectedMessages();
                        showMessagesDeletedMessage(removedSize, mViewModel.getPosition().getAccountID());
                        mode.finish();
                        break;
                    default:
                        handled = false;
                        break;
                }

                return handled;
            }

            @Override
            public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
                // Runs however the mode ends, whether after a delete, on back, or through the
                // early finish, so no selection is left behind.
                mViewModel.unSelectMessages();
            }
        });
    }

    @Override
    public void onRefreshMessages() {
        Intent notificationIntent = GetNotificationsIntentService.createMessagesRefreshIntent(this);
        startService(notificationIntent);
    }

    @Override
    public void onEnterCredentials(Account account) {
        // CredentialsLoginActivity receives an intent back to this screen; its result comes back
        // to onActivityResult under REQUEST_CREDENTIALS.
        Intent intent = CredentialsLoginActivity.newInstance(account.getLocalID(), this, new Intent(this, MessageListActivity.class));
        startActivityForResult(intent, Constants.REQUEST_CREDENTIALS);
    }

    @Override
    public void onSetSearchQuery(String query) {
        // The search view exists only after onCreateOptionsMenu has run; before that, the query is
        // not shown.
        if (mSearchView != null) {
            mSearchView.setIconified(false);
            // Setting the text without submitting fires onQueryTextChange, which passes the query
            // on to the view model's filter.
            mSearchView.setQuery(query, false);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        mViewModel.setFilterText(newText);
        return true;
    }


    private void makeSsoTokenRequestForWebEocAccess() {
        Position position = mViewModel.getPosition();
        // The account is loaded from storage by the position's account ID instead of being taken
        // from the view model.
        final Account account = AccountMgr.getAccount(position.getAccountID(), this);
        SsoTokenOperation ssoTokenOperation = new SsoTokenOperation(account, position, this,
                new SsoTokenOperation.SsoTokenOperationListener() {
                    @Override
                    public void onError(String message) {
                        // A timeout becomes an empty text, which showErrorMessage replaces with
                        // the generic connection message. Any other error text is shown as
                        // received.
                        String errorText = message.equals(WebEOCResponse.TIME_OUT_ERROR) ? "" : message;
                        showErrorMessage(errorText);
                    }

                    @Override
                    public void onSuccess(String token) {
                        startWebIntent(account, token);
                    }
                });
        ssoTokenOperation.doOperation();
    }

    private void checkViewPermission(final Account account, final Message message) {
        final Activity activity = this;
        ViewPermissionOperation viewPermissionOperation = new ViewPermissionOperation(account, message.getDisplayViewID(), this,
                new ViewPermissionOperation.ViewPermissionOperationListener() {
                    @Override
                    public void onError(String errorMessage) {
                        // After a timeout, web requests are skipped on later taps, so the next
                        // message opens the local detail screen straight away.
                        if (errorMessage.equals(WebEOCResponse.TIME_OUT_ERROR)){
                            mViewModel.setSkipWebRequest(true);
                        }
                        openDetailView(message.getLocalID());
                    }

                    @Override
                    public void onSuccess(boolean hasPermission) {
                        // Only with view permission is a token requested. Without it, or on a
                        // token error, the local detail screen opens.
                        if (hasPermission) {
                            SsoTokenOperation.SsoTokenOperationListener ssoTokenOperationListener =
                                    new SsoTokenOperation.SsoTokenOperationListener() {
                                        @Override
                                        public void onError(String errorMessage) {
                                            openDetailView(message.getLocalID());
                                        }

                                        @Override
                                        public void onSuccess(String token) {
                                            openDisplayWebView(message, account.getUrl(), token);
                                        }
                                    };

                            SsoTokenOperation ssoTokenOperation =
                                    new SsoTokenOperation(account, mViewModel.getPosition(), activity, ssoTokenOperationListener);
                            ssoTokenOperation.doOperation();
                        } else {
                            openDetailView(message.getLocalID());
                        }
                    }
                });
        viewPermissionOperation.doOperation();
        // Shows the updating indicator while the requests run. openDetailView and
        // openDisplayWebView each clear it when the flow ends.
        mViewModel.isUpdating.set(true);
    }

    private void startWebIntent(Account account, String ssoToken) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        // The address is built by plain joining: account URL, then SSO_TOKEN_URL, then the token,
        // opened with ACTION_VIEW outside the app.
        webIntent.setData(Uri.parse(account.getUrl() + Constants.SSO_TOKEN_URL + ssoToken));
        startActivity(webIntent);
    }

    private void openDetailView(long messageID) {
        // Clears the indicator that was set while a permission or token request ran.
        mViewModel.isUpdating.set(false);
        String searchFilter = "";
        if (mSearchView != null) {
            // The current search text is passed on to the detail screen, empty when no search view
            // exists yet.
            searchFilter = mSearchView.getQuery().toString();
        }
        Intent intent = MessageDetailActivity.newInstance(messageID, mPositionID, searchFilter, this);
        // The detail screen and the web view both use RESULT_MESSAGE_UPDATE as request code, so
        // onActivityResult handles their replies on one path.
        startActivityForResult(intent, Constants.RESULT_MESSAGE_UPDATE);
    }

    private void openDisplayWebView(Message message, String accountUrl, String token) {
        mViewModel.isUpdating.set(false);

        Intent intent = DisplayWebViewActivity.newInstance(accountUrl, token, message, mPositionID, this);
        startActivityForResult(intent, Constants.RESULT_MESSAGE_UPDATE);
    }

    private void showMessagesDeletedMessage(int removedSize, final long accountId) {

        // The count picks the plural form and also fills in the number. For example, 3 gives the
        // plural text with 3 in it.
        String message = getResources().getQuantityString(R.plurals.messages_deleted, removedSize, removedSize);
        mDeleteSnackbar = Snackbar.make(mBinding.getRoot(), message, Snackbar.LENGTH_LONG);
        mDeleteSnackbar.setAction(R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo puts the removed messages back into the list. The dismissal that follows
                // has DISMISS_EVENT_ACTION, so nothing is deleted.
                mViewModel.addRemovedMessagesBack();
            }
        });
        mDeleteSnackbar.addCallback(new Snackbar.Callback() {

            @Override
            public void onDismissed(Snackbar snackbar, int event) {

                switch (event) {

                    case Snackbar.Callback.DISMISS_EVENT_ACTION:
                        break;

                    // Every other way of ending, such as a timeout, a swipe, a replacing snackbar
                    // or an explicit dismiss, commits the deletion and broadcasts that messages of
                    // this account were deleted.
                    default:
                        mViewModel.deleteSelectedMessages();
                        NotificationBroadcastNotifier notifier = new NotificationBroadcastNotifier(snackbar.getContext());
                        notifier.notifyMessagesDeleted(accountId);
                        break;
                }

                // Cleared on every dismissal, undone or committed, so onCreateActionMode only
                // dismisses a snackbar that is still pending.
                mIsDeleteMessVisible = false;
            }
        });
        mDeleteSnackbar.show();
        mIsDeleteMessVisible = true;
    }

    /**
     * Single-message version of showMessagesDeletedMessage for a deletion reported by the detail
     * or web view screen; it deletes by message ID instead of deleting the selection.
     */
    private void showMessageDeletedMessage(final long messageID, final long accountId) {

        // A count of 1 picks the singular form of the same plural text.
        String message = getResources().getQuantityString(R.plurals.messages_deleted, 1, 1);

        mDeleteSnackbar = Snackbar.make(mBinding.getRoot(), message, Snackbar.LENGTH_LONG);
        mDeleteSnackbar.setAction(R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewModel.addDeletedMessageBackToList();
            }
        });
        mDeleteSnackbar.addCallback(new Snackbar.Callback() {

            @Override
            public void onDismissed(Snackbar snackbar, int event) {

                switch (event) {

                    case Snackbar.Callback.DISMISS_EVENT_ACTION:
                        break;

                    default:
                        mViewModel.deleteMessage(messageID);
                        NotificationBroadcastNotifier notifier = new NotificationBroadcastNotifier(snackbar.getContext());
                        notifier.notifyMessagesDeleted(accountId);
                        break;
                }

                mIsDeleteMessVisible = false;
            }
        });
        mDeleteSnackbar.show();
        mIsDeleteMessVisible = true;
    }

    private void showErrorMessage(String errorMessage) {

        // An empty text, as produced for a timeout, is replaced by the generic connection failure
        // message.
        if (errorMessage.isEmpty())
            errorMessage = getString(R.string.a_connection_could_not_be_made_to_the_instance);

        Snackbar snackbar = Snackbar.make(mBinding.getRoot(), errorMessage, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Receives local broadcasts from the notification sync. It is registered only between onResume
     * and onPause.
     */
    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case Constants.ACTION_NOTIFICATION_BROADCAST_MESSAGE_ADDED:
                    long messageID = intent.getLongExtra(Constants.KEY_NOTIFICATION_BROADCAST_MESSAGE_ID, 0);
                    // Missing extras default to 0. The view model receives the position ID
                    // together with the message ID.
                    long positionID = intent.getLongExtra(Constants.KEY_NOTIFICATION_BROADCAST_POSITION_ID, 0);
                    mViewModel.onMessageAdded(messageID, positionID);
                    break;
                case Constants.ACTION_NOTIFICATION_BROADCAST_SYNC_COMPLETE:
                    // A finished sync clears the updating indicator started by a refresh or a
                    // login.
                    mViewModel.isUpdating.set(false);
                default:
                    break;
            }


        }
    }

}
