/*
 * Shows positions in a RecyclerView, wrapping each Position in an observable PositionItem that
 * carries a selected flag. The selection lives in a static list shared by every instance of this
 * adapter. setSelectedItems seeds that list and each row click refreshes it. setPositionItems
 * rebuilds the rows and marks each one whose title matches any entry in the list. Because matching
 * is by title, positions that share a title are selected together.
 */
package com.beldelin.webeoc.mobi.webeoc_account_detail_positions;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.BR;
import com.beldelin.webeoc.mobi.databinding.PositionListItemBinding;
import com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter;
import com.beldelin.webeoc.mobi.library.data_objects.Position;

import java.util.ArrayList;
import java.util.List;

public class PositionsAdapter extends ObservableListAdapter<PositionsAdapter.PositionHolder, PositionsAdapter.PositionItem> {

    /**
     * Static, so the last selection outlives a single adapter and is reused when rows are rebuilt.
     */
    private static List<Position> origSelectedItems = new ArrayList<>();

    @Override
    public RecyclerView.Adapter<PositionHolder> createAdapter() {
        return new RecyclerView.Adapter<PositionHolder>() {
            @Override
            public PositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return PositionHolder.create(LayoutInflater.from(parent.getContext()), parent);
            }

            @Override
            public void onBindViewHolder(final PositionHolder holder, int position) {
                PositionItem item = items.get(position);
                holder.bindTo(item);
                holder.itemBinding.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A holder that has been removed while the click was pending has no
                        // position, so the click is ignored.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        // The row is looked up by the holder's current position rather than the
                        // bound index, which may be stale after the list changes.
                        PositionItem item = items.get(holder.getAdapterPosition());
                        item.setIsSelected(!item.isSelected);
                        // Taking a fresh snapshot after each toggle lets a later setPositionItems
                        // call, such as on refresh, keep what the user picked.
                        origSelectedItems = getSelectedItems();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return getItemsCount();
            }
        };
    }

    /**
     * Compares each new position against every remembered one by title. For example, with
     * Logistics remembered, a fetched list of Logistics and Planning gives rows selected true and
     * false.
     */
    public void setPositionItems(List<Position> list) {
        List<PositionItem> modList = new ArrayList<>();
        for(Position p: list) {
            boolean selected = false;
            for(Position orig: origSelectedItems) {
                if(orig.getTitle().equals(p.getTitle())) {
                    selected = true;
                    break;
                }
            }
            PositionItem item = new PositionItem(p, selected);
            modList.add(item);
        }
        super.setItems(modList);
    }

    /**
     * Recomputed from the rows on each call, in row order.
     */
    public List<Position> getSelectedItems() {
        List<Position> selectedList = new ArrayList<>();
        for(PositionItem p: getItems()) {
            if(p.isSelected)
                selectedList.add(p.position);
        }
        return selectedList;
    }

    public void setSelectedItems(List<Position> list) {
        // Copies the elements into the shared list instead of keeping the caller's list.
        origSelectedItems.clear();
        origSelectedItems.addAll(list);
    }

    public static class PositionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PositionListItemBinding itemBinding;

        static PositionHolder create(LayoutInflater inflater, ViewGroup parent) {
            PositionListItemBinding binding = PositionListItemBinding.inflate(inflater, parent, false);
            return new PositionHolder(binding);
        }

        public PositionHolder(PositionListItemBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
        }

        public void bindTo(PositionItem position) {
            itemBinding.setPosition(position);
            // Applies the binding at once, so a recycled row does not briefly show its previous
            // item.
            itemBinding.executePendingBindings();
        }

        @Override
        public void onClick(View view) {
            PositionItem item = itemBinding.getPosition();
            // Toggles only the bound item; the shared selection list is not refreshed here.
            item.setIsSelected(!item.isSelected);
        }
    }

    public static class PositionItem extends BaseObservable {

        private String itemText = "";
        private Position position;
        private boolean isSelected;

        PositionItem(Position position, boolean isSelected) {
            this.position = position;
            this.isSelected = isSelected;

            // Row text is the title's first character in upper case, so "planning" shows "P". An
            // empty title would throw here.
            this.itemText = String.valueOf(position.getTitle().charAt(0)).toUpperCase();
        }

        @Bindable
        public boolean isSelected() {
            return isSelected;
        }
        public void setIsSelected(boolean newValue) {
            isSelected = newValue;
            // Notifies bound views through the generated BR id so the row's selection display
            // updates.
            notifyPropertyChanged(BR.selected);
        }

        @Bindable
        public Position getPosition() {
            return position;
        }
        public void setPosition(Position item) {
            position = item;
            notifyPropertyChanged(BR.position);
        }

        @Bindable
        public String getItemText() {
            return itemText;
        }
    }
}
