package app.canvas.listeners;

import android.os.Handler;

import c.b.b.c.a.x.b_2;
import app.model.Gallery;
import ui.callbacks.CanvasListener;

/**
 * Runs its work 100 ms later on the calling thread's Looper.
 */
public class DelayedCanvasTask extends b_2 {
    public CanvasListener canvasView;

    @Override
    public void a() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares by reference, so only the cached Boolean.FALSE matches, not a
                // separately created false.
                if (((Gallery) DelayedCanvasTask.this.canvasView.getToolSettings()).visible == Boolean.FALSE) {
                    // A result of 0 redoes; any other value resumes.
                    if (DelayedCanvasTask.this.canvasView.getPresenter().getPopupSource().intValue() == 0) {
                        DelayedCanvasTask.this.canvasView.onRedo();
                    } else {
                        DelayedCanvasTask.this.canvasView.onResume2();
                    }
                }
                // The dialog is dismissed whether or not the visibility check passed.
                DelayedCanvasTask.this.canvasView.dismissDialog();
            }
        }, 100);
    }
}
