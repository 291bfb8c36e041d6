/*
 * Connects the mobile positions list screen's views to a MobilePositionsListViewModel. The refresh
 * listener and isUpdating flag drive the swipe-refresh layout, recyclerViewAdapter fills the
 * RecyclerView, and the floating action button's clicks are forwarded to the view model's
 * onFabClick. Setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings then re-reads the view model, re-registers the observables it finds, and updates
 * only the views whose bits are set. The toolbar and frame layout are looked up by id and receive
 * no bound values.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter;
import com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListViewModel;

public class ActivityMobilePositionsListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RecyclerView mobileAccountList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    private MobilePositionsListViewModel mViewModel;

    /**
     * A single listener instance, created on first use and then retargeted through setValue on
     * each pass, so the button does not get a fresh object on every rebind.
     */
    private com.beldelin.webeoc.mobi.databinding.ActivityMobilePositionsListBinding.OnClickListenerImpl mViewModelOnFabClickAndroidViewViewOnClickListener;

    /**
     * Bit layout: 0x1 isUpdating changed, 0x2 adapter changed, 0x4 view model replaced or changed,
     * 0x8 full refresh. The initial -1 marks everything dirty until invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // The toolbar and frame layout carry no binding tags, so they are found by resource id and
        // stored at indices 4 and 5 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.frame_layout, 5);
    }

    public ActivityMobilePositionsListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three observable slots here (isUpdating, adapter and view model), but
        // mapBindings needs six array entries to hold the four tagged views plus the two found by
        // id.
        super(bindingComponent, root, 3);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.fab = (FloatingActionButton) bindings[3];
        this.fab.setTag(null);
        this.frameLayout = (FrameLayout) bindings[5];
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.mobileAccountList = (RecyclerView) bindings[2];
        this.mobileAccountList.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        // Unlike the tagged views, the toolbar and frame layout are not cleared with setTag(null),
        // because they were matched by id.
        this.toolbar = (Toolbar) bindings[4];
        setRootTag(root);
        // Bit 0x8 is part of every mask that executeBindings tests, so the first pass updates all
        // bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one view may lag behind the view model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
        
            // Only this variable id is routed to setViewModel. Any other id returns false.
            case 29 :
                setViewModel((MobilePositionsListViewModel) variable);
                variableSet= true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MobilePositionsListViewModel ViewModel) {
        // Slot 2 watches the view model, so changes it reports set bit 0x4 through
        // onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public MobilePositionsListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is isUpdating, slot 1 is the adapter and slot 2 is the view model. Any other slot
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsUpdating((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelRecyclerViewAdapter((MobileAccountsAdapter) object, fieldId);
            case 2 :
                return onChangeViewModel((MobilePositionsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsUpdating(ObservableBoolean ViewModelIsUpdating, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the bit. Other field ids return false and schedule nothing.
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecyclerViewAdapter(MobileAccountsAdapter ViewModelRecyclerViewAdapter, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModel(MobilePositionsListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and cleared under the lock, so changes arriving during the
            // update are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        android.databinding.ObservableBoolean viewModelIsUpdating = null;
        boolean viewModelIsUpdatingGet = false;
        android.view.View.OnClickListener viewModelOnFabClickAndroidViewViewOnClickListener = null;
        com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter viewModelRecyclerViewAdapter = null;
        com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListViewModel viewModel = mViewModel;

        // For example, if only the adapter changed, the flags are 0x2. Of the masks 0xd, 0xc and
        // 0xe, only 0xe matches, so only the adapter is re-read and passed to setAdapter.
        if ((dirtyFlags & 0xfL) != 0) {


            if (((dirtyFlags & 0xdL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.onRefreshListener
                        viewModelOnRefreshListener = viewModel.onRefreshListener;
                        // read viewModel.isUpdating
                        viewModelIsUpdating = viewModel.isUpdating;
                    }
                    // This re-points slot 0 at the current isUpdating object. With no view model
                    // it gets null, and the updating state then defaults to false.
                    updateRegistration(0, viewModelIsUpdating);


                    if (viewModelIsUpdating != null) {
                        // read viewModel.isUpdating.get()
                        viewModelIsUpdatingGet = viewModelIsUpdating.get();
                    }
            }
            // Checked only for view model bits (0xc). With no view model the listener stays null,
            // so the button is left with no click handler.
            if (((dirtyFlags & 0xcL) != 0) && viewModel != null) {

                        // read (viewModel)::onFabClick
                        viewModelOnFabClickAndroidViewViewOnClickListener = (((mViewModelOnFabClickAndroidViewViewOnClickListener == null) ? (mViewModelOnFabClickAndroidViewViewOnClickListener = new com.beldelin.webeoc.mobi.databinding.ActivityMobilePositionsListBinding.OnClickListenerImpl()) : mViewModelOnFabClickAndroidViewViewOnClickListener).setValue(viewModel));
            }
            if (((dirtyFlags & 0xeL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.recyclerViewAdapter
                        viewModelRecyclerViewAdapter = viewModel.recyclerViewAdapter;
                    }
                    // This re-registers slot 1 on the adapter now held by the view model, or on
                    // null when there is none.
                    updateRegistration(1, viewModelRecyclerViewAdapter);

            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The listener is applied first, then the adapter, then the refresh state. Each is
            // guarded by its own mask, so unrelated changes leave that view alone.
            this.fab.setOnClickListener(viewModelOnFabClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mobileAccountList.setAdapter(com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter.convertToRecyclerViewAdapter(viewModelRecyclerViewAdapter));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Receives a null listener and false when no view model is set.
            com.beldelin.webeoc.mobi.library.BindingUtil.onSwipeRefresh(this.swipeRefresh, viewModelOnRefreshListener, viewModelIsUpdatingGet);
        }
    }
    @NonNull
    public static ActivityMobilePositionsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component use the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMobilePositionsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMobilePositionsListBinding)DataBindingUtil.<ActivityMobilePositionsListBinding>inflate(inflater, R.layout.activity_mobile_positions_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMobilePositionsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMobilePositionsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and checked by bind before the binding is built.
        return bind(inflater.inflate(R.layout.activity_mobile_positions_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMobilePositionsListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityMobilePositionsListBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable DataBindingComponent bindingComponent) {
        // check if view is correct
        if (!"layout/activity_mobile_positions_list_0".equals(view.getTag())) {
            // Only a view tagged as this layout's root is accepted. Any other tag, including none,
            // throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.beldelin.webeoc.mobi.databinding.ActivityMobilePositionsListBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MobilePositionsListViewModel value;
        /**
         * This returns null for a null view model so the caller clears the click handler.
         * Otherwise it returns the same instance, now aimed at the new view model.
         */
        public OnClickListenerImpl setValue(MobilePositionsListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model most recently passed to setValue.
            this.value.onFabClick(arg0); 
        }
    }
}
