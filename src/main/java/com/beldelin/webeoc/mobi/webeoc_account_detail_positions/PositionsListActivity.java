/*
 * Screen where the user picks positions for an account. The account arrives in the launching
 * intent. onCreate builds the view model through createViewModel, binds the layout, and starts a
 * PositionsOperation fetch. Fetches set the view model's loading flag and clear it on error or on
 * success, and a successful fetch passes the positions to the view model. The same fetch runs
 * again when the view model reports a swipe refresh. Accepting returns the view model's current
 * selection and closes.
 */
package com.beldelin.webeoc.mobi.webeoc_account_detail_positions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.databinding.ActivityPositionsListBinding;
import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.UI.AlertDialogHelper;
import com.beldelin.webeoc.mobi.library.UI.DividerItemDecoration;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.operations.PositionsOperation;
import com.beldelin.webeoc.mobi.library.view_model.ViewModel;
import com.beldelin.webeoc.mobi.library.view_model.ViewModelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick positions for an account. On accept, the selection is returned under
 * CHOSEN_POSITIONS with RESULT_OK.
 */
public class PositionsListActivity extends ViewModelActivity
        implements PositionsViewModel.PositionsViewModelListener {

    //region Fields
    static {
        // Runs once, when the class is loaded, before any instance inflates vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private PositionsViewModel mViewModel;
    private Account mAccount;
    //endregion

    //region Methods
    public PositionsListActivity() {
    }

    public static Intent newInstance(Account account, Context context) {
        Intent intent = new Intent(context, PositionsListActivity.class);
        Bundle bundle = new Bundle();
        // Keyed by the Account class name, the same key onCreate reads back.
        bundle.putParcelable(Account.class.getName(), account);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate: createViewModel passes mAccount to the view model, and
        // mViewModel is already used just after that call.
        mAccount = getIntent().getParcelableExtra(Account.class.getName());
        super.onCreate(savedInstanceState);

        ActivityPositionsListBinding binding = setContentView(R.layout.activity_positions_list,
                ActivityPositionsListBinding.class);
        binding.setViewModel(mViewModel);

        RecyclerView positionList = binding.positionList;
        positionList.addItemDecoration(new DividerItemDecoration(this));

        // Fetches on every creation, including one restored from saved state, so restored rows are
        // replaced by the fresh result.
        getPositionList(mAccount);
    }

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable ViewModel.InstanceState instanceState) {
        mViewModel = new PositionsViewModel(mAccount, this, instanceState);
        return mViewModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_positions_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation leaves without setting a result, so the caller sees no chosen
                // positions.
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.action_accept:
                Intent intent = new Intent();
                // The selection is copied into a new ArrayList for the extra.
                intent.putExtra(Constants.CHOSEN_POSITIONS, new ArrayList<>(mViewModel.getSelectedPositions()));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void getPositionList(Account account) {
        // Set before the fetch starts; both callbacks clear it, so the indicator stops on either
        // outcome.
        mViewModel.isLoading.set(true);
        PositionsOperation positionsOperation = new PositionsOperation(account, this,
                new PositionsOperation.PositionsOperationListener() {
            @Override
            public void onError(String errorMessage) {
                mViewModel.isLoading.set(false);
                AlertDialogHelper.showErrorAlertDialog(errorMessage, PositionsListActivity.this);
            }

            @Override
            public void onSuccess(List<Position> positions) {
                mViewModel.isLoading.set(false);
                mViewModel.setPositionList(positions);
            }
        });
        positionsOperation.doOperation();
    }

    @Override
    public void onRefreshPositions(Account account) {
        // Reached from the view model's swipe-refresh listener, with the account the view model
        // holds.
        getPositionList(account);
    }
    //endregion
}
