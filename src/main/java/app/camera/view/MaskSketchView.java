/*
 * A drawing view that turns one-finger strokes into smoothed paths and, when the finger lifts,
 * closes the outline and fills it onto two canvases: a colored fill on drawCanvas and a black fill
 * on maskCanvas. Two-finger gestures pan and zoom instead: a ScaleGestureDetector listener updates
 * scale, pointer offsets move the scale center, and onDraw pushes both to the linked
 * canvasExtended and scalableCanvas views. Touch handling and onDraw share state through the
 * moving, ended and paused flags. canvasExtended and scalableCanvas must be set before the first
 * draw or lift, and backgroundCanvas before setBackground.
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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import ui.callbacks.CanvasListener;
import app.canvas.api.Marker;
import app.canvas.api.Scalable;
import app.canvas.api.ScalableCanvas;

public class MaskSketchView extends View implements Marker, ScalableCanvas {
    /**
     * bitmap fixes the coordinate space that committed mask paths are mapped into, and reset
     * clears it to transparent; canvasBitmap is what getBitmap returns, and reset clears it to
     * white.
     */
    public Bitmap bitmap, overlayBitmap, canvasBitmap;
    public Canvas drawCanvas, backgroundCanvas, maskCanvas;
    public Paint bitmapPaint, circlePaint, strokePaint, fillPaint, maskPaint;
    public Context context;
    public Path cursorPath;
    public Path strokePath;
    public Path maskPath;
    /**
     * These are boxed, but init assigns every one of them, and onDraw and onTouchEvent unbox them
     * freely after that.
     */
    public Boolean empty, paused;

    // Default scale is 1x
    public float scale;

    // Bounds for scale
    public static float MIN_SCALE = 1f;
    /**
     * onScale clamps scale to the range MIN_SCALE to MAX_SCALE, so zoom stays between 1x and 5x;
     * both bounds are mutable statics shared by every instance.
     */
    public static float MAX_SCALE = 5f;

    // Scaling state
    public Boolean ended;
    /**
     * Cleared at the start of each touch event and set by onScale, so onTouchEvent can tell that
     * the detector used this event as a scale step.
     */
    public boolean scaling;
    /**
     * True while a two-finger pan or zoom is under way; it blocks stroke building and is cleared
     * only by onDraw once ended is set.
     */
    public Boolean moving;
    public ScaleGestureDetector scaleDetector;

    // Canvas offset
    public float scaleCenterX, scaleCenterY;
    /**
     * The scale center as it stood when the last pan finished; pan deltas are added to it, so
     * successive pans accumulate.
     */
    public float savedCenterX, savedCenterY;

    // Last x and y positions
    public float lastX = 0, lastY = 0;
    /**
     * Where the second pointer went down; this is the pan origin when the event's action index is
     * not 0.
     */
    public float secondX, secondY;

    // Scaling base
    public float currentSpan;
    public float baseScale;
    public float lastScale;

    // Panning base
    public float savedX, savedY;
    /**
     * Despite the names, downX/downY are overwritten on every event with the first pointer's
     * current position, and pointerX/pointerY with the second pointer's current position.
     */
    public float downX, pointerX;
    public float downY, pointerY;

    // Pointer index
    public int actionIndex;

    public float startX;
    /**
     * The last point added to the paths; it only advances when the finger has moved at least the
     * threshold.
     */
    public float startY;

    public CanvasListener callback;
    public Scalable canvasExtended;
    /**
     * scalableCanvas also supplies the bounds that a committed mask path is fitted into.
     */
    public Scalable scalableCanvas;

    public MaskSketchView(Context c, Bitmap scalableCanvasBitmap, Bitmap base, Canvas canvas, Canvas targetViewCanvas, CanvasListener callback) {
        super(c);
        init(c, scalableCanvasBitmap, base, canvas, targetViewCanvas, callback);
    }

    @Override
    public void reset()
    {
        // The maskCanvas target is not touched here, only the two bitmaps this view holds.
        empty = true;

        canvasBitmap.eraseColor(Color.WHITE);
        bitmap.eraseColor(Color.TRANSPARENT);
        callback.hideBrushReset();

        invalidate();
    }

    public void init(Context c, Bitmap scalableCanvasBitmap, Bitmap base, Canvas canvas, Canvas maskTargetCanvas, CanvasListener callback) {
        // Integer arithmetic picks the middle pixel: width 1081 gives 1082/2 - 1 = 540, and width
        // 1080 gives 1081/2 - 1 = 539.
        this.scaleCenterX = (scalableCanvasBitmap.getWidth() + 1) / 2 - 1;
        this.scaleCenterY = (scalableCanvasBitmap.getHeight() + 1) / 2 - 1;
        this.savedCenterX = scaleCenterX;
        this.savedCenterY = scaleCenterY;
        this.savedX = 0;
        this.savedY = 0;
        // Zero marks "not drawn yet"; the first onDraw swaps it for 1.
        this.scale = 0;
        this.baseScale = 1f;
        this.downX = 0;
        this.downY = 0;
        this.pointerX = 0;
        this.pointerY = 0;
        this.scaling = false;
        this.secondX = 0;
        this.secondY = 0;
        this.actionIndex = 0;
        // Chained assignment: moving is set to false first, then paused.
        this.paused = moving = false;

        empty = true;

        this.callback = callback;

        bitmap = scalableCanvasBitmap;
        canvasBitmap = base;
        drawCanvas = canvas;
        maskCanvas = maskTargetCanvas;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.parseColor("#8BFF0000"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(12);
        // OVERLAY only changes how the live stroke blends onto the view's own canvas during
        // onDraw.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.parseColor("#8BFF0000"));
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        // Under DST_ATOP, inside the path the destination keeps its own color where it has any and
        // takes the fill color where it is transparent.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        // The mask fill is opaque black with no transfer mode, so it simply paints over whatever
        // maskCanvas already holds.
        maskPaint.setStrokeWidth(12);

        context = c;
        strokePath = new Path();
        maskPath = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        circlePaint = new Paint();
        cursorPath = new Path();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(4f);

        // The detector must exist before the first onDraw or touch, because both use it without a
        // null check.
        finish();

        ended = false;
    }

    @Override
    public void finish() {
        // Each call makes a fresh detector and listener, so any pinch in progress is dropped.
        scaleDetector = new ScaleGestureDetector(context, new MaskScaleListener());
    }

    @Override
    public void setStrokeWidth(Integer width) {
        // fillPaint is not changed here; its width is derived from strokePaint each time a stroke
        // is committed.
        strokePaint.setStrokeWidth(width);
        maskPaint.setStrokeWidth(width);
    }

    @Override
    public Bitmap getBitmap() {
        return canvasBitmap;
    }

    @Override
    public Boolean isEmpty() {
        return empty;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(scale == 0) {
            scale = 1f;
            // A center of 0,0 at this point only comes from a 1 or 2 pixel bitmap, since (1+1)/2 -
            // 1 and (2+1)/2 - 1 are both 0; in that case the detector's last focus point is used
            // instead.
            if(scaleCenterX == 0 && scaleCenterY == 0) {
                scaleCenterX = scaleDetector.getFocusX();
                scaleCenterY = scaleDetector.getFocusY();
            }
        }

        // paused runs from the second finger lifting until the last finger lifts; nothing is drawn
        // in that time, not even the live stroke.
        if(paused) {
            return;
        }

        // Pan branch: savedX/savedY is where the first finger went down and downX/downY is where
        // it is now. Example: down at x=100, now at x=150 gives dx = -50, so the center moves 50
        // px left and the content follows the finger.
        if(moving) {
            if (ended) {
                ended = false;
                moving = false;
            }
            else {
                float dx = savedX - downX;
                float dx2 = secondX - pointerX;

                float dy = savedY - downY;
                float dy2 = secondY - pointerY;

                // The action index decides which finger drives the pan: index 0 uses the first
                // finger's delta, any other index uses the second finger's offset from where it
                // went down.
                if (actionIndex == 0) {
                    scaleCenterY = savedCenterY + (dy);
                    scaleCenterX = savedCenterX + (dx);
                } else {
                    scaleCenterY = savedCenterY + (dy2);
                    scaleCenterX = savedCenterX + (dx2);
                }

                // Both linked views get the same scale and center, which keeps them aligned with
                // this view.
                canvasExtended.setScale(scale);
                canvasExtended.setScaleCenterX(scaleCenterX);
                canvasExtended.setScaleCenterY(scaleCenterY);
                ((View) canvasExtended).invalidate();

                scalableCanvas.setScale(scale);
                scalableCanvas.setScaleCenterX(scaleCenterX);
                scalableCanvas.setScaleCenterY(scaleCenterY);
                ((View) scalableCanvas).invalidate();
            }
        }
        else {
            // ended is only cleared in the moving branch, so after a one-finger lift this sync is
            // skipped until a two-finger gesture has ended.
            if(!ended) {
                canvasExtended.setScale(scale);
                canvasExtended.setScaleCenterX(scaleCenterX);
                canvasExtended.setScaleCenterY(scaleCenterY);
                ((View) canvasExtended).invalidate();

                scalableCanvas.setScale(scale);
                scalableCanvas.setScaleCenterX(scaleCenterX);
                scalableCanvas.setScaleCenterY(scaleCenterY);
                ((View) scalableCanvas).invalidate();
            }

            // The live stroke and the cursor ring are drawn in plain view coordinates, with no
            // scale applied.
            canvas.drawPath(strokePath, strokePaint);
            canvas.drawPath(cursorPath, circlePaint);
        }

        new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
        new Rect(0,0,getWidth(), getHeight());
    }

    @Override
    public void setScale(float scale) {
        // Setting 0 here makes the next onDraw treat the view as not yet drawn.
        this.scale = scale;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScaleCenterX(float x) {
        this.scaleCenterX = x;
    }

    @Override
    public float getScaleCenterX() { return scaleCenterX; }

    @Override
    public void setScaleCenterY(float y) {
        this.scaleCenterY = y;
    }

    @Override
    public float getScaleCenterY() { return scaleCenterY; }

    @Override
    public void setCanvasExtended(Scalable canvasExtended) {
        this.canvasExtended = canvasExtended;
    }

    public void setBackgroundCanvas(Canvas bitmap) {
        // Must be called before setBackground, which draws into this canvas.
        this.backgroundCanvas = bitmap;
    }

    @Override
    public void setScalableCanvas(Scalable scalableCanvas) {
        this.scalableCanvas = scalableCanvas;
    }

    public void setBackground(Bitmap bitmap) {
        // canvasExtended must already be set, because it is invalidated so the new background
        // shows.
        overlayBitmap = bitmap;
        // The scale left by an earlier background is reset, so each background is drawn at full
        // size; the scale after the draw affects later draws on this canvas and not this bitmap.
        backgroundCanvas.setMatrix(null);
        backgroundCanvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
        backgroundCanvas.scale(0.3f, 0.3f);

        ((View) canvasExtended).invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event first records both pointers' current positions for onDraw's pan math, then
        // goes to the detector, and stops early if onScale handled it.
        scaling = false;
        float x = event.getX();
        float y = event.getY();
        downY = y;
        downX = x;
        actionIndex = event.getActionIndex();
        if(event.getPointerCount() > 1) {
            pointerY = event.getY(1);
            pointerX = event.getX(1);
        }
       scaleDetector.onTouchEvent(event);
        if (scaling)
            return true;

        // Any event with two or more pointers counts as a pan, so moving stays set until onDraw
        // sees ended.
        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                secondX = event.getX(1);
                secondY = event.getY(1);
            }
            // When one of two fingers lifts, the current center becomes the new pan origin, and
            // drawing pauses until the last finger lifts.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                savedCenterY = scaleCenterY;
                savedCenterX = scaleCenterX;
                paused = ended = true;
            }
            moving = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    savedX = x;
                    savedY = y;
                    // The view counts as non-empty from the first touch on, even if the finger
                    // lifts without moving.
                    empty = false;
                    strokePath.reset();
                    maskPath.reset();

                    strokePath.moveTo(x, y);
                    maskPath.moveTo(x, y);

                    startX = x;
                    startY = y;

                    lastX = x;
                    lastY = y;

                    break;
                case MotionEvent.ACTION_MOVE:
                    // After a pan, a finger still on the screen cannot draw until it is lifted.
                    if(event.getPointerCount() == 1 && moving) {
                        return true;
                    }

                    // Example: start (100,100). A move to (103,102) is ignored. A move to
                    // (106,101) has dx 6, so a curve with control (100,100) and end (103,100.5) is
                    // added, and the start becomes (106,101).
                    double threshold = 4;

                    if(!moving) {
                        float dx = Math.abs(x - startX);
                        float dy = Math.abs(y - startY);
                        if (dx >= threshold || dy >= threshold) {
                            strokePath.quadTo(startX, startY, (x + startX) / 2f, (y + startY) / 2f);
                            maskPath.quadTo(startX, startY, (x + startX) / 2f, (y + startY) / 2f);

                            startX = x;
                            startY = y;

                            cursorPath.reset();
                            cursorPath.addCircle(startX, startY, 30.0f, Path.Direction.CW);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    secondX = secondY = savedX = savedY = 0;
                    actionIndex = 0;
                    paused = false;
                    ended = true;
                    // The next pinch measures its factor from the zoom reached by this gesture.
                    baseScale = scale;

                    // Only a stroke is committed; the end of a pan draws nothing.
                    if(!moving) {
                        strokePath.lineTo(startX, startY);
                        // Closing joins the last point back to the first, so the mask fill covers
                        // the enclosed area.
                        maskPath.close();
                        callback.showBrushReset();

                        // kill this so we don't double draw
                        cursorPath.reset();

                        strokePath.lineTo(lastX, lastY);

                        // Remove scaling bias through potentially sketch size and scaling size
                        float strokeWidth = strokePaint.getStrokeWidth();
                        // Example: a 12 px brush at scale 2 gives a 6 px fill outline, so zooming
                        // in does not thicken the committed edge.
                        fillPaint.setStrokeWidth(strokeWidth / scale);

                        // Scale paths to predetermined bitmap size, do not use default screen dimensions
                        Matrix m = new Matrix();
                        RectF bounds = new RectF();
                        maskPath.computeBounds(bounds, true);
                        // Example: a 2000 px wide bitmap in a 1000 px wide view gives a factor of
                        // 2, so a bounds left edge of 50 becomes 100 in bitmap pixels.
                        float widthScaleFactor = (float) bitmap.getWidth() / (float) getWidth();
                        float heightScaleFactor = (float) bitmap.getHeight() / (float) getHeight();
                        RectF target = new RectF(
                                scalableCanvas.getBounds().left * widthScaleFactor,
                                scalableCanvas.getBounds().top * heightScaleFactor,
                                scalableCanvas.getBounds().right * widthScaleFactor,
                                scalableCanvas.getBounds().bottom * heightScaleFactor
                        );

                        // FILL stretches the whole view rectangle onto the target, with x and y
                        // scaled separately, so the view-space path lands inside scalableCanvas's
                        // bounds in bitmap space.
                        m.setRectToRect(new RectF(0, 0, getWidth(), getHeight()), target, Matrix.ScaleToFit.FILL);
                        maskPath.transform(m);

                        // Stroke is 12 by default at <default view> scale and no scale
                        drawCanvas.drawPath(maskPath, fillPaint);
                        // The mask gets the same mapped outline, in black, so both canvases match
                        // pixel for pixel.
                        maskCanvas.drawPath(maskPath, maskPaint);

                        // Clearing both paths stops onDraw from showing the committed stroke
                        // again, and gives the next stroke a fresh start.
                        strokePath.reset();
                        maskPath.reset();
                    }

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    scaleDetector.onTouchEvent(event);
                    return true;
                default:
                    return true;
            }
        }

        invalidate();
        return true;
    }

    /**
     * An inner class, so it writes this view's scale and flags directly.
     */
    public class MaskScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            moving = true;
            currentSpan = detector.getCurrentSpan();
            // Growing adds the excess: baseScale 2 with factor 1.2 gives 2.2. Shrinking
            // multiplies: baseScale 2 with factor 0.5 gives 1.0.
            if(detector.getScaleFactor() > 1) {
                scale = detector.getScaleFactor() - 1 + baseScale;
            } else {
                scale = baseScale * detector.getScaleFactor();
            }

            // Don't let the object get too small or too large.
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));

            lastScale = scale;

            invalidate();
            // Returning false means the detector keeps its earlier span, so getScaleFactor stays
            // relative to the start of the pinch; this is why scale is rebuilt from baseScale each
            // time and not multiplied onto itself.
            return false;
        }
    }
}
