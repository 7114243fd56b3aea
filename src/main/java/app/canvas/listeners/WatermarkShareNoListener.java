package app.canvas.listeners;

import android.os.Bundle;
import android.view.View;

import com.lorvorix.views.activities.CanvasScreenActivity;

import ui.callbacks.CanvasListener;

/**
 * "No" handler for the watermark popup opened from share; it logs when bound and calls shareImage
 * on click.
 */
public class WatermarkShareNoListener implements
        View.OnClickListener {

    public CanvasListener activity;

    /**
     * The event is logged at binding, not at click. bindActivity must run before onClick, or
     * activity is null.
     */
    public void bindActivity(CanvasScreenActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("popup_from","share");
        activity.trackEvent("click_watermark_no", bundle);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareImage();
    }
}
