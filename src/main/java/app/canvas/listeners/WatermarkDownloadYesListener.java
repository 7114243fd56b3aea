package app.canvas.listeners;

import android.os.Bundle;
import android.view.View;

import com.lorvorix.views.activities.CanvasScreenActivity;

import ui.callbacks.CanvasListener;

/**
 * "Yes" handler for the watermark popup opened from download; it logs when bound and calls
 * watchAdToRemoveWatermark on click.
 */
public class WatermarkDownloadYesListener implements
        View.OnClickListener {

    public CanvasListener activity;

    /**
     * The event is logged at binding, not at click. bindActivity must run before onClick, or
     * activity is null.
     */
    public void bindActivity(CanvasScreenActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("popup_from","download");
        activity.trackEvent("click_watermark_yes", bundle);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.watchAdToRemoveWatermark();
    }
}
