/*
 * A click on the extended canvas layout adds a drag handle and a sticker at the last touch point
 * recorded by LastTouchListener; clicks on any other view do nothing.
 */
package app.canvas.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvorix.views.customViews.ConstraintLayoutCanvasExtended;

import app.camera.view.DeletablePointView;
import app.camera.view.DeletableView;
import app.canvas.factory.CanvasStickerFactory;
import app.canvas.factory.HandleFactory;

public class StickerAddListener implements View.OnClickListener {
    public final HandleFactory handleFactory;
    public final CanvasStickerFactory itemFactory;

    public StickerAddListener(HandleFactory handleFactory, CanvasStickerFactory itemFactory) {
        this.handleFactory = handleFactory;
        this.itemFactory = itemFactory;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ConstraintLayoutCanvasExtended) {
            ViewGroup layout = (ViewGroup) view;
            Context context = view.getContext();
            // Subtracting 60, half the 120 pixel handle, centers the handle on the touch: a touch
            // at 300, 500 places it at 240, 440.
            float lastClickedX = ((ConstraintLayoutCanvasExtended) view).getLastClickedX() - 60.0f;
            float lastClickedY = ((ConstraintLayoutCanvasExtended) view).getLastClickedY() - 60.0f;
            DeletablePointView handle = handleFactory.createHandle(context, lastClickedX, lastClickedY);
            layout.addView(handle);
            // The handle goes in as the sticker's Deletable, so createSticker links the two; the
            // sticker's position comes from DeletableView's offsets of the handle position.
            layout.addView(itemFactory.createSticker(
                    context, handle, DeletableView.offsetX(lastClickedX), DeletableView.offsetY(lastClickedY)));
        }
    }
}
