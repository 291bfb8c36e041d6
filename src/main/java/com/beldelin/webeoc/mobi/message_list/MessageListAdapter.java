/*
 * Adapts a list of Message objects for a RecyclerView, wrapping each one in a bindable MessageItem
 * that carries a selection flag, on top of the filtering and item storage of
 * FilterableListAdapter. The inner RecyclerView.Adapter binds rows through MessageHolder and sends
 * row taps and selection taps back to a MessageItemListener. Selection drives a choice mode, and
 * the listener hears each time it turns on or off. Removals can be undone: bulk removals are kept
 * by their original index in removedItems, and a single removal is kept in deletedMessage and
 * deletedPosition, until they are put back or discarded.
 */
package com.beldelin.webeoc.mobi.message_list;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.beldelin.webeoc.mobi.BR;
import com.beldelin.webeoc.mobi.databinding.MessageItemBinding;
import com.beldelin.webeoc.mobi.library.UI.FilterableListAdapter;
import com.beldelin.webeoc.mobi.library.data_objects.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends FilterableListAdapter<MessageListAdapter.MessageHolder, MessageListAdapter.MessageItem> {

    private MessageItemListener mListener;
    /**
     * Items taken out by removeSelectedMessages, keyed by their index in the unfiltered list at
     * removal time so they can be reinserted at the same places; addRemovedMessagesBack,
     * getRemovedMessages and clearDeletedItemsList each empty it.
     */
    private final HashMap<Integer, MessageItem> removedItems = new HashMap<>();
    /**
     * True while at least one item returned by getItems() is selected; showContextMenu recomputes
     * it and unSelectAllItems forces it to false.
     */
    private boolean mIsInChoiceMode;
    /**
     * The single message removed by removeMessage, and its unfiltered index in the next field,
     * kept so addDeletedMessageBackToList can undo the removal.
     */
    private MessageItem deletedMessage;
    private int deletedPosition;

    public MessageListAdapter() {
        super();
        mIsInChoiceMode = false;
        deletedMessage = null;
        deletedPosition = 0;
    }

    @Override
    public RecyclerView.Adapter<MessageHolder> createAdapter() {
        return new RecyclerView.Adapter<MessageHolder>() {
            @Override
            public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return MessageHolder.create(LayoutInflater.from(parent.getContext()), parent);
            }

            @Override
            public void onBindViewHolder(final MessageHolder holder, int position) {
                // Binding only sets the data; the listeners below read the holder's current
                // adapter position at click time rather than the position passed here, because
                // rows can shift after binding when items are inserted or removed.
                holder.bindTo(items.get(position));
                holder.mBinding.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION means the row has been removed or is not yet laid out, so
                        // the click is dropped.
                        if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            MessageItem item = items.get(holder.getAdapterPosition());
                            mListener.onMessageItemClick(item.getMessage());
                        }
                    }
                });
                holder.mBinding.setOnSelectItemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        MessageItem item = items.get(holder.getAdapterPosition());
                        // Toggles the flag, which notifies the row's binding, then recomputes
                        // choice mode so the listener hears when the first item becomes selected
                        // or the last one is unselected.
                        item.setIsSelected(!item.isSelected());
                        showContextMenu();
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count comes from the outer adapter, so the RecyclerView sees the same list
                // that items.get reads from.
                return MessageListAdapter.this.getItemsCount();
            }
        };
    }

    @Override
    public ListAdapterFilter getFilter() {
        return new MessageFilter();
    }

    /**
     * Each message starts unselected; showContextMenu then leaves choice mode, and tells the
     * listener, if the previous list had selected items.
     */
    void setMessageItems(List<Message> messages) {
        List<MessageItem> items = new ArrayList<>();
        for (Message m : messages) {
            MessageItem item = new MessageItem(m, false);
            items.add(item);
        }
        this.setItems(items);
        showContextMenu();
    }

    /**
     * Reports only transitions: with one item already selected, selecting a second keeps the mode
     * true and makes no callback, while unselecting the last one flips it to false and calls
     * onSelectItemClick(false). mListener must be set whenever such a transition can happen.
     */
    private void showContextMenu() {
        boolean origIsSelectable = mIsInChoiceMode;
        mIsInChoiceMode = this.getSelectedMessageItems().size() > 0;
        if (mIsInChoiceMode != origIsSelectable) {
            mListener.onSelectItemClick(mIsInChoiceMode);
        }
    }

    /**
     * Records the selected items with their unfiltered indexes, then removes them from the highest
     * index down so each removal leaves the lower indexes valid. For selected indexes 2 and 5,
     * removing 5 and then 2 takes out exactly those items, whereas removing 2 first would shift
     * the second item to index 4. Returns the number of selected items.
     */
    int removeSelectedMessages() {
        final List<MessageItem> selectedItems = this.getSelectedMessageItems();
        this.populateRemovedItems(selectedItems);
        Integer[] sortedIndexes = getSortedRemovedItemsIndexKeys(false);
        for (Integer index : sortedIndexes) {
            removeItem(index);
        }
        return selectedItems.size();
    }

    /**
     * Items not found in the unfiltered list are skipped; the stored value is the item read back
     * from that index.
     */
    private void populateRemovedItems(List<MessageItem> selectedItems) {
        for (MessageItem item : selectedItems) {
            int index = getUnfilteredItems().indexOf(item);
            if (index != -1) {
                removedItems.put(index, this.getUnfilteredItems().get(index));
            }
        }
    }

    /**
     * Arrays.asList is backed by the array, so reversing the list reverses keys in place: {5, 2,
     * 9} sorts to {2, 5, 9}, or becomes {9, 5, 2} when descending.
     */
    private Integer[] getSortedRemovedItemsIndexKeys(boolean isAscending) {
        Integer[] keys = new Integer[removedItems.size()];
        int i = 0;
        for (Map.Entry<Integer, MessageItem> pair : removedItems.entrySet()) {
            keys[i] = pair.getKey();
            i++;
        }
        Arrays.sort(keys);
        if (!isAscending) {
            Collections.reverse(Arrays.asList(keys));
        }
        return keys;
    }

    /**
     * Reinserts in ascending index order so each item returns to its original slot: with indexes 2
     * and 5, inserting at 2 first puts the earlier item back, so index 5 again falls after it.
     * Items come back unselected and the record is cleared, so a second call does nothing.
     */
    void addRemovedMessagesBack() {
        Integer[] indexKey = this.getSortedRemovedItemsIndexKeys(true);
        for (int index : indexKey) {
            MessageItem item = removedItems.get(index);
            item.mIsSelected = false;
            this.addItem(item, index);
        }
        clearDeletedItemsList();
    }

    void clearDeletedItemsList() {
        removedItems.clear();
    }

    /**
     * Drains removedItems while collecting, so the record is empty afterwards and a second call
     * returns an empty list; the order follows HashMap iteration, not list position.
     */
    List<Message> getRemovedMessages() {
        List<Message> messages = new ArrayList<>();
        if (removedItems.size() > 0) {
            Iterator<Map.Entry<Integer, MessageItem>> iterator = removedItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, MessageItem> pair = iterator.next();
                messages.add(pair.getValue().getMessage());
                iterator.remove();
            }
        }
        return messages;
    }

    /**
     * Built from the unfiltered items, so the snapshot used for saved state ignores any active
     * filter.
     */
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        for (MessageItem item : this.getUnfilteredItems()) {
            messages.add(item.getMessage());
        }
        return messages;
    }

    /**
     * Reads getItems(), not getUnfilteredItems(), so only items in that list are reported;
     * unSelectAllItems, by contrast, clears selection across the unfiltered list.
     */
    List<Message> getSelectedMessages() {
        List<Message> selectedMessages = new ArrayList<>();
        for (MessageItem item : this.getItems()) {
            if (item.isSelected()) {
                selectedMessages.add(item.getMessage());
            }
        }
        return selectedMessages;
    }

    private List<MessageItem> getSelectedMessageItems() {
        List<MessageItem> selectedItems = new ArrayList<>();
        for (MessageItem item : this.getItems()) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Clears the flags and sets choice mode to false without calling onSelectItemClick.
     */
    void unSelectAllItems() {
        for (MessageItem item : this.getUnfilteredItems()) {
            if (item.isSelected()) {
                item.setIsSelected(false);
            }
        }
        mIsInChoiceMode = false;
    }

    /**
     * Matches by local ID rather than by object identity, so Message instances read back from a
     * Parcel still select their list items. Each message selects at most the first matching item
     * in origItems, and unmatched messages are ignored.
     */
    void setSelectedItems(List<Message> messages) {
        for (Message message : messages) {
            for (MessageItem item : origItems) {
                if (item.getMessage().getLocalID() == message.getLocalID()) {
                    item.setIsSelected(true);
                    break;
                }
            }
        }
        showContextMenu();
    }

    /**
     * New messages go to index 0, the top of the list.
     */
    void addMessage(Message message) {
        MessageItem item = new MessageItem(message, false);
        this.addItem(item, 0);
    }

    /**
     * Only the latest single removal is remembered, and a later call overwrites it. The position
     * is an index into the unfiltered items, as removeItem and addItem take it.
     */
    void removeMessage(long messageID) {
        List<MessageItem> items = this.getUnfilteredItems();
        // Only the first item with a matching local ID is removed; if none matches, nothing
        // changes and any earlier remembered removal is kept.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMessage().getLocalID() == messageID) {
                this.deletedMessage = items.get(i);
                this.deletedPosition = i;
                this.removeItem(this.deletedPosition);
                break;
            }
        }
    }

    /**
     * Reinserts at the remembered unfiltered index; does nothing when no removal is remembered or
     * when removeDeletedMessage has discarded it.
     */
    void addDeletedMessageBackToList() {
        if (this.deletedMessage != null) {
            this.addItem(this.deletedMessage, this.deletedPosition);
        }
    }

    /**
     * Forgets the remembered removal so it can no longer be put back.
     */
    void removeDeletedMessage() {
        if (this.deletedMessage != null) {
            this.deletedMessage = null;
        }
    }

    /**
     * Replacing the Message through setMessage notifies the row's binding, so read state updates
     * in place. Only items in getItems() are searched, and messages with no matching local ID are
     * skipped.
     */
    void updateReadMessages(List<Message> updatedMessages) {
        for (Message m : updatedMessages) {
            for (MessageItem messItem : this.getItems()) {
                if (messItem.getMessage().getLocalID() == m.getLocalID()) {
                    messItem.setMessage(m);
                    break;
                }
            }
        }
    }

    void setMessageItemListener(MessageItemListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the owner: a row tap hands over its message, and onSelectItemClick reports
     * entering (true) or leaving (false) choice mode.
     */
    interface MessageItemListener {
        void onMessageItemClick(Message message);

        void onSelectItemClick(boolean showContextMenu);
    }

    /**
     * Bindable row model; the setters notify their BR properties so a bound MessageItemBinding
     * refreshes without the whole row being rebound.
     */
    public static class MessageItem extends BaseObservable {

        Message mMessage;
        boolean mIsSelected;

        MessageItem(Message message, boolean isSelected) {
            mMessage = message;
            mIsSelected = isSelected;
        }

        @Bindable
        public Message getMessage() {
            return mMessage;
        }

        public void setMessage(Message message) {
            mMessage = message;
            notifyPropertyChanged(BR.message);
        }

        @Bindable
        public boolean isSelected() {
            return mIsSelected;
        }

        void setIsSelected(boolean isSelected) {
            mIsSelected = isSelected;
            notifyPropertyChanged(BR.selected);
        }

        /**
         * Returns the first character of the title in upper case, so a title of "report" gives
         * "R"; the title must be non-null and non-empty.
         */
        @Bindable
        public String getItemText() {
            return String.valueOf(mMessage.getTitle().charAt(0)).toUpperCase();
        }
    }

    /**
     * Holds the data binding for one row; create builds it and bindTo fills it.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {

        private MessageItemBinding mBinding;

        static public MessageHolder create(LayoutInflater inflater, ViewGroup parent) {
            MessageItemBinding binding = MessageItemBinding.inflate(inflater, parent, false);
            return new MessageHolder(binding);
        }

        MessageHolder(MessageItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        /**
         * executePendingBindings applies the new item at once rather than on the next frame, so
         * the row is current before RecyclerView measures it.
         */
        void bindTo(MessageItem messageItem) {
            mBinding.setMessageItem(messageItem);
            mBinding.executePendingBindings();
        }
    }

    /**
     * Filters by message body over origItems, the unfiltered list.
     */
    private class MessageFilter extends ListAdapterFilter {
        // Invoked in a worker thread to filter the data according to the
        // constraint.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults result = new Filter.FilterResults();
            List<MessageItem> messageResults = new ArrayList<>();
            // For a non-empty constraint, each body is lowercased and kept if it contains the
            // constraint, so "fire" keeps a body of "Fire drill". A null or empty constraint
            // returns origItems itself with its full count.
            if (constraint != null && constraint.length() > 0) {
                for (MessageItem item : origItems) {
                    if (item.getMessage().getBody().toLowerCase().contains(constraint)) {
                        messageResults.add(item);
                    }
                }
                result.values = messageResults;
                result.count = messageResults.size();
            } else {
                result.values = origItems;
                result.count = origItems.size();
            }
            return result;
        }
    }
}
