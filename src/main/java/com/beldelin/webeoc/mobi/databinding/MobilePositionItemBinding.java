package com.beldelin.webeoc.mobi.databinding;

import android.view.View;

/**
 * Binds one position row of an account: its title, its unread count and the row click. Bits: 0x1
 * mobilePosition replaced or changed, 0x2 clickListener, 0x4 property 21 (position), 0x8 property
 * 17 (numOfUnreadMessages), 0x10 full invalidate.
 */
public class MobilePositionItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition mMobilePosition;
    private android.view.View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public MobilePositionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed object: local field 0 is the MobilePosition.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
            case 4 :
                setClickListener((android.view.View.OnClickListener) variable);
                return true;
            case 16 :
                setMobilePosition((com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition) variable);
                return true;
        }
        return false;
    }

    public void setMobilePosition(com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition mobilePosition) {
        updateRegistration(0, mobilePosition);
        this.mMobilePosition = mobilePosition;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition getMobilePosition() {
        return mMobilePosition;
    }
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMobilePosition((com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMobilePosition(com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition MobilePosition, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 21: {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beldelin.webeoc.mobi.mobile_positions_list.MobilePosition mobilePosition = mMobilePosition;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String mobilePositionPositionTitle = null;
        java.lang.String stringValueOfMobilePositionNumOfUnreadMessages = null;

        // 0x15 = 0x1|0x4|0x10: the title follows the item and its position property.
        if ((dirtyFlags & 0x15L) != 0 && mobilePosition != null && mobilePosition.getPosition() != null) {
            // read mobilePosition.position.title
            mobilePositionPositionTitle = mobilePosition.getPosition().getTitle();
        }
        // 0x19 = 0x1|0x8|0x10: the count follows the item and its unread property.
        if ((dirtyFlags & 0x19L) != 0 && mobilePosition != null) {
            // read String.valueOf(mobilePosition.numOfUnreadMessages)
            stringValueOfMobilePositionNumOfUnreadMessages = java.lang.String.valueOf(mobilePosition.getNumOfUnreadMessages());
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mobilePositionPositionTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, stringValueOfMobilePositionNumOfUnreadMessages);
        }
    }

    public static MobilePositionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MobilePositionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (MobilePositionItemBinding)android.databinding.DataBindingUtil.<MobilePositionItemBinding>inflate(inflater, com.beldelin.webeoc.mobi.R.layout.mobile_position_item, root, attachToRoot, bindingComponent);
    }
    public static MobilePositionItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MobilePositionItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/mobile_position_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MobilePositionItemBinding(bindingComponent, view);
    }
}
