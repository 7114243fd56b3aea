/*
 * Creates 120 by 120 pixel handle views at a given position. Each handle gets a generated id and
 * the one drag listener supplied at construction.
 */
package app.canvas.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.view.DeletablePointView;
import app.canvas.listeners.DragTouchListener;

public class HandleFactory {
  /**
   * Every handle this factory makes shares this listener, so all handles also share its stored
   * down offsets and dragging flag.
   */
  public final DragTouchListener handleCallbacks;

  public HandleFactory(DragTouchListener callbacks) {
    handleCallbacks = callbacks;
  }

  public DeletablePointView createHandle(Context context, float x, float y) {
    DeletablePointView view = new DeletablePointView(context, handleCallbacks);
    view.setX(x);
    view.setY(y);
    // StickerAddListener subtracts 60, half this size, from the touch point so the handle is
    // centered on it.
    ViewGroup.LayoutParams base = new ViewGroup.LayoutParams(120, 120);
    view.setLayoutParams(new ConstraintLayout.LayoutParams(base));
    view.setId(android.view.View.generateViewId());
    return view;
  }
}
