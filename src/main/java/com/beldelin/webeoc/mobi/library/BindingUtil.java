/*
 * Static data-binding adapters that the binding framework calls whenever a bound layout attribute
 * changes. They keep text in sync both ways between an EditText and an ObservableString, drive the
 * swipe-refresh spinner and its enabled state, and write a date-time label. They also set the
 * RecyclerView adapter and bottom divider, and the activated and bold states of a view.
 */
package com.beldelin.webeoc.mobi.library;

import android.databinding.BindingAdapter;
import android.databinding.adapters.ListenerUtil;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelin.webeoc.mobi.R;
import com.beldelin.webeoc.mobi.library.UI.BottomDividerItemDecoration;
import com.beldelin.webeoc.mobi.library.UI.ObservableListAdapter;

import java.text.DateFormat;
import java.util.Date;

public class BindingUtil {

    /**
     * Each binding pass builds a new watcher. trackListener keeps it in the view tag
     * R.id.textWatcher and hands back the previous one, which is then removed, so only one watcher
     * at a time copies typed text into oString.
     */
    @BindingAdapter("bindText")
    public static void bindEditText(EditText editText, final ObservableString oString)
    {
        TextWatcher newTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oString.setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher oldTextWatcher = ListenerUtil.trackListener(editText, newTextWatcher, R.id.textWatcher);

        if (oldTextWatcher != null) {
            editText.removeTextChangedListener(oldTextWatcher);
        }

        editText.addTextChangedListener(newTextWatcher);
        // Text is written back only when it differs. setText fires onTextChanged, and setValue
        // ignores a string equal to the stored one, so the two directions cannot loop.
        if (editText.getText().toString().compareTo(oString.getValue()) != 0)
            editText.setText(oString.getValue());
    }

    /**
     * The layout is enabled only while loading, so a pull-to-refresh cannot start at other times.
     * Refreshing is switched on after enabling and off before disabling.
     */
    @BindingAdapter("bindLoading")
    public static void bindLoading(SwipeRefreshLayout layout, boolean isLoading)
    {
        layout.setColorSchemeResources(R.color.colorPrimaryDark,
                                       R.color.colorPrimary,
                                       R.color.colorAccent);
        if (isLoading) {
            layout.setEnabled(true);
            layout.setRefreshing(true);
        }
        else {
            layout.setRefreshing(false);
            layout.setEnabled(false);
        }
    }

    /**
     * Unlike bindLoading, this leaves the layout enabled. A null callback keeps whatever listener
     * was set before.
     */
    @BindingAdapter({"onSwipeRefresh", "bindIsLoading"})
    public static void onSwipeRefresh(SwipeRefreshLayout layout,
                                      SwipeRefreshLayout.OnRefreshListener callback,
                                        boolean isLoading)
    {
        layout.setColorSchemeResources(R.color.colorPrimaryDark,
                                       R.color.colorPrimary,
                                       R.color.colorAccent);
        if (callback != null)
            layout.setOnRefreshListener(callback);

        if (!isLoading)
            layout.setRefreshing(false);
        else
            layout.setRefreshing(true);
    }

    /**
     * A null date leaves the date part empty and an empty label is skipped, so both missing gives
     * empty text. The date uses the default locale's SHORT date and time styles.
     */
    @BindingAdapter({"bindDateTime", "bindDateTimeLabel"})
    public static void bindDateTime(TextView view, Date date, String dateTimeLabel) {
        String txtDate = "";
        if (date != null)
            txtDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);

        if (!TextUtils.isEmpty(dateTimeLabel))
            txtDate = dateTimeLabel + " " + txtDate;
        view.setText(txtDate);
    }

    @BindingAdapter("adapter")
    public static void bindRecyclerView(RecyclerView view, ObservableListAdapter adapter) {
        view.setAdapter(adapter.getAdapter());
    }

    @BindingAdapter("bindSelectedItem")
    public static void bindSelectedItem(View view, boolean isActivated) {
        view.setActivated(isActivated);
    }

    /**
     * A null typeface with a style picks the default family in that style, so any custom font set
     * earlier is replaced.
     */
    @BindingAdapter("bindTextBold")
    public static void bindTextBold(TextView view, boolean isBold) {
        if (isBold)
            view.setTypeface(null, Typeface.BOLD);
        else
            view.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * false adds nothing and does not remove a decoration that an earlier call added.
     */
    @BindingAdapter("addBottomItemDivider")
    public static void addBottomItemDivider(RecyclerView view, boolean add) {
        if (add)
            view.addItemDecoration(new BottomDividerItemDecoration(view.getContext()));
    }
}
