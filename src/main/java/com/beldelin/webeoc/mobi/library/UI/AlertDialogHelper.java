/*
 * Shows an error dialog built from two TextViews made in code. The title comes from a string
 * resource and the body shows the message, both centered. They are set as the custom title and
 * content view of a support AlertDialog that has no buttons.
 */
package com.beldelin.webeoc.mobi.library.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

import com.beldelin.webeoc.mobi.R;

public class AlertDialogHelper {
    public static void showErrorAlertDialog(String mess, Context context)
    {
        final TextView titleView = new TextView(context);
        titleView.setText(R.string.an_error_occurred);
        // setPadding takes raw pixels, while setTextSize(float) uses scaled pixels. The spacing
        // therefore does not scale with screen density the way the text does.
        titleView.setPadding(24, 32, 24, 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        titleView.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));

        final TextView messView = new TextView(context);
        messView.setText(mess);
        messView.setGravity(Gravity.CENTER);
        messView.setPadding(24, 0, 24, 0);
        messView.setTextSize(16);
        messView.setTextColor(context.getResources().getColor(android.R.color.secondary_text_light));


        // show() builds and displays the dialog in one call; without buttons, the dialog is left
        // to the default cancel behaviour.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(titleView)
                .setView(messView)
                .show();
    }
}
