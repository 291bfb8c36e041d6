/*
 * Lists a message's fields as key and value rows in a RecyclerView with alternating backgrounds.
 * setItems turns each string array into a DetailItem and hands the list to the base adapter, and
 * the inner RecyclerView.Adapter reads those items back through items and getItemsCount. Each row
 * is a DetailsHolder whose binding shows one DetailItem's key and data.
 */
package com.beldelin.webeoc.mobi.message_detail;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.databinding.DetailItemBinding;
import com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailAdapter extends ObservableListAdapter<MessageDetailAdapter.DetailsHolder, MessageDetailAdapter.DetailItem> {

    @Override
    public RecyclerView.Adapter<DetailsHolder> createAdapter() {
        return new RecyclerView.Adapter<DetailsHolder>() {

            @Override
            public DetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return DetailsHolder.create(LayoutInflater.from(parent.getContext()), parent);
            }

            @Override
            public void onBindViewHolder(DetailsHolder holder, int position) {
                holder.bindTo(items.get(position));
                // Even positions (0, 2, 4, ...) get the dark blue background on both the name and
                // field views. Odd ones get none, also when the holder was bound to an even one.
                if (position % 2 == 0) {
                    holder.mBinding.tvDetailField.setBackgroundResource(android.R.color.holo_blue_dark);
                    holder.mBinding.tvDetailName.setBackgroundResource(android.R.color.holo_blue_dark);
                } else {
                    holder.mBinding.tvDetailField.setBackgroundResource(0);
                    holder.mBinding.tvDetailName.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return getItemsCount();
            }
        };
    }

    /**
     * Each array must hold at least two strings, key first and then value;
     * getMessageBodyArrayItems always builds them that way. Order is kept, so row 0 is the first
     * field.
     */
    public void setItems(ArrayList<String[]> data) {
        List<DetailItem> detailItems = new ArrayList<>();
        for (String[] fieldData : data) {
            DetailItem item = new DetailItem(fieldData);
            detailItems.add(item);
        }
        setItems(detailItems);
    }

    static class DetailsHolder extends RecyclerView.ViewHolder {
        private DetailItemBinding mBinding;

        public static DetailsHolder create(LayoutInflater inflater, ViewGroup parent) {
            DetailItemBinding binding = DetailItemBinding.inflate(inflater, parent, false);
            return new DetailsHolder(binding);
        }

        DetailsHolder(DetailItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bindTo(DetailItem details) {
            mBinding.setDetailsItem(details);
            // Applies the new item at once instead of on the next frame, so the row text is
            // current when onBindViewHolder sets its backgrounds.
            mBinding.executePendingBindings();
        }

    }

    public static class DetailItem extends BaseObservable {
        private final String mKey;
        private final String mData;

        /**
         * Only index 0 is used as key and index 1 as data; extra entries are ignored and a shorter
         * array throws.
         */
        DetailItem(String[] detail) {
            mKey = detail[0];
            mData = detail[1];
            notifyChange();
        }

        @Bindable
        public String getKey() {
            return mKey;
        }

        @Bindable
        public String getData() {
            return mData;
        }
    }
}
