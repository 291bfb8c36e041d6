/*
 * Binds one detail row to a MessageDetailAdapter.DetailItem, writing the item's key into
 * tvDetailName and its data into tvDetailField. setDetailsItem and the item's own change callbacks
 * set bits in mDirtyFlags. executeBindings takes those bits and clears them, then rewrites only
 * the text views whose bits are set. The static inflate and bind methods create the binding for
 * the row's view tree.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.view.View;

public class DetailItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout detailLayout;
    public final android.widget.TextView tvDetailField;
    public final android.widget.TextView tvDetailName;
    // variables
    private com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem mDetailsItem;
    /**
     * Bits: 0x1 means the item was replaced or wholly changed, 0x2 the key changed, 0x4 the data
     * changed, and 0x8 means rebind everything. -1 marks all bits pending until invalidateAll sets
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public DetailItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There is one observable slot, the item itself, and three views in the mapped array; no
        // views are looked up by id alone.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.detailLayout = (android.widget.LinearLayout) bindings[0];
        this.detailLayout.setTag(null);
        this.tvDetailField = (android.widget.TextView) bindings[2];
        this.tvDetailField.setTag(null);
        this.tvDetailName = (android.widget.TextView) bindings[1];
        this.tvDetailName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks, 0xd and 0xb, so both texts are refreshed.
                mDirtyFlags = 0x8L;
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
        switch (variableId) {
            // Only variable id 7 is accepted, the same id that setDetailsItem reports through
            // notifyPropertyChanged.
            case 7 :
                setDetailsItem((com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem) variable);
                return true;
        }
        return false;
    }

    public void setDetailsItem(com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem detailsItem) {
        // Registering the item as slot 0 routes its property callbacks to onChangeDetailsItem. Bit
        // 0x1 lies in both masks, so replacing the item refreshes both texts.
        updateRegistration(0, detailsItem);
        this.mDetailsItem = detailsItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem getDetailsItem() {
        return mDetailsItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailsItem((com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailsItem(com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem DetailsItem, int fieldId) {
        // Property id 0 marks the whole item. Id 6 sets 0x4, which only the 0xd mask reads, so
        // only tvDetailField is rewritten. Id 11 sets 0x2, which only 0xb reads, so only
        // tvDetailName is rewritten. Any other id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 11: {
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
        // Snapshot-and-clear happens under the lock, so bits set by callbacks during this pass
        // survive to the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailsItemData = null;
        com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter.DetailItem detailsItem = mDetailsItem;
        java.lang.String detailsItemKey = null;

        // Example: property 6 leaves the flags at 0x4. 0x4 & 0xd is nonzero, so getData is called
        // and the field text is set. 0x4 & 0xb is zero, so getKey is skipped and the name keeps
        // its text.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    // A null item leaves both strings null, and those nulls are still passed to
                    // setText below.
                    if (detailsItem != null) {
                        // read detailsItem.data
                        detailsItemData = detailsItem.getData();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (detailsItem != null) {
                        // read detailsItem.key
                        detailsItemKey = detailsItem.getKey();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetailField, detailsItemData);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetailName, detailsItemKey);
        }
    }

    /**
     * Overloads without a component default to DataBindingUtil's one. The inflater-only pair
     * inflates the row detached and checks it through bind.
     */
    public static DetailItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetailItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (DetailItemBinding)android.databinding.DataBindingUtil.<DetailItemBinding>inflate(inflater, com.beldelin.webeoc.mobi.R.layout.detail_item, root, attachToRoot, bindingComponent);
    }
    public static DetailItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetailItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.beldelin.webeoc.mobi.R.layout.detail_item, null, false), bindingComponent);
    }
    public static DetailItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetailItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag, or has no tag at all, is rejected with a
        // RuntimeException.
        if (!"layout/detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetailItemBinding(bindingComponent, view);
    }
}
