package app.canvas.api;

import android.graphics.Bitmap;

/**
 * Bitmap-backed canvas whose scale and scale center can be both set and read, unlike Scalable; it
 * links two further Scalable objects through setScalableCanvas and setCanvasExtended.
 */
public interface ScalableCanvas {
    void reset();

    Bitmap getBitmap();

    void setScalableCanvas(Scalable canvas);

    Boolean isEmpty();

    void setCanvasExtended(Scalable canvasExtended);

    void setStrokeWidth(Integer strokeWidth);

    void setScale(float scale);

    void setScaleCenterX(float scaleCenterX);

    void setScaleCenterY(float scaleCenterY);

    float getScale();

    float getScaleCenterX();

    float getScaleCenterY();

    void finish();
}
