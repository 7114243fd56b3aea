/*
 * Builds ImageDownloadTask instances that export a gallery image; the settings store, tutorial
 * state and file provider are fixed per factory, and the listener, model and activity vary per
 * call.
 */
package app.factory;

import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.contract.TutorialState;
import app.download.ImageDownloadTask;
import app.download.TaskListener;
import app.model.contract.GalleryContract;

import com.lorvorix.views.activities.CanvasScreenActivity;

public class SaverFactory {
    public SettingsStore source;
    public PhotoFileProvider options;
    public TutorialState listener;

    public SaverFactory(SettingsStore source, TutorialState listener, PhotoFileProvider options) {
        this.source = source;
        this.options = options;
        this.listener = listener;
    }

    /**
     * ImageDownloadTask casts these, so taskListener must be a CanvasPresenter, galleryModel a
     * Gallery, source an ImageProcessor and options an ImageFileManager.
     */
    public ImageDownloadTask createFinisher(TaskListener taskListener, GalleryContract galleryModel, CanvasScreenActivity activity) {
        return new ImageDownloadTask(taskListener, source, listener, activity, galleryModel, options);
    }
}
