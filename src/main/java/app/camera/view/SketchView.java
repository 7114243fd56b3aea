/*
 * A stroke-drawing view: one-finger strokes become smoothed paths, and on lift each stroke is
 * copied into a new Path, handed to backgroundCollisionView, and appended to an undo list counted
 * by undoIndex. Two-finger gestures pan and zoom instead, and onDraw pushes the resulting scale
 * and center to three linked views: canvasExtended, backgroundCollisionView and scalableCanvas.
 * Touch handling and onDraw share state through the multiTouch, ended and paused flags. init does
 * not create the scale detector, so finish() must run before the first touch or draw, and all
 * three linked views must be set before drawing, stroke-width changes or reset.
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
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import ui.callbacks.CanvasListener;
import app.canvas.api.BackgroundCanvas;
import app.canvas.api.CollidableCanvas;
import app.canvas.api.Scalable;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;

public class SketchView extends View implements BackgroundCanvas {
    /**
     * The size of this bitmap sets the starting scale center; getBitmap returns it.
     */
    public Bitmap bitmap;
    /**
     * setBackground draws incoming bitmaps into this canvas.
     */
    public Canvas canvas;
    public Paint strokePaint, eraserPaint, blackPaint;
    public Context context;
    public Path path, cursorPath;
    public Paint circlePaint;
    public Path strokePath;
    /**
     * Committed strokes in order; undoIndex counts how many of them come before the redo point.
     */
    public List<Path> paths;
    public Boolean empty, paused;
    public Integer undoIndex;

    // Default scale is 1x
    public float scale;

    // Bounds for scale
    public static float MIN_SCALE = 1f;
    public static float MAX_SCALE = 5f;

    // Scaling state
    public Boolean ended;
    public boolean scaling;
    /**
     * True during a two-finger pan or zoom; it blocks stroke building until onDraw sees ended.
     */
    public Boolean multiTouch;
    public ScaleGestureDetector scaleDetector;

    // Canvas offset
    public float scaleCenterX, scaleCenterY;
    public float savedCenterX, savedCenterY;

    // Last x and y positions
    public float lastX, lastY;
    /**
     * lastX/lastY and secondX/secondY hold the current positions of the first and second pointer,
     * and are overwritten on every event.
     */
    public float secondX, secondY;

    // Scaling base
    public float currentSpan;
    public float baseScale;
    public float lastScale;

    // Panning base
    public float downX, secondDownX;
    /**
     * Where the first finger went down on ACTION_DOWN, and where the second went down on
     * ACTION_POINTER_DOWN; these are the pan origins.
     */
    public float downY, secondDownY;

    // Pointer index
    public int actionIndex;

    public float pathX;
    /**
     * The last point added to the stroke paths.
     */
    public float pathY;

    public CanvasListener callback;
    public Scalable canvasExtended;
    public Scalable scalableCanvas;
    /**
     * Receives each committed stroke, every stroke-width change and every reset.
     */
    public CollidableCanvas backgroundCollisionView;

    public SketchView(Context c, Bitmap bitmap, Bitmap drawBitmap, Canvas canvas, CanvasListener callback) {
        super(c);
        init(c, bitmap, drawBitmap, canvas, callback);
    }

    @Override
    public void reset()
    {
        // Only the stroke history and the collision view are cleared; empty and the bitmap stay as
        // they were.
        paths = new ArrayList<>();
        undoIndex = 0;
        backgroundCollisionView.reset();

        invalidate();
    }

    public void init(Context c, Bitmap bm, Bitmap drawBitmap, Canvas canvas, CanvasListener callback) {
        // Integer division gives the middle pixel: width 1081 gives 540, and width 1080 gives 539.
        this.scaleCenterX = (bm.getWidth() + 1) / 2 - 1;
        this.scaleCenterY = (bm.getHeight() + 1) / 2 - 1;
        this.savedCenterX = scaleCenterX;
        this.savedCenterY = scaleCenterY;
        // Zero marks "not drawn yet"; the first onDraw replaces it with 1.
        this.scale = 0;
        this.baseScale = 1f;
        this.downX = 0;
        this.downY = 0;
        this.secondDownX = 0;
        this.secondDownY = 0;
        this.scaling = false;
        this.lastX = 0;
        this.lastY = 0;
        this.secondX = 0;
        this.secondY = 0;
        this.actionIndex = 0;
        this.paused = false;

        paths = new ArrayList<>();
        undoIndex = 0;
        empty = true;

        this.callback = callback;

        bitmap = bm;
        this.canvas = canvas;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.parseColor("#8BFF0000"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Both paints stay 1 px wide until setStrokeWidth is called.
        strokePaint.setStrokeWidth(1);

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setDither(true);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setStrokeJoin(Paint.Join.ROUND);
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setStrokeWidth(1);

        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setColor(Color.parseColor("#8BFF0000"));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        context = c;
        path = new Path();
        strokePath = new Path();
        new Paint(Paint.DITHER_FLAG);
        circlePaint = new Paint();
        cursorPath = new Path();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLUE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        circlePaint.setStrokeWidth(4f);

        ended = false;
        scaling = false;
        Boolean pausedAtStart = true;
        multiTouch = false;
    }

    @Override
    public void finish() {
        // Must be called before the first touch or draw, since both use scaleDetector without a
        // null check.
        scaleDetector = new ScaleGestureDetector(context, new SketchScaleListener());
    }

    @Override
    public void setStrokeWidth(Integer width) {
        strokePaint.setStrokeWidth(width);
        blackPaint.setStrokeWidth(width);
        eraserPaint.setStrokeWidth(width);
        // Forwarding to the collision view keeps its strokes as wide as the ones drawn here.
        backgroundCollisionView.setStrokeWidth(width);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Mat getMat() {
        // Not supported
        return null;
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
            if(scaleCenterX == 0 && scaleCenterY == 0) {
                scaleCenterX = scaleDetector.getFocusX();
                scaleCenterY = scaleDetector.getFocusY();
            }
        }

        // From one of two fingers lifting until the last finger lifts, nothing is drawn.
        if(paused) {
            return;
        }

        if(multiTouch) {
            if (ended) {
                ended = false;
                multiTouch = false;
            }
            else {
                // Example: first finger down at x=100 and now at x=150 gives dx = -50, so the
                // center shifts 50 px left and the content follows the finger.
                float dx = downX - lastX;
                float dx2 = secondDownX - secondX;

                float dy = downY - lastY;
                float dy2 = secondDownY - secondY;

                // Index 0 pans by the first finger; any other action index uses the second
                // finger's offset from where it went down.
                if (actionIndex == 0) {
                    scaleCenterY = savedCenterY + (dy);
                    scaleCenterX = savedCenterX + (dx);
                } else {
                    scaleCenterY = savedCenterY + (dy2);
                    scaleCenterX = savedCenterX + (dx2);
                }

                canvasExtended.setScale(scale);
                canvasExtended.setScaleCenterX(scaleCenterX);
                canvasExtended.setScaleCenterY(scaleCenterY);
                ((View) canvasExtended).invalidate();

                // All three linked views get the same scale and center so their layers stay
                // aligned.
                backgroundCollisionView.setScale(scale);
                backgroundCollisionView.setScaleCenterX(scaleCenterX);
                backgroundCollisionView.setScaleCenterY(scaleCenterY);
                ((View) backgroundCollisionView).invalidate();

                scalableCanvas.setScale(scale);
                scalableCanvas.setScaleCenterX(scaleCenterX);
                scalableCanvas.setScaleCenterY(scaleCenterY);
                ((View) scalableCanvas).invalidate();
            }
        }
        else {
            // ended is only cleared in the multiTouch branch, so after a one-finger lift this sync
            // is skipped until a two-finger gesture has ended.
            if(!ended) {
                canvasExtended.setScale(scale);
                canvasExtended.setScaleCenterX(scaleCenterX);
                canvasExtended.setScaleCenterY(scaleCenterY);
                ((View) canvasExtended).invalidate();

                backgroundCollisionView.setScale(scale);
                backgroundCollisionView.setScaleCenterX(scaleCenterX);
                backgroundCollisionView.setScaleCenterY(scaleCenterY);
                ((View) backgroundCollisionView).invalidate();

                scalableCanvas.setScale(scale);
                scalableCanvas.setScaleCenterX(scaleCenterX);
                scalableCanvas.setScaleCenterY(scaleCenterY);
                ((View) scalableCanvas).invalidate();
            }

            // Only the live stroke and the cursor ring are drawn here, in view coordinates;
            // committed strokes go to the collision view.
            canvas.drawPath(path, strokePaint);
            canvas.drawPath(cursorPath, circlePaint);
        }
    }

    @Override
    public void setScale(float scale) {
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

    public void setBackgroundCanvas(Canvas canvas) {

    }

    @Override
    public void setBackgroundCollisionView(CollidableCanvas baseView) {
        this.backgroundCollisionView = baseView;
    }

    @Override
    public void setScalableCanvas(Scalable scalableCanvas) {
        this.scalableCanvas = scalableCanvas;
    }

    public void setBackground(Bitmap bitmap) {
        // Draws at the origin through whatever transform the canvas holds, with a null paint.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event first records both pointers' positions for onDraw, then goes to the detector,
        // and stops early if onScale handled it.
        scaling = false;
        float x = event.getX();
        float y = event.getY();
        lastY = y;
        lastX = x;
        actionIndex = event.getActionIndex();
        if(event.getPointerCount() > 1) {
            secondY = event.getY(1);
            secondX = event.getX(1);
        }
        scaleDetector.onTouchEvent(event);
        if (scaling)
            return true;

        if (event.getPointerCount() > 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                secondDownX = event.getX(1);
                secondDownY = event.getY(1);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                savedCenterY = scaleCenterY;
                savedCenterX = scaleCenterX;
                // When one of two fingers lifts, the current center becomes the new pan origin and
                // drawing pauses until the final lift.
                paused = ended = true;
            }
            multiTouch = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    // empty becomes false on any touch, even one that never moves.
                    empty = false;
                    path.reset();
                    strokePath.reset();

                    path.moveTo(x, y);
                    strokePath.moveTo(x, y);

                    pathX = x;
                    pathY = y;

                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger left on the screen after a pan cannot draw until it is lifted.
                    if(event.getPointerCount() == 1 && multiTouch) {
                        return true;
                    }

                    // Example: from (100,100), a move to (103,102) is ignored; a move to (106,101)
                    // adds a curve with control (100,100) ending at (103,100.5), and the last
                    // point becomes (106,101).
                    double threshold = 4;

                    if(!multiTouch) {
                        float dx = Math.abs(x - pathX);
                        float dy = Math.abs(y - pathY);
                        if (dx >= threshold || dy >= threshold) {
                            path.quadTo(pathX, pathY, (x + pathX) / 2f, (y + pathY) / 2f);
                            strokePath.quadTo(pathX, pathY, (x + pathX) / 2f, (y + pathY) / 2f);
                            pathX = x;
                            pathY = y;

                            cursorPath.reset();
                            cursorPath.addCircle(pathX, pathY, 30.0f, Path.Direction.CW);
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    downX = downY = secondDownX = secondDownY = 0;
                    actionIndex = 0;
                    paused = false;
                    ended = true;
                    // The next pinch starts from the zoom this gesture reached.
                    baseScale = scale;

                    // Only strokes are committed; the end of a pan adds nothing to the history.
                    if(!multiTouch) {
                        // Clear all future paths for redo functionality
                        if(paths.size() > undoIndex) {
                            for (int i = undoIndex; i < paths.size(); i++) {
                                paths.remove(i);
                            }
                        }

                        // This stroke is counted before it is appended.
                        undoIndex++;

                        path.lineTo(pathX, pathY);
                        callback.showBrushReset();

                        // kill this so we don't double draw
                        cursorPath.reset();
                        // path is cleared so onDraw stops showing the stroke; strokePath still
                        // holds it for the copy below.
                        path.reset();

                        strokePath.lineTo(pathX, pathY);
                        // Scale paths to predetermined bitmap size, do not use default screen dimensions
                        Matrix m = new Matrix();
                        RectF target = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        m.setRectToRect(new RectF(0, 0, getWidth(), getHeight()), target, Matrix.ScaleToFit.FILL);

                        Path p = new Path();
                        // addPath copies the segments, so resetting strokePath afterwards leaves
                        // the stored stroke intact.
                        p.addPath(strokePath);
                        backgroundCollisionView.setCollisionPath(p);

                        // The same Path object is both stored for undo and held by the collision
                        // view.
                        paths.add(p);

                        strokePath.reset();

                        callback.showCollisionReset();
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

    public class SketchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            multiTouch = true;
            currentSpan = detector.getCurrentSpan();

            // Growth adds the excess: baseScale 2 with factor 1.2 gives 2.2. Shrinking multiplies:
            // baseScale 2 with factor 0.5 gives 1.0. The result is clamped to the range 1 to 5.
            if(detector.getScaleFactor() > 1) {
                scale = detector.getScaleFactor() - 1 + baseScale;
            } else {
                scale = baseScale * detector.getScaleFactor();
            }

            // Don't let the object get too small or too large.
            scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));

            lastScale = scale;

            invalidate();
            // Returning false means the detector keeps its earlier span, so the factor stays
            // relative to the start of the pinch, which is why scale is rebuilt from baseScale.
            return false;
        }
    }
}
