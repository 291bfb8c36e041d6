package com.beldelin.webeoc.mobi.databinding;

import android.view.View;

/**
 * Binds one row of the position picker: the switch shows the selection (with the title's letter
 * while unselected), the text the title, and the row takes the click. Bits: 0x1 position replaced
 * or changed, 0x2 clickListener, 0x4 property 24 (selected), 0x8 property 10 (itemText), 0x10
 * property 21 (position), 0x20 full invalidate.
 */
public class PositionListItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.SwitchCompat switchSelected;
    private final android.widget.TextView mboundView2;
    // variables
    private com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem mPosition;
    private android.view.View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public PositionListItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed object: local field 0 is the PositionItem.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchSelected = (android.support.v7.widget.SwitchCompat) bindings[1];
        this.switchSelected.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 4 :
                setClickListener((android.view.View.OnClickListener) variable);
                return true;
            case 21 :
                setPosition((com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem) variable);
                return true;
        }
        return false;
    }

    public void setPosition(com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem position) {
        updateRegistration(0, position);
        this.mPosition = position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem getPosition() {
        return mPosition;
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
                return onChangePosition((com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangePosition(com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem Position, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 24: {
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
        com.beldelin.webeoc.mobi.webeoc_account_detail_positions.PositionsAdapter.PositionItem position = mPosition;
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean positionSelected = false;
        java.lang.String positionSelectedSwitchSelectedAndroidStringEmptyStringPositionItemText = null;
        java.lang.String positionPositionTitle = null;

        // 0x2d = 0x1|0x4|0x8|0x20: the switch follows the item, its selection and its letter.
        if ((dirtyFlags & 0x2dL) != 0 && position != null) {
            // read position.selected
            positionSelected = position.isSelected();
            // read position.selected ? @string/empty_string : position.itemText
            positionSelectedSwitchSelectedAndroidStringEmptyStringPositionItemText = positionSelected ? switchSelected.getResources().getString(com.beldelin.webeoc.mobi.R.string.empty_string) : position.getItemText();
        }
        // 0x31 = 0x1|0x10|0x20: the title follows the item and its position property.
        if ((dirtyFlags & 0x31L) != 0 && position != null && position.getPosition() != null) {
            // read position.position.title
            positionPositionTitle = position.getPosition().getTitle();
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x2dL) != 0) {

            this.switchSelected.setChecked(positionSelected);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.switchSelected, positionSelectedSwitchSelectedAndroidStringEmptyStringPositionItemText);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, positionPositionTitle);
        }
    }

    public static PositionListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PositionListItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (PositionListItemBinding)android.databinding.DataBindingUtil.<PositionListItemBinding>inflate(inflater, com.beldelin.webeoc.mobi.R.layout.position_list_item, root, attachToRoot, bindingComponent);
    }
    public static PositionListItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PositionListItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/position_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PositionListItemBinding(bindingComponent, view);
    }
}
