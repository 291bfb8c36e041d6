/*
 * Base for list models that own a RecyclerView adapter and a backing list. Subclasses supply the
 * adapter through createAdapter. Each edit method changes items and then sends the matching
 * fine-grained notify call, so only the affected rows update. The adapter is exposed as a bindable
 * property and through a binding conversion, so layouts can bind the model directly.
 */
package com.beldelin.webeoc.mobi.library.UI;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingConversion;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableListAdapter<VH extends RecyclerView.ViewHolder, T> extends BaseObservable {

    public List<T> items = new ArrayList<>();
    RecyclerView.Adapter<VH> adapter;

    /**
     * createAdapter runs from this constructor before any subclass field initializers. An
     * implementation must therefore not rely on state set up in the subclass.
     */
    public ObservableListAdapter() {
        adapter = createAdapter();
    }

    public abstract RecyclerView.Adapter<VH> createAdapter();

    @BindingConversion
    public static RecyclerView.Adapter convertToRecyclerViewAdapter(ObservableListAdapter adapter) {
        return adapter.getAdapter();
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter<VH> adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            notifyChange();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> newItems) {
        // The adapter's count, expected to equal items.size(), gives the first new index. For
        // example, 3 rows plus 2 new items notifies an insert at 3 with a count of 2.
        int position = adapter.getItemCount();
        items.addAll(newItems);
        adapter.notifyItemRangeInserted(position, newItems.size());
    }

    public void removeItem(int position) {
        items.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public void addItem(T newItem) {
        int position = adapter.getItemCount();
        items.add(newItem);
        adapter.notifyItemInserted(position);
    }

    public void addItem(T newItem, int position) {
        items.add(position, newItem);
        adapter.notifyItemInserted(position);
    }

    public void setItems(List<T> items) {
        if (this.items.size() > 0) {
            // The removal is notified with the old size before clearing; after clear the count
            // would be 0. The list being adopted is not cleared, as when getItems is passed back.
            adapter.notifyItemRangeRemoved(0, this.items.size());
            if (this.items != items)
                this.items.clear();
        }

        // The caller's list is kept as the backing list, not copied. Later changes made to it from
        // outside send no notifications.
        this.items = items;
        adapter.notifyItemRangeInserted(0, this.items.size());
    }

    /**
     * Remove then insert shifts the rows in between. For example, moving 0 to 2 in [a, b, c] gives
     * [b, c] and then [b, c, a].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final T item = items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, item);

        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A null list counts as 0.
     */
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }
}
