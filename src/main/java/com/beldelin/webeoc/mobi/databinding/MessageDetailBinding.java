/*
 * Binds one message page to a MessagePagerAdapter.MessageItem. The message's time stamp and
 * incident name go into two text views, and the item's MessageDetailAdapter feeds the lvDetails
 * RecyclerView. Three objects are observed as a chain: the item, its Message and its detail
 * adapter, and each of their change callbacks sets a bit in mDirtyFlags. executeBindings takes and
 * clears those bits, re-registers the Message and adapter it finds on the current item, and
 * updates only the views whose inputs changed. The static inflate and bind methods create the
 * binding for the page's view tree.
 */
package com.beldelin.webeoc.mobi.databinding;

import android.view.View;

import com.beldelin.webeoc.mobi.R;

public class MessageDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout llDatafields;
    public final android.support.v7.widget.RecyclerView lvDetails;
    private final android.widget.TextView tvMessTimeStamp;
    public final android.widget.TextView tvMessIncident;
    // variables
    private com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem mMessageItem;
    /**
     * Bits: 0x1 means the item changed, 0x2 the message, 0x4 the detail adapter, and 0x8 means
     * rebind everything. -1 marks all bits pending until invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    public MessageDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 for the item, 1 for the message, 2 for the adapter.
        // mapBindings fills four views at indices 0 to 3.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llDatafields = (android.widget.LinearLayout) bindings[0];
        this.llDatafields.setTag(null);
        this.lvDetails = (android.support.v7.widget.RecyclerView) bindings[3];
        this.lvDetails.setTag(null);
        this.tvMessTimeStamp = (android.widget.TextView) bindings[1];
        this.tvMessTimeStamp.setTag(null);
        this.tvMessIncident = (android.widget.TextView) bindings[2];
        this.tvMessIncident.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes both 0xb and 0xd, so the texts and the list adapter are all
                // refreshed.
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
            // Only variable id 14 is accepted, the same id that setMessageItem reports through
            // notifyPropertyChanged.
            case 14 :
                setMessageItem((com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem) variable);
                return true;
        }
        return false;
    }

    public void setMessageItem(com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem messageItem) {
        // The item is registered as slot 0. Bit 0x1 lies in both masks, so a new item rebinds both
        // the texts and the list.
        updateRegistration(0, messageItem);
        this.mMessageItem = messageItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem getMessageItem() {
        return mMessageItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 in setMessageItem, and 1 and 2 in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeMessageItem((com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem) object, fieldId);
            case 1 :
                return onChangeMessageItemMessage((com.beldelin.webeoc.mobi.library.data_objects.Message) object, fieldId);
            case 2 :
                return onChangeMessageItemMessageDetailAdapter((com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessageItem(com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem MessageItem, int fieldId) {
        // Property id 12 on the item sets the message bit 0x2, and id 13 sets the adapter bit 0x4.
        // Either one can be swapped on the item, and only its own views are redone. Id 0 dirties
        // the whole item.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 12: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMessageItemMessage(com.beldelin.webeoc.mobi.library.data_objects.Message MessageItemMessage, int fieldId) {
        // An id-0 callback from the Message itself maps to the same 0x2 bit as the item's id 12,
        // so a change inside the current message rewrites both texts.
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
    private boolean onChangeMessageItemMessageDetailAdapter(com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter MessageItemMessageDetailAdapter, int fieldId) {
        // The adapter's id-0 callback likewise reuses 0x4, and the list's adapter is set again.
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
        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps callbacks that arrive mid-pass for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beldelin.webeoc.mobi.message_detail.MessageDetailAdapter messageItemMessageDetailAdapter = null;
        java.util.Date messageItemMessageTimeStamp = null;
        com.beldelin.webeoc.mobi.library.data_objects.Message messageItemMessage = null;
        com.beldelin.webeoc.mobi.message_detail.MessagePagerAdapter.MessageItem messageItem = mMessageItem;
        java.lang.String messageItemMessageIncidentName = null;

        // Example: the Message reports a change, setting 0x2. 0x2 & 0xb is nonzero, so the message
        // is read again and both texts are rewritten. 0x2 & 0xd is zero, so the detail adapter is
        // neither read nor set.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xbL) != 0) {

                    if (messageItem != null) {
                        // read messageItem.message
                        messageItemMessage = messageItem.getMessage();
                    }
                    // Registering in slot 1 whatever message the item now holds keeps callbacks
                    // coming from the current message after the item swaps it.
                    updateRegistration(1, messageItemMessage);


                    // With no item or no message, the time stamp and incident name stay null and
                    // are still sent to the views.
                    if (messageItemMessage != null) {
                        // read messageItem.message.timeStamp
                        messageItemMessageTimeStamp = messageItemMessage.getTimeStamp();
                        // read messageItem.message.incidentName
                        messageItemMessageIncidentName = messageItemMessage.getIncidentName();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (messageItem != null) {
                        // read messageItem.messageDetailAdapter
                        messageItemMessageDetailAdapter = messageItem.getMessageDetailAdapter();
                    }
                    // Slot 2 follows the item's current adapter in the same way, so its callbacks
                    // keep reaching onChangeMessageItemMessageDetailAdapter.
                    updateRegistration(2, messageItemMessageDetailAdapter);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.lvDetails.setAdapter(com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter.convertToRecyclerViewAdapter(messageItemMessageDetailAdapter));
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // bindDateTime also receives a string resource as its third argument, read from the
            // text view's resources on each pass.
            com.beldelin.webeoc.mobi.library.BindingUtil.bindDateTime(this.tvMessTimeStamp, messageItemMessageTimeStamp, this.tvMessTimeStamp.getResources().getString(R.string.empty_string));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessIncident, messageItemMessageIncidentName);
        }
    }

    /**
     * Overloads without a component use DataBindingUtil's default one. The inflater-only pair
     * inflates with no parent and goes through bind.
     */
    public static MessageDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MessageDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (MessageDetailBinding)android.databinding.DataBindingUtil.<MessageDetailBinding>inflate(inflater, com.beldelin.webeoc.mobi.R.layout.message_detail, root, attachToRoot, bindingComponent);
    }
    public static MessageDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MessageDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.beldelin.webeoc.mobi.R.layout.message_detail, null, false), bindingComponent);
    }
    public static MessageDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static MessageDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check stops bind from wrapping a view whose root tag differs from this layout's;
        // a mismatched or missing tag throws a RuntimeException.
        if (!"layout/message_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MessageDetailBinding(bindingComponent, view);
    }
}
