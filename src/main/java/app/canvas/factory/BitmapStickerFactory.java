/*
 * Builds a BitmapCanvasView from a context and a bitmap, returning a new view on each call.
 */
package app.canvas.factory;

import android.content.Context;
import android.graphics.Bitmap;

import app.camera.view.BitmapCanvasView;

public class BitmapStickerFactory {

  public BitmapCanvasView create(Context context, Bitmap bitmap) {
    return new BitmapCanvasView(context, bitmap);
  }
}
