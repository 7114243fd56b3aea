/*
 * Creates resize tasks that pair the factory's settings store and file provider with a handle,
 * view, activity and gallery model given on each call.
 */
package app.factory;

import android.view.View;

import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.download.TaskHandle;
import app.model.contract.GalleryContract;

import c.c.c.tasks.ResizeTask;

import com.lorvorix.views.activities.CanvasScreenActivity;

public class SharerFactory {
    public SettingsStore source;
    public PhotoFileProvider options;

    public SharerFactory(SettingsStore source, PhotoFileProvider options) {
        this.source = source;
        this.options = options;
    }

    /**
     * The task takes the file provider before the activity, and the view before the model, unlike
     * this method's parameters.
     */
    public ResizeTask createSharer(TaskHandle taskHandle, View imageView, CanvasScreenActivity activity, GalleryContract galleryModel) {
        return new ResizeTask(taskHandle, source, options, activity, imageView, galleryModel);
    }
}
