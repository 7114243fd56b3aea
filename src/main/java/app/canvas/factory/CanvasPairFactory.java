/*
 * Wraps the MaskSketchView constructor so callers get one from two bitmaps, their matching
 * canvases and a CanvasListener. The arguments are passed through unchanged and in the same order.
 */
package app.canvas.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.camera.view.MaskSketchView;
import ui.callbacks.CanvasListener;

public class CanvasPairFactory {

  public MaskSketchView create(
      Context context,
      Bitmap primaryBitmap,
      Bitmap secondaryBitmap,
      Canvas primaryCanvas,
      Canvas secondaryCanvas,
      CanvasListener canvasListener) {
    return new MaskSketchView(
        context, primaryBitmap, secondaryBitmap, primaryCanvas, secondaryCanvas, canvasListener);
  }
}
