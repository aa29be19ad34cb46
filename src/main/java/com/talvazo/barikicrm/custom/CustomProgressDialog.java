/*
 * Builds, in code, a dialog holding an indeterminate spinner beside a "Please wait..." label and
 * returns it without showing it. It cannot be cancelled by the back key or by touching outside it,
 * so the caller has to dismiss it.
 */
package com.talvazo.barikicrm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * An indeterminate "Please wait" dialog, built in code. The caller shows and dismisses it.
 */
public class CustomProgressDialog {

    public static Dialog show(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels pads the box on every side and also separates the label from the spinner.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("Please wait...");
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // Because the dialog is not cancelable, every path of the caller's work, failures
        // included, has to end in dismiss.
        dialog.setCancelable(false);
        return dialog;
    }
}
