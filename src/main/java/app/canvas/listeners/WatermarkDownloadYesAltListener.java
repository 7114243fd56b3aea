package app.canvas.listeners;

import android.os.Bundle;
import android.view.View;

import com.lorvorix.views.activities.CanvasScreenActivity;

import ui.callbacks.CanvasListener;

/**
 * Second "yes" handler for the download watermark popup, with the same logging and
 * watchAdToRemoveWatermark call.
 */
public class WatermarkDownloadYesAltListener implements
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
