/*
 * Keeps an off-screen ARGB buffer seeded from a collision bitmap, erases strokes from it and draws
 * the buffer stretched to the view. Callers add paths through setCollisionPath, which invalidates;
 * the next onDraw maps the path from view to bitmap coordinates, clears it into the buffer with a
 * CLEAR-mode stroke and empties the path. reset repaints the buffer from the collision bitmap,
 * while the scale fields zoom the view around a centre. The clip bounds of the last draw are kept
 * for getBounds.
 */
package app.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.canvas.api.CollidableCanvas;

public class DrawingView extends View implements CollidableCanvas {
    public Bitmap collisionBitmap;
    public boolean hasBackground;
    public Bitmap buffer;
    public Paint strokePaint;
    public Rect bounds;
    public Canvas canvas;
    public Path collisionPath;
    public float scale;
    public float scaleCenterX;
    public float scaleCenterY;
    public Paint widthPaint;

    public DrawingView(Context context, Bitmap collisionBitmap) {
        super(context);
        init(context, collisionBitmap);
    }

    @Override
    public void reset() {
        this.collisionPath = new Path();
        // Paints the collision bitmap over the buffer at the origin, restoring erased areas, and
        // drops any pending path.
        this.canvas.drawBitmap(this.collisionBitmap, 0.0f, 0.0f, null);
        invalidate();
    }

    public void init(Context ctx, Bitmap collisionBitmap2) {
        collisionBitmap = collisionBitmap2;
        // The buffer takes the collision bitmap's size, not the view's, so all erasing happens in
        // bitmap pixels.
        buffer = Bitmap.createBitmap(collisionBitmap.getWidth(), collisionBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        buffer.eraseColor(Color.TRANSPARENT);
        canvas = new Canvas(buffer);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        // Under the CLEAR transfer mode the colour has no effect: every stroked pixel becomes
        // fully transparent in the buffer.
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(1);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        hasBackground = true;
        scaleCenterX = 0.0f;
        scaleCenterY = 0.0f;
        // A scale of 0 means no zoom: onDraw skips canvas scaling while it is 0.
        scale = 0.0f;
        collisionPath = new Path();
        widthPaint = new Paint();
        Rect from = new Rect(0, 0, collisionBitmap.getWidth(), collisionBitmap.getHeight());
        Rect to = new Rect(0, 0, getWidth(), getHeight());
        this.canvas.drawBitmap(collisionBitmap, 0.0f, 0.0f, null);
    }

    @Override
    public Bitmap getBitmap() {
        return this.buffer;
    }

    @Override
    public Rect getBounds() {
        return this.bounds;
    }

    public float getScale() {
        return this.scale;
    }

    public float getScaleCenterX() {
        return this.scaleCenterX;
    }

    public float getScaleCenterY() {
        return this.scaleCenterY;
    }

    @Override
    public void onDraw(Canvas canvas2) {
        super.onDraw(canvas2);
        float f = this.scale;
        if (f != 0.0f) {
            // Zoom applies to the view canvas only, around scaleCenterX/Y; the buffer itself is
            // not scaled.
            canvas2.scale(f, f, this.scaleCenterX, this.scaleCenterY);
        }
        if (!(this.collisionPath == null || this.collisionPath.isEmpty())) {
            float width = this.widthPaint.getStrokeWidth();
            // Dividing by the zoom keeps the on-screen line width steady; e.g. width 40 at scale 2
            // gives a 20-pixel stroke.
            strokePaint.setStrokeWidth(width / this.scale);
            Matrix matrix = new Matrix();
            RectF src = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            // Maps the whole view onto the bitmap region behind the current clip, so under zoom a
            // path lands on the visible part; e.g. a 1000-wide bitmap in a 500-wide view gives
            // scaleX 2.
            float scaleX = ((float) this.collisionBitmap.getWidth()) / ((float) getWidth());
            float scaleY = ((float) this.collisionBitmap.getHeight()) / ((float) getHeight());
            RectF dst = new RectF(((float) canvas2.getClipBounds().left) * scaleX, ((float) canvas2.getClipBounds().top) * scaleY, ((float) canvas2.getClipBounds().right) * scaleX, ((float) canvas2.getClipBounds().bottom) * scaleY);
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            this.collisionPath.transform(matrix);
            this.canvas.drawPath(this.collisionPath, strokePaint);
            // Emptying the path after drawing stops the same stroke from being cleared again on
            // the next frame; the erase stays in the buffer.
            this.collisionPath.reset();
        }
        if (this.hasBackground) {
            Rect from2 = new Rect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
            Rect to2 = new Rect(0, 0, getWidth(), getHeight());
            // The whole buffer is stretched to the view's size.
            canvas2.drawBitmap(this.buffer, from2, to2, null);
        }
        // Read after the zoom, so the bounds are the visible area in unzoomed view coordinates.
        this.bounds = canvas2.getClipBounds();
    }

    public void setBackgroundCollision(Bitmap bitmapDrawable) {
        this.hasBackground = true;
        // Only swaps the source bitmap; the buffer keeps its size and content until reset paints
        // the new bitmap into it.
        this.collisionBitmap = bitmapDrawable;
    }

    @Override
    public void setCollisionPath(Path path) {
        // Paths accumulate until the next onDraw consumes them, so several calls before one frame
        // are cleared together.
        this.collisionPath.addPath(path);
        invalidate();
    }

    @Override
    public void setScale(float scaleFactor) {
        this.scale = scaleFactor;
    }

    @Override
    public void setScaleCenterX(float centerX) {
        this.scaleCenterX = centerX;
    }

    @Override
    public void setScaleCenterY(float centerY) {
        this.scaleCenterY = centerY;
    }

    @Override
    public void setStrokeWidth(Integer width) {
        // Held on a separate paint and read only in onDraw, where it is divided by the scale.
        this.widthPaint.setStrokeWidth((float) width.intValue());
    }
}
