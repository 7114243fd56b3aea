/*
 * Draws a bitmap stretched over the whole view, optionally scaled about a pivot set from outside
 * through the setters, and records the visible region as clip bounds. A scale of 0 means no
 * scaling. getBounds returns null until the first onDraw has run.
 */
package app.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import app.canvas.api.CanvasMetrics;

public class BitmapCanvasView extends View implements CanvasMetrics {

	public Bitmap bitmap;
	public float scale;
	public float scaleCenterX;
	public float scaleCenterY;
	/**
	 * Clip bounds from the last draw, in scaled coordinates.
	 */
	public Rect bounds;

	public BitmapCanvasView(Context context, Bitmap bitmap) {
		super(context);
		initialize(context, bitmap);
	}

	public void initialize(Context context, Bitmap bitmap) {
		scale = 0;
		scaleCenterX = 0;
		scaleCenterY = 0;
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

    @Override
    public Rect getBounds() {
		return bounds;
    }

	public float getScale() {
		return scale;
	}

	public float getScaleCenterX() {
		return scaleCenterX;
	}

	public float getScaleCenterY() {
		return scaleCenterY;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        if (scale != 0) {
            canvas.scale(scale, scale, scaleCenterX, scaleCenterY);
        }

        // Source covers the whole bitmap and dest the whole view, so the bitmap is stretched to
        // the view size whatever its aspect ratio.
        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dest = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, source, dest, null);

		// After scaling, the clip is the visible part in unscaled view coordinates: a 1000x800
		// view at scale 2 about (500,400) gives (250,200)-(750,600).
		bounds = canvas.getClipBounds();
	}

	/**
	 * Only swaps the bitmap; nothing is redrawn until the view is next invalidated.
	 */
	public void setBackgroundScale(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public void setScaleCenterX(float scaleCenterX) {
		this.scaleCenterX = scaleCenterX;
	}

	@Override
	public void setScaleCenterY(float scaleCenterY) {
		this.scaleCenterY = scaleCenterY;
	}
}
