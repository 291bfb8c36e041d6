/*
 * Connects the message list screen's views to a MessageListViewModel. The view model's refresh
 * listener and isUpdating flag drive the swipe-refresh layout, its recyclerViewAdapter fills the
 * RecyclerView, and its position title is formatted into the toolbar title. setViewModel and the
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later reads
 * the view model, re-registers the observables it finds, and updates only the views whose bits are
 * set. The bind and inflate factories are the entry points, and bind rejects any view that does
 * not carry this layout's root tag.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.message_list.MessageListAdapter;
import com.beldelin.webeoc.mobi.message_list.MessageListViewModel;

public class ActivityMessageListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final android.support.design.widget.CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    private MessageListViewModel mViewModel;

    /**
     * Bit layout: 0x1 isUpdating changed, 0x2 position changed, 0x4 adapter changed, 0x8 view
     * model replaced or changed, 0x10 full refresh. The initial -1 marks everything dirty until
     * the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;
    static {
        // Both are null, so there are no included layouts and no views found by id, and every view
        // in the bindings array comes from its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActivityMessageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, ids 0 to 3, that onFieldChange dispatches on.
        // mapBindings then returns the four tagged views, indexed 0 to 3.
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // The tags are cleared once the views are found, so each view's tag is free afterwards.
        this.coordinatorLayout.setTag(null);
        this.messageList = (RecyclerView) bindings[3];
        this.messageList.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // Runs last so that the first executeBindings sees bit 0x10 and fills in every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces any pending bits rather than adding to them, which is
                // fine because 0x10 is part of every mask that executeBindings tests.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means views may still show stale values until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
        
            // Only this variable id is accepted. Any other id returns false and leaves the binding
            // unchanged.
            case 29 :
                setViewModel((MessageListViewModel) variable);
                variableSet= true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable MessageListViewModel ViewModel) {
        // Slot 3 watches the view model itself, so a change it reports comes back through
        // onChangeViewModel and sets bit 0x8.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public MessageListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot maps to one observable: 0 isUpdating, 1 position, 2 adapter, 3 view model. An
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsUpdating((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelPosition((Position) object, fieldId);
            case 2 :
                return onChangeViewModelRecyclerViewAdapter((MessageListAdapter) object, fieldId);
            case 3 :
                return onChangeViewModel((MessageListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsUpdating(ObservableBoolean ViewModelIsUpdating, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the view dirty. Any other field id returns false, so no rebind
            // follows from that call.
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelPosition(Position ViewModelPosition, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecyclerViewAdapter(MessageListAdapter ViewModelRecyclerViewAdapter, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModel(MessageListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change that arrives while views
            // are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener viewModelOnRefreshListener = null;
        java.lang.String viewModelPositionTitle = null;
        android.databinding.ObservableBoolean viewModelIsUpdating = null;
        com.beldelin.webeoc.mobi.library.data_objects.Position viewModelPosition = null;
        boolean viewModelIsUpdatingGet = false;
        java.lang.String toolbarAndroidStringNotificationsForXViewModelPositionTitle = null;
        com.beldelin.webeoc.mobi.message_list.MessageListAdapter viewModelRecyclerViewAdapter = null;
        com.beldelin.webeoc.mobi.message_list.MessageListViewModel viewModel = mViewModel;

        // For example, if only isUpdating changes, the flags are 0x1. Then 0x19 matches, but
        // neither 0x1a nor 0x1c does, so only the swipe-refresh state is re-read and reapplied.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (((dirtyFlags & 0x19L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.onRefreshListener
                        viewModelOnRefreshListener = viewModel.onRefreshListener;
                        // read viewModel.isUpdating
                        viewModelIsUpdating = viewModel.isUpdating;
                    }
                    // Re-registering on every pass moves the slot to whatever object the view
                    // model now holds. A null view model leaves this local null, which drops the
                    // slot's registration.
                    updateRegistration(0, viewModelIsUpdating);


                    if (viewModelIsUpdating != null) {
                        // read viewModel.isUpdating.get()
                        viewModelIsUpdatingGet = viewModelIsUpdating.get();
                    }
            }
            if (((dirtyFlags & 0x1aL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition = viewModel.getPosition();
                    }
                    updateRegistration(1, viewModelPosition);


                    // With no view model or no position, the title stays null, yet the string
                    // resource is still formatted with it and set on the toolbar.
                    if (viewModelPosition != null) {
                        // read viewModel.position.title
                        viewModelPositionTitle = viewModelPosition.getTitle();
                    }


                        // read @string/notifications_for_x
                        toolbarAndroidStringNotificationsForXViewModelPositionTitle = toolbar.getResources().getString(R.string.notifications_for_x, viewModelPositionTitle);
            }
            if (((dirtyFlags & 0x1cL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.recyclerViewAdapter
                        viewModelRecyclerViewAdapter = viewModel.recyclerViewAdapter;
                    }
                    updateRegistration(2, viewModelRecyclerViewAdapter);

            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // When the view model is absent, a null adapter is passed in to be converted.
            this.messageList.setAdapter(com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter.convertToRecyclerViewAdapter(viewModelRecyclerViewAdapter));
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // A missing view model passes a null listener and false for the updating state.
            com.beldelin.webeoc.mobi.library.BindingUtil.onSwipeRefresh(this.swipeRefresh, viewModelOnRefreshListener, viewModelIsUpdatingGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.toolbar.setTitle(toolbarAndroidStringNotificationsForXViewModelPositionTitle);
        }
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component fall back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityMessageListBinding)DataBindingUtil.<ActivityMessageListBinding>inflate(inflater, R.layout.activity_message_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated detached, with no parent, and then passed through bind's tag
        // check.
        return bind(inflater.inflate(R.layout.activity_message_list, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMessageListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityMessageListBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable DataBindingComponent bindingComponent) {
        // check if view is correct
        if (!"layout/activity_message_list_0".equals(view.getTag())) {
            // A view from any other layout, or one with no tag, fails here before any field is
            // cast.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.beldelin.webeoc.mobi.databinding.ActivityMessageListBinding(bindingComponent, view);
    }
}
