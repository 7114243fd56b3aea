/*
 * Hands the clicked view to the canvas as its model; the cast throws for any view that does not
 * implement StickerListener.
 */
package app.canvas.listeners;

import android.view.View;

import app.canvas.api.StickerListener;
import ui.callbacks.CanvasListener;

public class ButtonClickListener implements View.OnClickListener {
    public CanvasListener canvasScreen;


    @Override
    public void onClick(View view) {
        this.canvasScreen.setModel((StickerListener) view);

    }
}
