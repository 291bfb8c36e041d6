package com.beldelin.webeoc.mobi.library.view_model;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.Constants;

/**
 * An activity that owns a ViewModel, forwards its lifecycle to it and keeps its state across
 * recreation. The layout's toolbar becomes the action bar.
 */
public abstract class ViewModelActivity extends AppCompatActivity {

    private ViewModel mViewModel;
    private Toolbar mToolbar;

    /**
     * This method should be overridden to create a new VM
     *
     * @param savedInstanceState The previous saved state, if any.
     */
    @Nullable
    protected abstract ViewModel createViewModel(@Nullable ViewModel.InstanceState savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModel.InstanceState viewModelState = null;
        if (savedInstanceState != null) {
            viewModelState = savedInstanceState.getParcelable(Constants.KEY_ACTIVITY_VIEW_MODEL_STATE);
        }
        mViewModel = createViewModel(viewModelState);
    }

    /**
     * Binds the layout as the content view and sets its toolbar, if it has one, as the action bar
     * with the up button shown.
     */
    protected <T extends ViewDataBinding> T setContentView(int layoutId, Class<T> bindingClass) {
        T binding = bindingClass.cast(DataBindingUtil.setContentView(this, layoutId));
        mToolbar = (Toolbar) binding.getRoot().findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return binding;
    }

    protected Toolbar getActionbarToolbar() {
        return mToolbar;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mViewModel != null) {
            mViewModel.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mViewModel != null) {
            mViewModel.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mViewModel != null) {
            mViewModel.beforeSaveInstanceState();
        }
        super.onSaveInstanceState(outState);
        if (mViewModel != null) {
            outState.putParcelable(Constants.KEY_ACTIVITY_VIEW_MODEL_STATE, mViewModel.getInstanceState());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mViewModel != null) {
            mViewModel.onCreateOptionsMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }
}
