/*
 * A base fragment that owns a view model and keeps it in step with the fragment lifecycle.
 * onCreate builds the view model from any state found in the saved bundle, start and stop events
 * are forwarded to it, and onSaveInstanceState writes its state back under the same key.
 * Subclasses supply createViewModel. That method may return null, and each forwarding method
 * checks for null.
 */
package com.beldelin.webeoc.mobi.library.view_model;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.beldelin.webeoc.mobi.library.Constants;

public abstract class ViewModelFragment extends Fragment {

    /**
     * Null when createViewModel returned null, in which case every lifecycle hook skips it.
     */
    private ViewModel mViewModel;

    /**
     * This method should be overridden to create a new VM
     *
     * @param state The previous saved state, if any.
     */
    @Nullable
    protected abstract ViewModel createViewModel(@Nullable ViewModel.InstanceState state);

    @Override
    public void onStart() {
        super.onStart();
        if (mViewModel != null) {
            mViewModel.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null on a first creation, so createViewModel can tell a fresh start from a
        // restore.
        ViewModel.InstanceState viewModelState = null;
        if (savedInstanceState != null) {
            viewModelState = savedInstanceState.getParcelable(Constants.KEY_FRAG_VIEW_MODEL_STATE);
        }
        mViewModel = this.createViewModel(viewModelState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mViewModel != null) {
            mViewModel.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Runs before getInstanceState, so anything the view model does here happens before its
        // state is written under the key onCreate reads back.
        if (mViewModel != null) {
            mViewModel.beforeSaveInstanceState();
        }
        super.onSaveInstanceState(outState);
        if (mViewModel != null) {
            outState.putParcelable(Constants.KEY_FRAG_VIEW_MODEL_STATE, mViewModel.getInstanceState());
        }
    }

}
