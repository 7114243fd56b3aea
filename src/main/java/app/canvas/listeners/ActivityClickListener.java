package app.canvas.listeners;

import android.view.View;

import app.canvas.presenter.CanvasPresenter;
import ui.callbacks.AdHolder;

/**
 * Casts the holder to CanvasPresenter, so any other AdHolder throws ClassCastException on click.
 */
public class ActivityClickListener implements View.OnClickListener {
    public AdHolder activity;

    public ActivityClickListener(AdHolder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((CanvasPresenter) activity).view.showFeedbackPopup();
    }
}
