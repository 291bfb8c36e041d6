package com.beldelin.webeoc.mobi.library.UI;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * origItems holds the full list and items holds the filtered view shown. Edits go to origItems and
 * then the filter is re-run.
 */
public abstract class FilterableListAdapter<VH extends RecyclerView.ViewHolder, T>
        extends ObservableListAdapter<VH, T> implements Filterable {

    public final List<T> origItems = new ArrayList<>();
    public String textFilter  = "";

    public FilterableListAdapter()
    {
        adapter = createAdapter();
        if (!textFilter.isEmpty())
            getFilter().filter(textFilter);
    }

    public List<T> getUnfilteredItems() {
        return origItems;
    }

    @Override
    public void setItems(List<T> items) {
        if (origItems.size() > 0 && origItems != items)
            origItems.clear();

        // origItems gets its own copy, while items becomes the caller's list itself. A list that
        // is origItems already, as getItems returns after an empty filter, is kept as it is.
        if (origItems != items)
            origItems.addAll(items);
        super.setItems(items);
    }

    @Override
    public void addItem(T item) {
        origItems.add(item);
        // The new item shows only if it passes the current filter. Filter runs on a worker thread
        // and publishes later on the UI thread.
        filter(textFilter);
    }

    @Override
    public void addItem(T item, int position) {
        origItems.add(position, item);
        filter(textFilter);
    }

    @Override
    public void removeItem(int position) {
        // position indexes the unfiltered list. The shown row is found by indexOf, the first equal
        // item. When the shown list is origItems itself, the row went with the removal above; when
        // the filter hides the item, the shown list is unchanged.
        final T item = origItems.get(position);
        origItems.remove(position);

        final int filteredIndex = items.indexOf(item);
        if (filteredIndex != -1)
        {
            items.remove(filteredIndex);
            adapter.notifyItemRemoved(filteredIndex);
        }
        else if (items == origItems)
            adapter.notifyItemRemoved(position);
    }

    public void filter(String filter) {
        // Stored lower-cased, so performFiltering always receives a lower-case constraint. A null
        // filter throws.
        textFilter = filter.toLowerCase();
        getFilter().filter(textFilter);
    }

    @Override
    public abstract FilterableListAdapter<VH, T>.ListAdapterFilter getFilter();

    public abstract class ListAdapterFilter extends Filter
    {
        @Override
        protected abstract Filter.FilterResults performFiltering(CharSequence constraint);

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list wholesale; results.values must be a list of T.
            items = (ArrayList) results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
