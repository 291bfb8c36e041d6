/*
 * Binds one message row: it keeps references to the row's two layouts, its title and time text
 * views and a selection switch, and fills them from a MessageItem, that item's Message and two
 * click listeners. Setters and change callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes a snapshot of those bits, clears them, and updates only the
 * views whose bits are set. The item is observed in slot 0 and its message in slot 1, so property
 * changes on either one mark the matching bits. Instances come from the static inflate/bind
 * methods, which need the root view to carry this layout's tag.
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
 * Dirty bits: 0x1 item, 0x2 message, 0x4 select listener, 0x8 click listener, 0x10 item field 24,
 * 0x20 item field 10, 0x40 everything; 0x80 to 0x400 are only set locally during a binding pass to
 * record which branch of "selected" was taken.
 */
public class MessageItemBinding extends ViewDataBinding {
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
private final android.widget.LinearLayout mboundView0;
@NonNull
private final android.widget.LinearLayout mboundView2;
@NonNull
private final android.widget.TextView mboundView3;
@NonNull
private final android.widget.TextView mboundView4;
@NonNull
public final android.support.v7.widget.SwitchCompat switchSelected;
// variables
@Nullable
private com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem mMessageItem;
@Nullable
private android.view.View.OnClickListener mOnSelectItemListener;
@Nullable
private android.view.View.OnClickListener mClickListener;

/**
 * Starts with every bit set, but the constructor's invalidateAll replaces it with just 0x40.
 */
private long mDirtyFlags = -1;

public MessageItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
// The 2 reserves two observer slots: 0 for the message item and 1 for its message, matching the
// updateRegistration calls.
super(bindingComponent, root, 2);
// Finds the 5 tagged views under root; index 1 is the switch and indexes 0, 2, 3 and 4 are the
// unnamed views.
final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
this.mboundView0 = (android.widget.LinearLayout) bindings[0];
// mapBindings found these views by their tags, and each tag is cleared once its reference is held.
this.mboundView0.setTag(null);
this.mboundView2 = (android.widget.LinearLayout) bindings[2];
this.mboundView2.setTag(null);
this.mboundView3 = (android.widget.TextView) bindings[3];
this.mboundView3.setTag(null);
this.mboundView4 = (android.widget.TextView) bindings[4];
this.mboundView4.setTag(null);
this.switchSelected = (android.support.v7.widget.SwitchCompat) bindings[1];
this.switchSelected.setTag(null);
setRootTag(root);
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
        // 0x40 is part of every mask tested in executeBindings, so a full invalidation redraws
        // every view.
        mDirtyFlags = 0x40L;
}
requestRebind();
}

