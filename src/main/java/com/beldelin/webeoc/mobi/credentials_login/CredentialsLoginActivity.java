/*
 * Screen for editing an account's login credentials and checking them with RestTokenOperation
 * before they are stored. newInstance packs the account id and the caller's intent as extras.
 * onCreate reads those extras, builds CredentialsLoginViewModel through createViewModel and binds
 * it to the layout. The log-in action trims the fields and runs the operation; on success the view
 * model stores the account and calls back onSave, and any error message is shown in a dialog. The
 * loading flag survives recreation, so a request that was in flight is sent again.
 */
package com.beldelin.webeoc.mobi.credentials_login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.databinding.ActivityCredentialsLoginBinding;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.operations.RestTokenOperation;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;
import com.beldelin.webeoc.mobi.library.view_model.ViewModelActivity;

/**
 * Edits and verifies the login credentials of one stored account. On success it returns result
 * code RESULT_CREDENTIALS_SAVED through the parent intent.
 */
public class CredentialsLoginActivity extends ViewModelActivity implements CredentialsLoginViewModelListener
{

    private long mAccountID;
    private Intent mParentIntent;
    private CredentialsLoginViewModel mViewModel;


    /**
     * The caller's own intent comes back as the result data, with ACCOUNT_ID added when the
     * credentials are saved.
     */
    public static Intent newInstance(long accountID, Context context, Intent parentIntent)
    {
        Intent result = new Intent(context, CredentialsLoginActivity.class);
        Bundle args = new Bundle();
        args.putLong(Constants.ACCOUNT_ID, accountID);
        args.putParcelable(Constants.PARENT_INTENT, parentIntent);
        result.putExtras(args);

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Read before super.onCreate because createViewModel uses mAccountID; a missing extra
        // gives 0, and for 0 the view model loads no account.
        mAccountID = getIntent().getLongExtra(Constants.ACCOUNT_ID, 0);
        mParentIntent = getIntent().getParcelableExtra(Constants.PARENT_INTENT);

        super.onCreate(savedInstanceState);

        ActivityCredentialsLoginBinding binding = setContentView(R.layout.activity_credentials_login, ActivityCredentialsLoginBinding.class);
        // mViewModel is assigned in createViewModel and must already be set when this line runs.
        binding.setViewModel(mViewModel);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);

        // A request still loading when the screen was recreated answers the old screen, so the
        // restored one sends it again.
        if(mViewModel.isLoading.get())
            doLoginRequest();
    }

    @Override
    @Nullable protected ViewModel createViewModel(@Nullable ViewModel.InstanceState savedInstanceState)
    {
        mViewModel = new CredentialsLoginViewModel(mAccountID, this, savedInstanceState, this);
        return mViewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_credentials_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                // Closing returns RESULT_CANCELED with the unchanged parent intent.
                setResult(RESULT_CANCELED, mParentIntent);
                finish();
                return true;
            // The screen stays open here; the request's callback decides whether it closes.
            case R.id.action_log_in:
                doLoginRequest();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSave()
    {
        // Putting ACCOUNT_ID in the parent intent tells the caller which account's credentials
        // changed.
        Bundle args = new Bundle();
        args.putLong(Constants.ACCOUNT_ID, mAccountID);
        mParentIntent.putExtras(args);

        setResult(Constants.RESULT_CREDENTIALS_SAVED, mParentIntent);
        finish();
    }

    private void showErrorMessage(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(R.string.dismiss, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void doLoginRequest()
    {
        // Set before the request starts, so any state saved during the request records it as
        // loading and onCreate resends the request.
        mViewModel.isLoading.set(true);

        // getSetAccount trims the username, password and domain on the account object itself, so
        // the values checked are the same values that are later stored.
        RestTokenOperation restOperation = new RestTokenOperation(mViewModel.getSetAccount(), CredentialsLoginActivity.this,
            new RestTokenOperation.RestTokenOperationListener()
            {
                @Override
                public void onError(String errorMessage)
                {
                    mViewModel.isLoading.set(false);
                    showErrorMessage(errorMessage);
                }

                @Override
                public void onSuccess()
                {
                    // saveCredentials stores the account and reaches onSave through the listener,
                    // and onSave sets RESULT_CREDENTIALS_SAVED with the parent intent and
                    // finishes.
                    mViewModel.isLoading.set(false);
                    mViewModel.saveCredentials();

                    Bundle args = new Bundle();
                    args.putLong(Constants.ACCOUNT_ID, mAccountID);
                    mParentIntent.putExtras(args);

                    setResult(Constants.RESULT_CREDENTIALS_SAVED, mParentIntent);
                    finish();
                }
            });
        restOperation.doOperation();
    }
}
