package app.canvas.api;

import android.graphics.Rect;

/**
 * Takes a scale factor and the x and y of the scale center, and reports its bounds as a Rect.
 */
public interface Scalable {
  void setScale(float scale);
  void setScaleCenterX(float scaleCenterX);
  void setScaleCenterY(float scaleCenterY);
  Rect getBounds();
}