@Override
public boolean hasPendingBindings() {
synchronized(this) {
// Any bit still set means a rebind has been requested but has not run yet.
if (mDirtyFlags != 0) {
return true;
}
}
return false;
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable)  {
boolean variableSet = true;
// Ids 14, 19 and 4 are the variable ids of this layout; an unknown id returns false and leaves all
// state unchanged.
switch (variableId) {
        case 14 :
            setMessageItem((com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem) variable);
            break;
        case 19 :
            setOnSelectItemListener((android.view.View.OnClickListener) variable);
            break;
        case 4 :
            setClickListener((android.view.View.OnClickListener) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
}

public void setMessageItem(@Nullable com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem MessageItem) {
    // Moves slot 0 onto the new item before storing it, so onFieldChange reports this item's
    // changes with local id 0.
    updateRegistration(0, MessageItem);
    this.mMessageItem = MessageItem;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable 14 changed; the views themselves update on the
    // requested rebind.
    notifyPropertyChanged(14);
    super.requestRebind();
}
@Nullable
public com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem getMessageItem() {
    return this.mMessageItem;
}
public void setOnSelectItemListener(@Nullable android.view.View.OnClickListener OnSelectItemListener) {
// Listeners are not observed; they are only stored and flagged, so a later change inside a
// listener object triggers nothing.
this.mOnSelectItemListener = OnSelectItemListener;
synchronized(this) {
    mDirtyFlags |= 0x4L;
}
notifyPropertyChanged(19);
super.requestRebind();
}
@Nullable
public android.view.View.OnClickListener getOnSelectItemListener() {
return this.mOnSelectItemListener;
}
public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
this.mClickListener = ClickListener;
synchronized(this) {
    mDirtyFlags |= 0x8L;
}
notifyPropertyChanged(4);
super.requestRebind();
}
@Nullable
public android.view.View.OnClickListener getClickListener() {
return this.mClickListener;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
// localFieldId is the slot given to updateRegistration; any other slot is ignored.
switch (localFieldId) {
case 0 :
return onChangeMessageItem((com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem) object, fieldId);
case 1 :
return onChangeMessageItemMessage((com.beldelin.webeoc.mobi.library.data_objects.Message) object, fieldId);
}
return false;
}
private boolean onChangeMessageItem(com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem MessageItem, int fieldId) {
    // Field 0 means the whole item changed (0x1). Field 10 maps to 0x20, 12 to the message bit
    // 0x2, and 24 to 0x10. Any other field returns false, so no rebind is requested.
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        case 10: {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        case 12: {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        case 24: {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
    }
    return false;
}
private boolean onChangeMessageItemMessage(com.beldelin.webeoc.mobi.library.data_objects.Message MessageItemMessage, int fieldId) {
    switch (fieldId) {
        // Only field 0 on the message sets its bit; specific message property ids return false.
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
synchronized(this) {
    // The snapshot and the reset happen under the lock, so a change that arrives mid-pass sets
    // fresh bits for the next pass and is not lost.
    dirtyFlags = mDirtyFlags;
    mDirtyFlags = 0;
}
    java.lang.String messageItemItemText = null;
    java.lang.String messageItemMessageTitle = null;
    int messageItemSelectedMboundView0AndroidColorSelectedItemMboundView0AndroidColorWhite = 0;
    com.beldelin.webeoc.mobi.message_list.MessageListAdapter.MessageItem messageItem = mMessageItem;
    android.view.View.OnClickListener onSelectItemListener = mOnSelectItemListener;
    android.view.View.OnClickListener clickListener = mClickListener;
    java.lang.String messageItemSelectedSwitchSelectedAndroidStringEmptyStringMessageItemItemText = null;
    boolean messageItemMessageIsUnread = false;
    com.beldelin.webeoc.mobi.library.data_objects.Message messageItemMessage = null;
    boolean messageItemSelected = false;
    java.util.Date messageItemMessageTimeStamp = null;

    // 0x73 joins every bit that needs data read from the item: 0x1, 0x2, 0x10, 0x20 and 0x40.
    if ((dirtyFlags & 0x73L) != 0) {


        // 0x71 (item, field 10, field 24 or all) means the selected state must be read again.
        if ((dirtyFlags & 0x71L) != 0) {


                if (messageItem != null) {
                    // read messageItem.selected
                    messageItemSelected = messageItem.isSelected();
                }
            // Example: with dirtyFlags 0x1 and a selected item, 0x51 matches and 0x100 is set.
            if((dirtyFlags & 0x51L) != 0) {
                if(messageItemSelected) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // 0x200 is set only when the item is not selected, and it gates the read of itemText
            // below, so that text is fetched only when the switch will show it.
            if((dirtyFlags & 0x71L) != 0) {
                if(messageItemSelected) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // The colour is resolved through mboundView0's resources: selected_item when selected,
            // otherwise white.
            if((dirtyFlags & 0x51L) != 0) {

                    // read messageItem.selected ? @color/selected_item : @color/white
                    messageItemSelectedMboundView0AndroidColorSelectedItemMboundView0AndroidColorWhite = ((messageItemSelected) ? (getColorFromResource(mboundView0, R.color.selected_item)) : (getColorFromResource(mboundView0, R.color.white)));
            }
        }
        // 0x43 (item, message or all) means the message and its fields must be read again.
        if ((dirtyFlags & 0x43L) != 0) {


                if (messageItem != null) {
                    // read messageItem.message
                    messageItemMessage = messageItem.getMessage();
                }
                // Moves slot 1 onto the message the item holds now, so a message replaced inside
                // the item is followed by the observer.
                updateRegistration(1, messageItemMessage);


                // With no message, the title stays null, unread stays false and the timestamp
                // stays null.
                if (messageItemMessage != null) {
                    // read messageItem.message.title
                    messageItemMessageTitle = messageItemMessage.getTitle();
                    // read messageItem.message.isUnread
                    messageItemMessageIsUnread = messageItemMessage.getIsUnread();
                    // read messageItem.message.timeStamp
                    messageItemMessageTimeStamp = messageItemMessage.getTimeStamp();
                }
        }
    }


        // Example: for an unselected item with 0x1 dirty, the 0x71 branch set 0x200, so itemText
        // is read here; for a selected item it stays null.
        if ((dirtyFlags & 0x200L) != 0) {

                if (messageItem != null) {
                    // read messageItem.itemText
                    messageItemItemText = messageItem.getItemText();
                }
        }

        // A selected row shows the empty_string resource on the switch; an unselected row shows
        // the item's text.
        if ((dirtyFlags & 0x71L) != 0) {

                // read messageItem.selected ? @string/empty_string : messageItem.itemText
                messageItemSelectedSwitchSelectedAndroidStringEmptyStringMessageItemItemText = ((messageItemSelected) ? (switchSelected.getResources().getString(R.string.empty_string)) : (messageItemItemText));
        }
        // 0x48 means the click listener or everything changed; the listener goes on the inner
        // layout.
        if ((dirtyFlags & 0x48L) != 0) {

            this.mboundView2.setOnClickListener(clickListener);
        }
        // 0x44 means the select listener changed; it is attached to the switch.
        if ((dirtyFlags & 0x44L) != 0) {

            this.switchSelected.setOnClickListener(onSelectItemListener);
        }
        // The unread flag sets bold text through BindingUtil, and the timestamp is passed to
        // bindDateTime together with the empty_string resource.
        if ((dirtyFlags & 0x43L) != 0) {

            com.beldelin.webeoc.mobi.library.BindingUtil.bindTextBold(this.mboundView3, messageItemMessageIsUnread);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageItemMessageTitle);
            com.beldelin.webeoc.mobi.library.BindingUtil.bindDateTime(this.mboundView4, messageItemMessageTimeStamp, this.mboundView4.getResources().getString(R.string.empty_string));
        }
        // The background and the checked state both follow "selected", so they share the 0x51
        // mask.
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, android.databinding.adapters.Converters.convertColorToDrawable(messageItemSelectedMboundView0AndroidColorSelectedItemMboundView0AndroidColorWhite));
            this.switchSelected.setChecked(messageItemSelected);
        }
        // Uses the wider 0x71 mask because the text also depends on fields 10 and 24.
        if ((dirtyFlags & 0x71L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.switchSelected, messageItemSelectedSwitchSelectedAndroidStringEmptyStringMessageItemItemText);
        }
}

/**
 * With a parent, inflation goes through DataBindingUtil.inflate; without one, the view is inflated
 * detached and then checked by bind.
 */
public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
}
public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (MessageItemBinding) DataBindingUtil.inflate(inflater, R.layout.message_item, root, attachToRoot, bindingComponent);
}
public static MessageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
}
public static MessageItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.message_item, null, false), bindingComponent);
}
public static MessageItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
}
public static MessageItemBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag; any other view gets a RuntimeException that quotes
    // the tag it found.
    if (!"layout/message_item_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MessageItemBinding(bindingComponent, view);
}}
