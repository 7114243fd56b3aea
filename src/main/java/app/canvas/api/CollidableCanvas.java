/*
 * Scalable surface that takes a stroke width and a collision Path, can be reset, and exposes its
 * Bitmap.
 */
package app.canvas.api;

import android.graphics.Bitmap;
import android.graphics.Path;

public interface CollidableCanvas extends Scalable {

  void setStrokeWidth(Integer strokeWidth);

  void reset();

  void setCollisionPath(Path path);

  Bitmap getBitmap();

}
