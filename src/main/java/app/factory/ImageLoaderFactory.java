/*
 * Builds share tasks for the canvas screen, combining the three services fixed at construction
 * with the callback, gallery model and activity given on each call.
 */
package app.factory;

import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.contract.TutorialState;
import app.model.contract.GalleryContract;
import ui.callbacks.AdHolder;

import c.c.c.tasks.ShareImageTask;

import com.lorvorix.views.activities.CanvasScreenActivity;

public class ImageLoaderFactory {
    public SettingsStore source;
    public PhotoFileProvider options;
    public TutorialState listener;

    public ImageLoaderFactory(SettingsStore source, TutorialState listener, PhotoFileProvider options) {
        this.source = source;
        this.options = options;
        this.listener = listener;
    }

    /**
     * The task's argument order differs from this method's: callback, settings, tutorial state,
     * activity, model, then file provider.
     */
    public ShareImageTask createImageLoader(AdHolder callback, GalleryContract galleryModel, CanvasScreenActivity activity) {
        return new ShareImageTask(callback, source, listener, activity, galleryModel, options);
    }
}
