/*
 * Builds a DrawingView from a context and a bitmap, returning a new view on each call.
 */
package app.canvas.factory;

import android.content.Context;
import android.graphics.Bitmap;

import app.camera.view.DrawingView;

public class BitmapItemFactory {

  public DrawingView create(Context context, Bitmap bitmap) {
    return new DrawingView(context, bitmap);
  }

}
