package com.lorvorix.views.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The editor's root layout; it hosts the popups and sets the photo container's background.
 */
public class ConstraintLayoutExtended extends ConstraintLayout {

    public ConstraintLayoutExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap as the container's background, the photo the editor works on.
     */
    public void updateBackground(ConstraintLayoutCanvasExtended canvas, Bitmap bitmap) {
        // Every call replaces the background with a new drawable; getResizeVariable relies on the
        // background being this kind of BitmapDrawable.
        canvas.setBackground(new BitmapDrawable(getResources(), bitmap));
    }
}
