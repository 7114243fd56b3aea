package app.canvas.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.lorvorix.views.activities.CanvasScreenActivity;

import ui.callbacks.AdHolder;
import app.canvas.presenter.CanvasPresenter;
import app.ui.popup.handlers.PopupClickHandler;
import app.ui.popup.WatermarkPopupFragment;
import app.model.contract.GalleryContract;

/**
 * Click handler that finds the activity hosting the clicked view and asks the presenter to show
 * the filter reset.
 */
public class ActivityLaunchListener implements
        View.OnClickListener, PopupClickHandler {

    public final AdHolder presenter;

    public ActivityLaunchListener(AdHolder presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the watermark popup of a share (source 0) or a download (source 1): yes and no go to
     * the given listeners and the close button closes it. The rewarded ad's callback is not kept.
     */
    public WatermarkPopupFragment create(View.OnClickListener yesListener, View.OnClickListener noListener,
                                         DelayedCanvasTask delayedTask, GalleryContract settings, int source) {
        WatermarkPopupFragment popup = new WatermarkPopupFragment(settings, source);
        popup.setYesListener(yesListener);
        popup.setNoListener(noListener);
        popup.setCloseListener(new DialogCloseListener(popup));
        return popup;
    }

    @Override
    public void onClick(View v) {
        ViewGroup parentView = ((ViewGroup) v.getParent());
        View childAt = parentView.getChildAt(0);
        AdHolder presenter = this.presenter;

        //find activity
        Context context = v.getContext();
        Activity activity = null;
        // A view's context may be wrapped several times, so base contexts are unwrapped until an
        // Activity appears; if none does, activity stays null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity)context;
                break;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }

        // Both casts assume a CanvasScreenActivity host and a CanvasPresenter; any other type
        // throws ClassCastException here.
        CanvasScreenActivity canvasActivity = (CanvasScreenActivity) activity;
        CanvasPresenter canvasPresenter = (CanvasPresenter) presenter;
        canvasPresenter.showFilterReset(canvasActivity);
    }
}
