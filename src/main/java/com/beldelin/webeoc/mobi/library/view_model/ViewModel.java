package com.beldelin.webeoc.mobi.library.view_model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Screen state and logic behind a ViewModelActivity or ViewModelFragment, which forward their
 * lifecycle calls here and keep the InstanceState across recreation.
 */
public abstract class ViewModel extends BaseObservable {

    protected ViewModel(@Nullable InstanceState savedInstanceState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * Called before getInstanceState, so the state can be brought up to date first.
     */
    public void beforeSaveInstanceState() {
    }

    public void onCreateOptionsMenu() {
    }

    public abstract InstanceState getInstanceState();

    /**
     * Subclasses add their own fields after the ones written here.
     */
    public abstract static class InstanceState implements Parcelable {

        protected InstanceState(ViewModel viewModel) {
        }

        protected InstanceState(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
