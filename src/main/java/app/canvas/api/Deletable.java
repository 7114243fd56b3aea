/*
 * An item that can be reset, supplies a background drawable, and is linked to a DeletableHost
 * through setDeleteView.
 */
package app.canvas.api;

import android.graphics.drawable.Drawable;

public interface Deletable {
  void reset();
  Drawable getDeletableBackground();
  void setDeleteView(DeletableHost deleteView);
}
