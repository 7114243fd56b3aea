/*
 * Creates a DrawingView2 from two bitmaps, two canvases and a CanvasListener, forwarding them in
 * order to its constructor; no instance is kept between calls.
 */
package app.canvas.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.camera.view.DrawingView2;
import ui.callbacks.CanvasListener;

public class TripleCanvasFactory {

  public DrawingView2 create(
      Context context,
      Bitmap firstBitmap,
      Bitmap secondBitmap,
      Canvas firstCanvas,
      Canvas secondCanvas,
      CanvasListener canvasListener) {
    return new DrawingView2(
        context, firstBitmap, secondBitmap, firstCanvas, secondCanvas, canvasListener);
  }
}
