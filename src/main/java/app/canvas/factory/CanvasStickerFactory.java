/*
 * Builds sticker views at given coordinates. Each one is wired to the single swipe-delete listener
 * supplied at construction and linked both ways with its Deletable.
 */
package app.canvas.factory;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.view.DeletableView;
import app.canvas.api.Deletable;
import app.canvas.listeners.SwipeDeleteTouchListener;

public class CanvasStickerFactory {
  public final SwipeDeleteTouchListener canvasCallbacks;

  public CanvasStickerFactory(SwipeDeleteTouchListener callbacks) {
    canvasCallbacks = callbacks;
  }

  public DeletableView createSticker(Context context, Deletable canvas, float x, float y) {
    DeletableView view = new DeletableView(context, canvas, canvasCallbacks);
    // Back-link: the Deletable now holds this sticker as its host, so each side can reach the
    // other.
    canvas.setDeleteView(view);
    view.setX(x);
    view.setY(y);
    // A generated id makes each sticker unique, so it can be referenced by id inside its
    // ConstraintLayout parent.
    view.setId(android.view.View.generateViewId());
    // Fixed 80 by 80 pixel size, wrapped in ConstraintLayout params to suit a ConstraintLayout
    // parent.
    ViewGroup.LayoutParams base = new ViewGroup.LayoutParams(80, 80);
    view.setLayoutParams(new ConstraintLayout.LayoutParams(base));
    return view;
  }
}
