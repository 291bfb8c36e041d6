/*
 * Binds one mobile account row: the account's display name in a text view, a RecyclerView of its
 * positions and an edit button, all fed from a MobileAccountItem and an edit click listener. Three
 * observer slots track the item (2), its account (1) and its positions list adapter (0). Changes
 * on any of them OR bits into mDirtyFlags and request a rebind. executeBindings then takes a
 * snapshot of the bits, clears them, and refreshes only the affected views. The static
 * inflate/bind methods create instances after checking the root view's tag.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.R;

/**
 * Dirty bits: 0x1 adapter, 0x2 account, 0x4 item, 0x8 edit listener, 0x10 account field 8, 0x20
 * everything.
 */
public class MobileAccountItemBinding extends ViewDataBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
sIncludes = null;
sViewsWithIds = null;
}
// views
@NonNull
private final android.widget.RelativeLayout mboundView0;
/**
 * The adapter of this RecyclerView is replaced on each pass where the adapter bit is set.
 */
public final android.support.v7.widget.RecyclerView positions;
@NonNull
private final android.widget.Button mboundView3;
public final android.widget.TextView txtAccountName;
// variables
@Nullable
private com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem mMobileAccount;
@Nullable
private android.view.View.OnClickListener mOnEditClick;

/**
 * The constructor's invalidateAll narrows this from all bits to 0x20.
 */
private long mDirtyFlags = -1;

public MobileAccountItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
// The 3 reserves the observer slots used below: 0 adapter, 1 account, 2 item.
super(bindingComponent, root, 3);
final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
this.mboundView0.setTag(null);
this.mboundView3 = (android.widget.Button) bindings[3];
this.mboundView3.setTag(null);
this.positions = (android.support.v7.widget.RecyclerView) bindings[2];
this.positions.setTag(null);
this.txtAccountName = (android.widget.TextView) bindings[1];
this.txtAccountName.setTag(null);
setRootTag(root);
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
        // 0x20 is part of every mask in executeBindings, and it is the only bit that triggers the
        // divider setup.
        mDirtyFlags = 0x20L;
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
public boolean setVariable(int variableId, @Nullable Object variable)  {
boolean variableSet = true;
// Ids 18 and 15 are this layout's variables; any other id returns false with no state change.
switch (variableId) {
        case 18 :
            setOnEditClick((android.view.View.OnClickListener) variable);
            break;
        case 15 :
            setMobileAccount((com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
}

public void setOnEditClick(@Nullable android.view.View.OnClickListener OnEditClick) {
this.mOnEditClick = OnEditClick;
synchronized(this) {
    mDirtyFlags |= 0x8L;
}
notifyPropertyChanged(18);
super.requestRebind();
}
@Nullable
public android.view.View.OnClickListener getOnEditClick() {
return this.mOnEditClick;
}
public void setMobileAccount(@Nullable com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem MobileAccount) {
    // Re-points slot 2 to the new item so its property changes reach onChangeMobileAccount.
    updateRegistration(2, MobileAccount);
    this.mMobileAccount = MobileAccount;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
}
@Nullable
public com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem getMobileAccount() {
    return this.mMobileAccount;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
// Dispatches by observer slot; the casts rely on each slot holding the type that was registered in
// it.
switch (localFieldId) {
case 0 :
return onChangeMobileAccountPositionsListAdapter((com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListAdapter) object, fieldId);
case 1 :
return onChangeMobileAccountAccount((com.beldelin.webeoc.mobi.library.data_objects.Account) object, fieldId);
case 2 :
return onChangeMobileAccount((com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem) object, fieldId);
}
return false;
}
private boolean onChangeMobileAccountPositionsListAdapter(com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListAdapter MobileAccountPositionsListAdapter, int fieldId) {
    // Only a whole-object change (field 0) on the adapter sets its bit.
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
private boolean onChangeMobileAccountAccount(com.beldelin.webeoc.mobi.library.data_objects.Account MobileAccountAccount, int fieldId) {
    // A whole-account change marks 0x2; field 8 marks 0x10. Both masks that refresh the name
    // (0x36) include each of these bits.
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        case 8: {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
    }
    return false;
}
private boolean onChangeMobileAccount(com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem MobileAccount, int fieldId) {
    // Field 0 marks the whole item. Field 1 marks the account bit and field 23 the adapter bit, so
    // only the part that changed is read again.
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        case 1: {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        case 23: {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
}

@Override
protected void executeBindings() {
long dirtyFlags = 0;
synchronized(this) {
    dirtyFlags = mDirtyFlags;
    mDirtyFlags = 0;
}
    com.beldelin.webeoc.mobi.mobile_positions_list.MobilePositionsListAdapter mobileAccountPositionsListAdapter = null;
    com.beldelin.webeoc.mobi.library.data_objects.Account mobileAccountAccount = null;
    android.view.View.OnClickListener onEditClick = mOnEditClick;
    java.lang.String mobileAccountAccountDisplayName = null;
    com.beldelin.webeoc.mobi.mobile_positions_list.MobileAccountsAdapter.MobileAccountItem mobileAccount = mMobileAccount;

    // 0x37 joins every bit that needs data read from the item.
    if ((dirtyFlags & 0x37L) != 0) {


        // 0x25 (adapter, item or all) means the positions adapter must be fetched again.
        if ((dirtyFlags & 0x25L) != 0) {


                if (mobileAccount != null) {
                    // read MobileAccount.positionsListAdapter
                    mobileAccountPositionsListAdapter = mobileAccount.getPositionsListAdapter();
                }
                // Moves slot 0 onto the adapter the item holds now, or off it when there is no
                // item.
                updateRegistration(0, mobileAccountPositionsListAdapter);
        }
        // 0x36 (account, account field 8, item or all) means the account and its display name must
        // be read again.
        if ((dirtyFlags & 0x36L) != 0) {


                if (mobileAccount != null) {
                    // read MobileAccount.account
                    mobileAccountAccount = mobileAccount.getAccount();
                }
                updateRegistration(1, mobileAccountAccount);


                // With no item or no account, the name stays null.
                if (mobileAccountAccount != null) {
                    // read MobileAccount.account.displayName
                    mobileAccountAccountDisplayName = mobileAccountAccount.getDisplayName();
                }
        }
    }
        // 0x28 means the edit listener changed; it is attached to the button.
        if ((dirtyFlags & 0x28L) != 0) {

            this.mboundView3.setOnClickListener(onEditClick);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The item's adapter is converted by ObservableListAdapter each time, even when it is
            // the same adapter as before.
            this.positions.setAdapter(com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter.convertToRecyclerViewAdapter(mobileAccountPositionsListAdapter));
        }
        // Only the full-invalidation bit is tested here, so the divider is added on the first pass
        // after construction and on each later invalidateAll, not when only the item changes.
        if ((dirtyFlags & 0x20L) != 0) {

            com.beldelin.webeoc.mobi.library.BindingUtil.addBottomItemDivider(this.positions, true);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            // Example: a change on account field 8 sets 0x10, which matches 0x36, so only the name
            // is refreshed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtAccountName, mobileAccountAccountDisplayName);
        }
}

public static MobileAccountItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
public static MobileAccountItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (MobileAccountItemBinding) DataBindingUtil.inflate(inflater, R.layout.mobile_account_item, root, attachToRoot, bindingComponent);
}
public static MobileAccountItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
/**
 * With no parent, the view is inflated detached and passed through bind's tag check.
 */
public static MobileAccountItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.mobile_account_item, null, false), bindingComponent);
}
public static MobileAccountItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
}
public static MobileAccountItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag; any other view gets a RuntimeException that quotes
    // the tag it found.
    if (!"layout/mobile_account_item_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MobileAccountItemBinding(bindingComponent, view);
}}
