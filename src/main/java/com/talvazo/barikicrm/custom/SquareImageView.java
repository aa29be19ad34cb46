/*
 * Image view that keeps the normal measuring, then replaces its measured height with its measured
 * width, so it is always as tall as it is wide.
 */
package com.talvazo.barikicrm.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * This is a SquareImageView to make image view in square shape
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("CanvasSize")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, because getMeasuredWidth holds the new width only after
        // it; the height from the spec is then discarded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Make as square shaped
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
