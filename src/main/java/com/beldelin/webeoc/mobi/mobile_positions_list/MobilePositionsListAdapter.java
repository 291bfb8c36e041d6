/*
 * Shows each MobilePosition of the inherited item list as one data-bound row and reports row taps
 * to a registered listener as the tapped item's position local ID. createAdapter builds the
 * RecyclerView adapter, which inflates rows through MobilePositionHolder, binds each holder to its
 * item and takes its count from the base class. The listener is optional and may be set at any
 * time, because it is read only when a tap happens.
 */
package com.beldelin.webeoc.mobi.mobile_positions_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldelin.webeoc.mobi.databinding.MobilePositionItemBinding;
import com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter;

/**
 * Displays a list of Mobile Positions where each item has a {@link MobilePositionItemBinding layout} to display one
 * {@link MobilePosition}
 */
public class MobilePositionsListAdapter
        extends ObservableListAdapter<MobilePositionsListAdapter.MobilePositionHolder, MobilePosition>
{
    private MobilePositionItemListener mListener;

    @Override
    public RecyclerView.Adapter<MobilePositionHolder> createAdapter()
    {
        return new RecyclerView.Adapter<MobilePositionHolder>()
        {
            @Override
            public MobilePositionHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                return MobilePositionHolder.create(LayoutInflater.from(parent.getContext()), parent);
            }

            @Override
            public void onBindViewHolder(final MobilePositionHolder holder, int position)
            {
                holder.bindTo(items.get(position));
                holder.mBinding.setClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The position is read when the tap happens, not captured at bind time, so
                        // a row that moved after binding still reports its current item.
                        // NO_POSITION means the row was removed or its layout is pending, and the
                        // tap is dropped.
                        if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        {
                            MobilePosition mobilePosition = items.get(holder.getAdapterPosition());
                            mListener.onMobilePositionClick(mobilePosition.getPosition().getLocalID());
                        }
                    }
                });
            }

            @Override
            public int getItemCount()
            {
                return getItemsCount();
            }
        };
    }

    void setItemListener(MobilePositionItemListener listener)
    {
        this.mListener = listener;
    }

    interface MobilePositionItemListener
    {
        void onMobilePositionClick(long positionId);
    }

    static class MobilePositionHolder extends RecyclerView.ViewHolder
    {
        private MobilePositionItemBinding mBinding;

        static MobilePositionHolder create(LayoutInflater inflater, ViewGroup parent)
        {
            // attachToParent is false because the RecyclerView attaches the row itself.
            MobilePositionItemBinding binding = MobilePositionItemBinding.inflate(inflater, parent, false);
            return new MobilePositionHolder(binding);
        }

        MobilePositionHolder(MobilePositionItemBinding binding)
        {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bindTo(MobilePosition mobilePosition)
        {
            mBinding.setMobilePosition(mobilePosition);
            // Applies the new item at once, so a recycled row does not show the previous item's
            // values until the next frame.
            mBinding.executePendingBindings();
        }
    }
}
