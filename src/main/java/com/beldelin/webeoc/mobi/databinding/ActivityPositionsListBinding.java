/*
 * Binds the positions-list layout to a PositionsViewModel. It keeps the RecyclerView's adapter,
 * and the SwipeRefreshLayout's listener and loading state, in step with that model. Changes come
 * in through setViewModel or through the observable callbacks that onFieldChange routes, and each
 * one sets a bit in mDirtyFlags. executeBindings later takes those bits and clears them under the
 * lock, then pushes only the affected values into the views. The static inflate and bind methods
 * are the entry points that create an instance for a view tree.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.view.View;

public class ActivityPositionsListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the toolbar and detail-container ids to slots 3 and 4 of the array that mapBindings
     * fills, so the constructor can cast bindings[3] and bindings[4].
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.beldelin.webeoc.mobi.R.id.toolbar, 3);
        sViewsWithIds.put(com.beldelin.webeoc.mobi.R.id.account_detail_container, 4);
    }
    // views
    public final android.widget.FrameLayout accountDetailContainer;
    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final android.support.v7.widget.RecyclerView positionList;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel mViewModel;
    /**
     * Bits: 0x1 means isLoading changed, 0x2 the adapter changed, 0x4 the view model changed, and
     * 0x8 means rebind everything. Starting at -1 sets every bit, so hasPendingBindings is true
     * until the constructor's invalidateAll replaces the value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityPositionsListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots used with updateRegistration: 0 for isLoading, 1 for
        // the adapter, 2 for the view model. The 5 passed to mapBindings is the size of the view
        // array, indices 0 to 4.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.accountDetailContainer = (android.widget.FrameLayout) bindings[4];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.positionList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.positionList.setTag(null);
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        // Schedules the first full pass, so the views get their values before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone passes both masks in executeBindings
                // (0xd and 0xe), so every view value is recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 29 is the only one accepted, and it is the same id that setViewModel
            // reports through notifyPropertyChanged. Any other id returns false, telling the
            // caller this layout has no such variable.
            case 29 :
                setViewModel((com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel viewModel) {
        // Registers the new model as observable slot 2 before storing it, so its later callbacks
        // reach onChangeViewModel. Bit 0x4 then drives both the adapter path and the refresh path,
        // since 0x4 lies in both masks.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Each case casts to the type
        // registered in that slot and sets that slot's own bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelRecyclerViewAdapter((com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter) object, fieldId);
            case 2 :
                return onChangeViewModel((com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(android.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // Only property id 0 marks the loading state dirty; any other id returns false and leaves
        // the flags untouched.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelRecyclerViewAdapter(com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter ViewModelRecyclerViewAdapter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one synchronized block means a change that arrives
        // during the rest of this pass sets fresh bits and is handled on the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLoadingGet = false;
        android.databinding.ObservableBoolean viewModelIsLoading = null;
        com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter viewModelRecyclerViewAdapter = null;
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsViewModel viewModel = mViewModel;

        // Example: isLoading flips, so the flags are 0x1. 0x1 & 0xd is nonzero, so isLoading and
        // the listener are read again and the swipe layout is updated. 0x1 & 0xe is zero, so the
        // adapter is left alone.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    // With a null view model every read stays null or false, and those defaults
                    // are still pushed to the views below.
                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading;
                        // read viewModel.onRefreshListener
                        viewModelOnRefreshListener = viewModel.onRefreshListener;
                    }
                    // Re-registering slot 0 on every pass points the callback at whatever
                    // isLoading object the current model holds, so its changes keep arriving after
                    // the model is replaced.
                    updateRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recyclerViewAdapter
                        viewModelRecyclerViewAdapter = viewModel.recyclerViewAdapter;
                    }
                    // Slot 1 follows the current adapter the same way, so the adapter's
                    // property-id-0 callbacks set bit 0x2 and cause the list's adapter to be set
                    // again.
                    updateRegistration(1, viewModelRecyclerViewAdapter);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The view model's adapter goes through
            // ObservableListAdapter.convertToRecyclerViewAdapter before it reaches the
            // RecyclerView.
            this.positionList.setAdapter(com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter.convertToRecyclerViewAdapter(viewModelRecyclerViewAdapter));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The listener and the loading flag travel together, so a change to loading alone also
            // resends the listener.
            com.beldelin.webeoc.mobi.library.BindingUtil.onSwipeRefresh(this.swipeRefresh, viewModelOnRefreshListener, viewModelIsLoadingGet);
        }
    }

    /**
     * Overloads without a component use DataBindingUtil's default one. The inflater-only pair
     * inflates with no parent and validates the result through bind.
     */
    public static ActivityPositionsListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPositionsListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityPositionsListBinding)android.databinding.DataBindingUtil.<ActivityPositionsListBinding>inflate(inflater, com.beldelin.webeoc.mobi.R.layout.activity_positions_list, root, attachToRoot, bindingComponent);
    }
    public static ActivityPositionsListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPositionsListBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.beldelin.webeoc.mobi.R.layout.activity_positions_list, null, false), bindingComponent);
    }
    public static ActivityPositionsListBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPositionsListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted. Any other view, including one
        // with no tag, throws a RuntimeException.
        if (!"layout/activity_positions_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPositionsListBinding(bindingComponent, view);
    }
}
