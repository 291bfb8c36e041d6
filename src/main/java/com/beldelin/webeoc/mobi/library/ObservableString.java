/*
 * A bindable string holder. setValue stores a changed value, calls the optional listener, then
 * notifies bound views. getValue never returns null, and the binding conversion lets layouts use
 * the holder as a plain String.
 */
package com.beldelin.webeoc.mobi.library;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingConversion;

public class ObservableString extends BaseObservable {

    private String value = "";
    private OnBindingNotificationListener mListener;

    private ObservableString() {
    }

    public ObservableString(String value) {
        setValue(value);
    }

    @BindingConversion
    public static String convertToString(ObservableString string) {
        return string.getValue();
    }

    @Bindable
    public String getValue() {
        return value != null ? value : "";
    }

    /**
     * Null and equal values are ignored, which stops the echo from BindingUtil's text watcher. The
     * listener sees the new value before observers are notified.
     */
    public void setValue(String value) {
        if (value != null)
            if (this.value.compareTo(value) != 0) {
                this.value = value;
                if (mListener != null)
                    mListener.beforeNotifyChange(value);

                notifyChange();
            }
    }

    public void setOnBindingNotificationListener(OnBindingNotificationListener listener) {
        this.mListener = listener;
    }

    public interface OnBindingNotificationListener {
        void beforeNotifyChange(String value);
    }
}
