/*
 * Turns one-finger touches into smoothed brush strokes and two-finger gestures into pan and zoom,
 * and pushes the zoom and pivot to two other Scalable views. A live stroke is drawn in view
 * coordinates; on finger up it is mapped into bitmap pixels through the clip bounds of
 * scalableCanvas and committed to drawCanvas and strokeCanvas. onTouchEvent, ScaleListener and
 * onDraw share the idle, gesturing, zoomPending and scaling flags: the touch handlers set them and
 * invalidate, and onDraw reads them to decide what to push and draw. setScalableCanvas and
 * setCanvasExtended must be called before the first draw, because onDraw uses both.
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
import app.canvas.api.Scalable;
import app.canvas.api.ScalableCanvas;

public class DrawingView2 extends View implements ScalableCanvas {

	/**
	 * Clamp range for the zoom that ScaleListener computes.
	 */
	public static float minScale = 1f;
	public static float maxScale = 5f;
	/**
	 * Told to show the brush-reset control after each committed stroke and to hide it on reset.
	 */
	public CanvasListener history;
	public Scalable scalableCanvas;
	public Scalable canvasExtended;
	public Context context;
	public Bitmap bitmap;
	public Bitmap background;
	public Paint bitmapPaint;
	public Path path;
	public Path scaledPath;
	public Path circlePath;
	public Paint outlinePaint;
	public Paint strokePaint;
	public Paint strokeOverlayPaint;
	public Paint strokeBlackPaint;
	public Bitmap overlayBitmap;
	public Canvas drawCanvas;
	public Canvas strokeCanvas;
	public Canvas backgroundCanvas;
	/**
	 * False from the first ACTION_DOWN until reset.
	 */
	public Boolean empty;
	public float scale;
	public float scaleCenterX;
	public float scaleCenterY;
	/**
	 * Pivot at the start of the current pan; the pan offset is added to it. Updated when a second
	 * finger lifts.
	 */
	public float savedCenterX;
	public float savedCenterY;
	public float downX;
	public float downY;
	/**
	 * Where the second pointer went down, the origin for a pan driven by that pointer.
	 */
	public float pinchX;
	public float pinchY;
	public float lastX;
	public float lastY;
	public float lastScale;
	/**
	 * Zoom at the end of the last touch sequence; each pinch starts from it.
	 */
	public float baseScale;
	public Boolean idle;
	public Boolean gesturing;
	/**
	 * Set when a second finger lifts and cleared on ACTION_UP. While set, onDraw returns early and
	 * draws nothing.
	 */
	public Boolean zoomPending;
    public ScaleGestureDetector scaleDetector;
    public boolean scaling;
    public float lastTouchX;
    public float secondTouchX;
    public float lastTouchY;
    public float secondTouchY;
    public int actionIndex;

    public DrawingView2(Context context, Bitmap bitmap, Bitmap overlayBitmap, Canvas drawCanvas, Canvas strokeCanvas, CanvasListener history) {
		super(context);
		initialize(context, bitmap, overlayBitmap, drawCanvas, strokeCanvas, history);
	}

	/**
	 * Clears both bitmaps but keeps zoom and pivot.
	 */
	@Override
	public void reset() {
		empty = true;
		overlayBitmap.eraseColor(Color.WHITE);
		bitmap.eraseColor(Color.TRANSPARENT);
		history.hideBrushReset();
		invalidate();
	}

    public void initialize(Context context, Bitmap bitmap, Bitmap overlayBitmap, Canvas drawCanvas, Canvas strokeCanvas, CanvasListener history) {
		// Integer division puts the pivot one pixel before the centre: a width of 1080 gives
		// 1081/2 - 1 = 539.
		scaleCenterX = ((bitmap.getWidth() + 1) / 2) - 1;
		scaleCenterY = ((bitmap.getHeight() + 1) / 2) - 1;
        savedCenterY = scaleCenterY;
        savedCenterX = scaleCenterX;

		// 0 marks "not drawn yet"; the first onDraw replaces it with 1.
		scale = 0;
		baseScale = 1;

		downX = 0;
		pinchX = 0;
		downY = 0;
		pinchY = 0;
		scaling = false;
		lastTouchX = 0;
		secondTouchX = 0;
		lastTouchY = 0;
		secondTouchY = 0;
		actionIndex = 0;

		zoomPending = gesturing = false;
		empty = true;

		this.history = history;
		this.bitmap = bitmap;
		this.overlayBitmap = overlayBitmap;
		this.drawCanvas = drawCanvas;
		this.strokeCanvas = strokeCanvas;

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(Color.parseColor("#8BFF0000"));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(1);
		// Translucent red for the live stroke. The width of 1 is replaced by setStrokeWidth.
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

		strokeBlackPaint = new Paint();
		strokeBlackPaint.setAntiAlias(true);
		strokeBlackPaint.setDither(true);
		strokeBlackPaint.setColor(Color.BLACK);
		strokeBlackPaint.setStyle(Paint.Style.STROKE);
		strokeBlackPaint.setStrokeJoin(Paint.Join.ROUND);
		strokeBlackPaint.setStrokeCap(Paint.Cap.ROUND);
		strokeBlackPaint.setStrokeWidth(1);

		strokeOverlayPaint = new Paint();
		strokeOverlayPaint.setAntiAlias(true);
		strokeOverlayPaint.setDither(true);
		strokeOverlayPaint.setColor(Color.parseColor("#8BFF0000"));
		strokeOverlayPaint.setStyle(Paint.Style.STROKE);
		strokeOverlayPaint.setStrokeCap(Paint.Cap.ROUND);
		// Commits a stroke to drawCanvas; its width is set at commit time.
		strokeOverlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

		this.context = context;

		path = new Path();
		scaledPath = new Path();

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		outlinePaint = new Paint();
		circlePath = new Path();

		outlinePaint.setAntiAlias(true);
		outlinePaint.setColor(Color.BLUE);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeJoin(Paint.Join.MITER);
		outlinePaint.setStrokeWidth(4f);

        // Runs after the context field is set, because finish builds the detector from it.
        finish();

		idle = false;
	}

	@Override
	public void finish() {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	public Bitmap getBitmap() {
		return overlayBitmap;
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public float getScaleCenterX() {
		return scaleCenterX;
	}

	@Override
	public float getScaleCenterY() {
		return scaleCenterY;
	}

	@Override
	public Boolean isEmpty() {
		return empty;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (scale == 0) {
			scale = 1;
			// The pivot is still (0,0) only for a 1- or 2-pixel bitmap or after the setters; then
			// the detector's focus is used.
			if (scaleCenterX == 0 && scaleCenterY == 0) {
				scaleCenterX = this.scaleDetector.getFocusX();
				scaleCenterY = this.scaleDetector.getFocusY();
			}
		}
		if (zoomPending) {
			return;
		}
		if (gesturing) {
			// A gesture that has ended: both flags are cleared and this frame is skipped, so no
			// pivot is pushed.
			if (idle) {
				gesturing = false;
				idle = false;
				return;
			}

			// pan offset, taken from the second pointer when it is the acting one
			float x = (downX - lastTouchX);
			float y = (pinchX - secondTouchX);
			// Example: downX 100 and lastTouchX 60 give x 40. With the first pointer acting, a
			// savedCenterX of 539 becomes 579, so a finger moving left shifts the pivot right.
			float point = actionIndex == 0 ? x : y;

            x = (downY - lastTouchY);
            y = (pinchY - secondTouchY);
            float result = actionIndex == 0 ? x : y;

            scaleCenterY = savedCenterY + result;
            scaleCenterX = savedCenterX + point;

            // Both views get the same scale and pivot before they are redrawn, so they stay
            // aligned.
            canvasExtended.setScale(scale);
            canvasExtended.setScaleCenterX(scaleCenterX);
            canvasExtended.setScaleCenterY(scaleCenterY);
            ((View) canvasExtended).invalidate();

            scalableCanvas.setScale(scale);
            scalableCanvas.setScaleCenterX(scaleCenterX);
            scalableCanvas.setScaleCenterY(scaleCenterY);
            ((View) scalableCanvas).invalidate();

			return;
		}

		// Outside a gesture, the current zoom, for example from onScale, is pushed again on every
		// redraw until a finger lifts.
		if (!idle) {
            canvasExtended.setScale(scale);
            canvasExtended.setScaleCenterX(scaleCenterX);
            canvasExtended.setScaleCenterY(scaleCenterY);
            ((View) canvasExtended).invalidate();

            scalableCanvas.setScale(scale);
            scalableCanvas.setScaleCenterX(scaleCenterX);
            scalableCanvas.setScaleCenterY(scaleCenterY);
            ((View) scalableCanvas).invalidate();
		}

		// The live stroke and the 30-pixel ring at the finger are drawn unscaled, in view
		// coordinates.
		canvas.drawPath(path, strokePaint);
		canvas.drawPath(circlePath, outlinePaint);
	}

	/**
	 * setBackgroundCanvas and setCanvasExtended must have been called first, or this throws a
	 * NullPointerException.
	 */
	public void setBackground(Bitmap bitmap) {
		this.background = bitmap;
		// The scale left by an earlier background is reset; the 0.3 scale applies only to later
		// draws on backgroundCanvas, not to the bitmap just drawn.
		backgroundCanvas.setMatrix(null);
		backgroundCanvas.drawBitmap(background, 0, 0, bitmapPaint);
		backgroundCanvas.scale(.3f, .3f);
		((View) canvasExtended).invalidate();
	}

	public void setBackgroundCanvas(Canvas canvas) {
		this.backgroundCanvas = canvas;
	}

	@Override
	public void setCanvasExtended(Scalable canvas) {
		this.canvasExtended = canvas;
	}

	@Override
	public void setScalableCanvas(Scalable scalableCanvas) {
		this.scalableCanvas = scalableCanvas;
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

	@Override
	public void setStrokeWidth(Integer width) {
		this.strokePaint.setStrokeWidth(width);
		this.strokeBlackPaint.setStrokeWidth(width);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Cleared on every event, so it is true below only if onScale ran for this event.
        scaling = false;

        float touchX = event.getX();
        float touchY = event.getY();

        lastTouchY = touchY;
        lastTouchX = touchX;

        actionIndex = event.getActionIndex();

		// The second pointer is always read at index 1, whichever pointer changed.
		if (event.getPointerCount() > 1) {
            secondTouchY = event.getY(1);
            secondTouchX = event.getX(1);
		}

		this.scaleDetector.onTouchEvent(event);

        if (scaling) {
            return true;
		}

		// Every multi-pointer event ends here, marks a gesture and redraws. A lifting second
		// finger makes the current pivot the new pan base and sets idle and zoomPending, so the
		// next onDraw ends the gesture.
		if (event.getPointerCount() > 1) {
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
				pinchX = event.getX(1);
				pinchY = event.getY(1);
			}
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				savedCenterY = scaleCenterY;
				savedCenterX = scaleCenterX;
				zoomPending = idle = true;
			}
			gesturing = true;
			invalidate();
			return true;
		}

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				downX = touchX;
				downY = touchY;
				empty = false;

				path.reset();
				scaledPath.reset();

				path.moveTo(touchX, touchY);
				scaledPath.moveTo(touchX, touchY);

				lastX = touchX;
				lastY = touchY;
				break;

			case MotionEvent.ACTION_MOVE:
				// With one finger left after a pinch, moves are ignored until ACTION_UP.
				if (event.getPointerCount() == 1 && gesturing) {
					return true;
				}

				if (!gesturing) {
					float dx = Math.abs(touchX - lastX);
					float dy = Math.abs(touchY - lastY);

					// Moves under 4 pixels on both axes are dropped. Otherwise a curve runs to the
					// midpoint with the last point as control: from (100,100) to a touch at
					// (110,102), the control is (100,100) and the end is (105,101).
					if (dx >= 4 || dy >= 4) {
						path.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);
						scaledPath.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);

						lastX = touchX;
						lastY = touchY;

						circlePath.reset();
						circlePath.addCircle(lastX, lastY, 30, Path.Direction.CW);
					}
				}

				break;

			case MotionEvent.ACTION_POINTER_DOWN:
                scaleDetector.onTouchEvent(event);
                return true;

            case MotionEvent.ACTION_UP:
				pinchX = 0;
				pinchY = 0;
				downX = 0;
				downY = 0;
				actionIndex = 0;
				zoomPending = false;
				idle = true;
				// The next pinch starts from the zoom reached now.
				baseScale = scale;

				if (!gesturing) {
					path.lineTo(lastX, lastY);
					scaledPath.lineTo(lastX, lastY);
					history.showBrushReset();
					circlePath.reset();

					float strokeWidth = strokePaint.getStrokeWidth();
					// Dividing by scale keeps the committed line as thick as it looked: width 20
					// at scale 2 becomes 10.
					strokeOverlayPaint.setStrokeWidth(strokeWidth / scale);
					strokeBlackPaint.setStrokeWidth(strokeWidth / scale);
					Matrix m = new Matrix();

					// Bitmap pixels per view pixel: a 2160-pixel bitmap in a 1080-pixel view gives
					// 2.
					float scaleX = (float) bitmap.getWidth() / (float) getWidth();
					float scaleY = (float) bitmap.getHeight() / (float) getHeight();

					RectF overlayRect = new RectF(
							scalableCanvas.getBounds().left * scaleX,
							scalableCanvas.getBounds().top * scaleY,
							scalableCanvas.getBounds().right * scaleX,
							scalableCanvas.getBounds().bottom * scaleY
					);

					RectF dest = new RectF(0, 0, getWidth(), getHeight());
					// Maps the whole view onto the visible region in bitmap pixels. For a
					// 1080x1920 view, a 2160x3840 bitmap and bounds (270,480)-(810,1440) at scale
					// 2, overlayRect is (540,960)-(1620,2880), so view point (0,0) lands on bitmap
					// pixel (540,960).
					m.setRectToRect(dest, overlayRect, Matrix.ScaleToFit.FILL);
					scaledPath.transform(m);
					path.transform(m);

					// The red overlay stroke and a black copy are committed, then the paths are
					// cleared for the next stroke.
					drawCanvas.drawPath(scaledPath, strokeOverlayPaint);
					strokeCanvas.drawPath(scaledPath, strokeBlackPaint);
					path.reset();
					scaledPath.reset();
				}

				break;

			default:
				// Other actions, including cancel, return without a redraw.
				return true;
        }

        invalidate();

		return true;
    }

    /**
     * Computes the zoom from baseScale and clamps it to [minScale, maxScale]. Setting scaling
     * makes onTouchEvent stop before its stroke logic.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            gesturing = true;

            // Growth is added and shrinking is multiplied: baseScale 2 with factor 1.5 gives 2.5,
            // and with factor 0.5 gives 1.
            if (detector.getScaleFactor() > 1) {
                scale = detector.getScaleFactor() - 1 + baseScale;

            } else {
                scale = detector.getScaleFactor() * baseScale;
            }
            scale = Math.max(minScale, Math.min(scale, maxScale));
            lastScale = scale;

            invalidate();

            // Returning false makes the detector keep accumulating, so the factor is measured from
            // the start of the pinch, not the previous event.
            return false;
        }
    }
}
