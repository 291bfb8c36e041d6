/*
 * Binds the message-detail layout to a MessageDetailViewModel, whose isRefreshing flag is the only
 * bound value. setViewModel and the observer callbacks routed through onFieldChange set bits in
 * mDirtyFlags. executeBindings takes and clears those bits, re-reads isRefreshing and passes it to
 * BindingUtil.bindLoading for the swipe-refresh layout. The pager and toolbar are only located and
 * exposed. The static inflate and bind methods are the ways to create an instance.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.R;

public class ActivityMessageDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The toolbar and pager have ids but no bindings, so they take slots 2 and 3. Slots 0 and 1
     * are the coordinator and the swipe-refresh layout.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.pager, 3);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout mCoordinator;
    public final android.support.v4.view.ViewPager pager;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel mViewModel;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMessageDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots are used: 0 for isRefreshing and 1 for the view model. mapBindings
        // fills a four-entry array.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mCoordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mCoordinator.setTag(null);
        this.pager = (android.support.v4.view.ViewPager) bindings[3];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit, 0x1 marks an isRefreshing change and 0x2 a
                // view-model change. All three lead to the same work in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 29 (the view model) is accepted. Any other id returns false. A wrong
        // object type fails the cast.
        boolean variableSet = true;
        // id of the viewModel variable
        if (29 == variableId) {
            setViewModel((com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel ViewModel) {
        // Moves the slot-1 observer to the new view model. Null only unregisters.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsRefreshing((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (id 0) counts, which is how ObservableBoolean reports set.
     */
    private boolean onChangeViewModelIsRefreshing(android.databinding.ObservableBoolean ViewModelIsRefreshing, int fieldId) {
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
    /**
     * A view-model change sets the same bit as setViewModel. Other view-model property ids are
     * ignored.
     */
    private boolean onChangeViewModel(com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel ViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change made during this pass
        // schedules another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.isRefreshing
        android.databinding.ObservableBoolean viewModelIsRefreshing = null;
        // viewModel
        com.beldelin.webeoc.mobi.message_detail.MessageDetailViewModel viewModel = mViewModel;
        // viewModel.isRefreshing.get()
        boolean viewModelIsRefreshingGet = false;



        // Every mask here is 0x7, so any dirty bit re-reads isRefreshing and re-registers slot 0
        // on it. Example: setViewModel(null) sets 0x2. The local stays false, slot 0 is
        // unregistered and bindLoading receives false.
        if ((dirtyFlags & 0x7L) != 0) {


                if ((dirtyFlags & 0x7L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isRefreshing
                            viewModelIsRefreshing = viewModel.isRefreshing;
                        }
                        updateRegistration(0, viewModelIsRefreshing);


                        if (viewModelIsRefreshing != null) {
                                // read viewModel.isRefreshing.get()
                                viewModelIsRefreshingGet = viewModelIsRefreshing.get();
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The refresh state goes to the app's BindingUtil.bindLoading. It is false whenever
            // the view model or its flag is null.
            com.beldelin.webeoc.mobi.library.BindingUtil.bindLoading(this.swipeRefresh, viewModelIsRefreshingGet);
        }
    }

    /**
     * The overloads without a DataBindingComponent use DataBindingUtil's default component.
     */
    public static ActivityMessageDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityMessageDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_message_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityMessageDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root directly.
        return bind(inflater.inflate(R.layout.activity_message_detail, null, false), bindingComponent);
    }

    public static ActivityMessageDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMessageDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root carrying this layout's marker tag. Any other view gets a
        // RuntimeException naming the tag it found.
        if (!"layout/activity_message_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMessageDetailBinding(bindingComponent, view);
    }
}
