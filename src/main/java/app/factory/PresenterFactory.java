/*
 * Builds navigation tasks for the canvas screen; the settings store and file provider are fixed
 * per factory, while presenter, model, view and activity are supplied on each call.
 */
package app.factory;

import android.view.View;

import app.canvas.presenter.CanvasPresenter;
import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.model.contract.GalleryContract;

import c.c.c.tasks.ImageNavigationTask;

import com.lorvorix.views.activities.CanvasScreenActivity;

public class PresenterFactory {
    public SettingsStore source;
    public PhotoFileProvider options;

    public PresenterFactory(SettingsStore source, PhotoFileProvider options) {
        this.source = source;
        this.options = options;
    }

    /**
     * The task takes its arguments in a different order: presenter, settings, view, activity,
     * model, then file provider.
     */
    public ImageNavigationTask createViewer(CanvasPresenter presenter, GalleryContract galleryModel, View imageView, CanvasScreenActivity activity) {
        return new ImageNavigationTask(presenter, source, imageView, activity, galleryModel, options);
    }
}
