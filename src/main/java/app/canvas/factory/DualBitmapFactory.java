/*
 * Creates a SketchView from a front bitmap, a back bitmap, one canvas and a CanvasListener,
 * passing them straight to its constructor; each call returns a new view.
 */
package app.canvas.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.camera.view.SketchView;
import ui.callbacks.CanvasListener;

public class DualBitmapFactory {

  public SketchView create(
      Context context,
      Bitmap frontBitmap,
      Bitmap backBitmap,
      Canvas canvas,
      CanvasListener canvasListener) {
    return new SketchView(context, frontBitmap, backBitmap, canvas, canvasListener);
  }

}
