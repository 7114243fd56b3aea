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
                    // A popup source of 0 shares; any other value downloads.
                    if (DelayedCanvasTask.this.canvasView.getWatermarkPopup().getPopupSource().intValue() == 0) {
                        DelayedCanvasTask.this.canvasView.shareImage();
                    } else {
                        DelayedCanvasTask.this.canvasView.downloadImage();
                    }
                }
                // The next rewarded ad is prepared whether or not the visibility check passed.
                DelayedCanvasTask.this.canvasView.prepareRewardedAd();
            }
        }, 100);
    }
}
