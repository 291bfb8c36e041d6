package com.beldelin.webeoc.mobi.mobile_positions_list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.app_settings.SettingsActivity;
import com.beldelin.webeoc.mobi.credentials_login.CredentialsLoginActivity;
import com.beldelin.webeoc.mobi.databinding.ActivityMobilePositionsListBinding;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.UI.DividerItemDecoration;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;
import com.beldelin.webeoc.mobi.library.view_model.ViewModelActivity;
import com.beldelin.webeoc.mobi.message_list.MessageListActivity;
import com.beldelin.webeoc.mobi.services.GetNotificationsIntentService;
import com.beldelin.webeoc.mobi.services.SendLocalNotificationsBroadcastReceiver;
import com.beldelin.webeoc.mobi.webeoc_account_detail.AccountDetailActivity;

public class MobilePositionsListActivity extends ViewModelActivity
        implements MobilePositionsListViewModelListener {

    private NotificationReceiver mNotificationReceiver;
    private MobilePositionsListViewModel mViewModel;
    private SendLocalNotificationsBroadcastReceiver mSendLocalNotificationsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMobilePositionsListBinding binding = setContentView(
                R.layout.activity_mobile_positions_list,
                ActivityMobilePositionsListBinding.class);
        binding.setViewModel(mViewModel);

        binding.mobileAccountList.addItemDecoration(new DividerItemDecoration(this));


        mSendLocalNotificationsBroadcastReceiver = new SendLocalNotificationsBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b == null || !b.containsKey(Constants.REBROADCASTED_KEY)) {
                    this.abortBroadcast();
                    intent.putExtra(SendLocalNotificationsBroadcastReceiver.EXCLUDE_ALL_POSITIONS, true);
                    intent.putExtra(Constants.REBROADCASTED_KEY, "rebroadcasted");
                    sendOrderedBroadcast(intent, null);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        IntentFilter intentFilter =
                new IntentFilter("com.intermedix.connect.SEND_LOCAL_NOTIFICATIONS");
        intentFilter.setPriority(1);
        registerReceiver(mSendLocalNotificationsBroadcastReceiver, intentFilter);

        //register to receive notification refreshes from intent service
        IntentFilter notificationIntentFilter = new IntentFilter();
        notificationIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        notificationIntentFilter.addAction(
                Constants.ACTION_NOTIFICATION_BROADCAST_SYNC_COMPLETE);
        notificationIntentFilter.addAction(
                Constants.ACTION_NOTIFICATION_BROADCAST_MESSAGE_ADDED);
        notificationIntentFilter.addAction(
                Constants.ACTION_MESSAGE_DELETED);

        mNotificationReceiver = new NotificationReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mNotificationReceiver, notificationIntentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mSendLocalNotificationsBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mNotificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mNotificationReceiver);
            mNotificationReceiver = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable ViewModel.InstanceState savedInstanceState) {
        mViewModel = new MobilePositionsListViewModel(this, savedInstanceState, this);
        return mViewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getActionbarToolbar().inflateMenu(R.menu.menu_mobile_positions_list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_NOTIFICATIONS_UPDATED) {
            if (resultCode == RESULT_CANCELED) {
                mViewModel.refreshPositions();
            }
        } else if (requestCode == Constants.REQUEST_CREDENTIALS && resultCode == Constants.RESULT_CREDENTIALS_SAVED) {
            mViewModel.refreshPositions();
            mViewModel.refreshMessages();
        }
    }

    @Override
    public void onRefreshMessages() {
        Intent notificationIntent = GetNotificationsIntentService.createMessagesRefreshIntent(this);
        startService(notificationIntent);
    }

    @Override
    public void onPositionClick(long positionID) {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra(Constants.POSITION_ID, positionID);
        startActivityForResult(intent, Constants.REQUEST_NOTIFICATIONS_UPDATED);
    }

    @Override
    public void onFabClick() {
        Intent intent = AccountDetailActivity.newInstance(0, this);
        startActivity(intent);
    }

    @Override
    public void onEditAccount(long accountID) {
        Intent intent = AccountDetailActivity.newInstance(accountID, this);
        startActivity(intent);
    }

    @Override
    public void onEnterCredentials(Account account) {
        Intent intent = CredentialsLoginActivity.newInstance(account.getLocalID(), this,
                new Intent(this, MobilePositionsListActivity.class));
        startActivityForResult(intent, Constants.REQUEST_CREDENTIALS);
    }

    // receiver to get messages updated broadcasts
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case Constants.ACTION_NOTIFICATION_BROADCAST_MESSAGE_ADDED:
                    long messageID = intent.getLongExtra(
                            Constants.KEY_NOTIFICATION_BROADCAST_MESSAGE_ID, 0);
                    mViewModel.updateUnreadMessages(messageID);
                    break;

                case Constants.ACTION_NOTIFICATION_BROADCAST_SYNC_COMPLETE:
                    mViewModel.isUpdating.set(false);
                    break;

                case Constants.ACTION_MESSAGE_DELETED:
                    long accountId = intent.getLongExtra(
                            Constants.KEY_NOTIFICATION_BROADCAST_ACCOUNT_ID, 0);
                    mViewModel.updateUnreadMessagesForAccount(accountId);
                    break;
            }
        }
    }
}
