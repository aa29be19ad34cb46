/*
 * Callback interface that reports progress to its implementer as one int named percentage.
 */
package com.talvazo.barikicrm.interfaces;

public interface OnProgressUpdateListener {
    public void onProgressUpdate(int percentage);
}
