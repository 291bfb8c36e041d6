/*
 * Shows stored messages as swipeable pages and reports back which ones were read. onCreate reads
 * the ids and filter from the intent, createViewModel builds a MessageDetailViewModel from them,
 * and the view model's pager adapter is bound and moved to the requested message. Each page
 * selection goes to the view model, which marks that message read. The web view action fetches an
 * SSO token first and opens DisplayWebViewActivity only on success; the refresh flag stays set
 * until success or error clears it. Home and back both return the read ids to the caller.
 */
package com.beldelin.webeoc.mobi.message_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.databinding.ActivityMessageDetailBinding;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.api.WebEOCResponse;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.operations.SsoTokenOperation;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;
import com.beldelin.webeoc.mobi.library.view_model.ViewModelActivity;
import com.beldelin.webeoc.mobi.message_list.MessageListActivity;
import com.beldelin.webeoc.mobi.message_webview.DisplayWebViewActivity;

public class MessageDetailActivity extends ViewModelActivity {

    private ActivityMessageDetailBinding mBinding;
    private MessageDetailViewModel mViewModel;
    private long mPositionID;
    private long mMessageID;
    private String mFilter;

    /**
     * Packs the ids and filter under the keys onCreate reads back; a positionID of 0 makes the
     * view model take the position from the message itself.
     */
    public static Intent newInstance(long messageID, long positionID, String filter, Context context) {
        Intent intent = new Intent(context, MessageDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putLong(Constants.MESSAGE_ID, messageID);
        bundle.putLong(Constants.POSITION_ID, positionID);
        bundle.putString(Constants.FILTER, filter);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are filled before super.onCreate because createViewModel builds the view
        // model from them and mViewModel is used right after; a missing id or filter falls back to
        // 0 or an empty string.
        Bundle bundle = getIntent().getExtras();
        mPositionID = bundle.getLong(Constants.POSITION_ID, 0);
        mMessageID = bundle.getLong(Constants.MESSAGE_ID, 0);
        mFilter = bundle.getString(Constants.FILTER, "");

        super.onCreate(savedInstanceState);
        
        mBinding = setContentView(R.layout.activity_message_detail, ActivityMessageDetailBinding.class);
        mBinding.setViewModel(mViewModel);

        // Attach the view model's pager adapter and track the selected message.
        ViewPager viewPager = mBinding.pager;
        viewPager.setAdapter(mViewModel.pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewModel.setCurrentMessage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // getMessageIndex yields 0 when the id is not in the list, so an unknown id opens the
        // first page. The listener is attached first, so a jump to a later page also reaches
        // setCurrentMessage, where the repeat mark of the opened message is skipped.
        if (mMessageID > 0) {
            int index = mViewModel.pagerAdapter.getMessageIndex(mMessageID);
            viewPager.setCurrentItem(index);
        }
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable ViewModel.InstanceState savedInstanceState) {
        mViewModel = new MessageDetailViewModel(mPositionID, mMessageID, mFilter, savedInstanceState, this);
        return mViewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message_detail, menu);
        // With the newer server version the pager holds only the opened message, and the web view
        // action is hidden.
        if (mViewModel.isWebEocFullImxConn1_1Version()) {
            menu.findItem(R.id.action_open_web_view).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_open_web_view:
                getSsoToken();
                return true;
            // Same result as onBackPressed: the ids marked read on this screen go back to the
            // caller with RESULT_OK under KEY_READ_MESSAGES_ID.
            case android.R.id.home:
                Intent intent = new Intent(this, MessageListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLongArray(Constants.KEY_READ_MESSAGES_ID, mViewModel.getReadMessagesID());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MessageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLongArray(Constants.KEY_READ_MESSAGES_ID, mViewModel.getReadMessagesID());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Account, position and current message are captured when the action is tapped, so the
     * callbacks use those values rather than later state. The refresh flag set here is cleared
     * only in openWebView or showErrorMessage.
     */
    private void getSsoToken() {
        mViewModel.isRefreshing.set(true);
        final Account account = mViewModel.getAccount();
        final Position position = mViewModel.getPosition();
        final Message currentMessage = mViewModel.getCurrentMessage();

        SsoTokenOperation ssoOperation = new SsoTokenOperation(account, position, this,
                new SsoTokenOperation.SsoTokenOperationListener() {
                    @Override
                    public void onError(String message) {
                        // A timeout becomes an empty message, which showErrorMessage replaces with
                        // the generic connection text; other errors are shown as given.
                        if (message.equals(WebEOCResponse.TIME_OUT_ERROR)) {
                            message = "";
                        }
                        showErrorMessage(message);
                    }

                    @Override
                    public void onSuccess(String token) {
                        openWebView(account.getUrl(), position.getLocalID(), currentMessage, token);
                    }
                });
        ssoOperation.doOperation();
    }

    private void openWebView(String acctUrl, long positionID, Message message, String token) {
        mViewModel.isRefreshing.set(false);
        Intent intent = DisplayWebViewActivity.newInstance(acctUrl, token, message, positionID, this);
        startActivity(intent);
    }

    private void showErrorMessage(String error) {
        mViewModel.isRefreshing.set(false);
        // Empty text falls back to the connection error string, so a timeout never shows as a
        // blank snackbar.
        if (error.isEmpty()) {
            error = getString(R.string.a_connection_could_not_be_made_to_the_instance);
        }
        Snackbar snackbar = Snackbar.make(mBinding.getRoot(), error, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

}
