/*
 * Builds, in code, a non-cancelable dialog with a title, a horizontal 0-100 bar and a percent
 * label. processDialogStart resets the bar to 0 and shows the dialog on the caller's thread.
 * setProgress queues updates onto the main looper, so a worker thread can report progress.
 * processDialogStop dismisses the dialog only while it is showing.
 */
package com.talvazo.barikicrm.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A determinate 0-100 progress dialog for the data sync. setProgress may be called from any
 * thread: it posts to the main thread.
 */
public class CustomProgressBarDialog {

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView txtPercent;
    /**
     * This handler is bound to the main looper, so updates posted through it run on the UI thread
     * whatever thread calls setProgress.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CustomProgressBarDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32 px of padding on each
        // side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("Syncing data, please wait...");
        layout.addView(title);
        // The horizontal style makes the bar determinate, and a max of 100 lets percent values be
        // passed in unchanged.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar);
        txtPercent = new TextView(context);
        layout.addView(txtPercent);
        dialog.setContentView(layout);
    }

    public void processDialogStart() {
        showProgress(0);
        dialog.show();
    }

    public void setProgress(final int percent) {
        // Values are not clamped here. The bar itself keeps within 0 to max, but the label shows
        // the number as given, so 120 reads "120%".
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress(percent);
            }
        });
    }

    private void showProgress(int percent) {
        progressBar.setProgress(percent);
        txtPercent.setText(percent + "%");
    }

    public void processDialogStop() {
        // Because of the isShowing check, a second stop, or a stop before any start, does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
