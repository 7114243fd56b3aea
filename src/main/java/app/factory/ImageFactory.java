/*
 * Creates decode and save tasks that all share the SettingsStore given at construction; each call
 * returns a new task wired to the caller's result listener.
 */
package app.factory;

import android.graphics.Bitmap;

import app.contract.SettingsStore;
import app.download.ImageResultListener;
import app.model.contract.GalleryContract;
import ui.callbacks.CanvasListener;

import c.c.c.tasks.CollisionTask;
import c.c.c.tasks.ImageDecodeTask;

public class ImageFactory {
    public SettingsStore source;

    public ImageFactory(SettingsStore source) {
        this.source = source;
    }

    public ImageDecodeTask createLoader(ImageResultListener callback) {
        return new ImageDecodeTask(callback, source);
    }

    /**
     * The bitmap, gallery model and canvas listener are handed to the task as given, after the
     * settings store.
     */
    public CollisionTask createSaver(ImageResultListener callback, Bitmap bitmap, GalleryContract gallery, CanvasListener listener) {
        return new CollisionTask(callback, source, bitmap, gallery, listener);    }
}
