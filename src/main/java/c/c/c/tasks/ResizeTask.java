/*
 * Loads a photo from a uri, corrects its EXIF rotation and shrinks it when either side exceeds
 * 1200 pixels. On success, onPostExecute sets it as a view background, turns off the gallery's
 * auto-play, sends the photo through the presenter once the activity's postContract is set, and
 * may dismiss the progress overlay. On failure, it logs the error through the presenter's view.
 * The listener must be a CanvasPresenter whose model is a PhotoCanvasPresenter and whose view is
 * both a CanvasScreenActivity and a CanvasListener, and the activity must be a
 * CanvasScreenActivity, since all of these are cast.
 */
package c.c.c.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import app.canvas.PhotoCanvasPresenter;
import app.canvas.presenter.CanvasPresenter;
import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.download.TaskHandle;
import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.photo.ImageProcessor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.views.activities.CanvasScreenActivity;

import ui.callbacks.CanvasListener;

public class ResizeTask extends AsyncTask<Uri, Void, Bitmap> {

    public TaskHandle listener;
    public SettingsStore processor;
    public Activity activity;
    public View view;
    public GalleryContract model;
    public String errorMessage;
    public PhotoFileProvider helper;

    public ResizeTask(TaskHandle listener, SettingsStore processor, PhotoFileProvider helper, Activity activity, View view, GalleryContract model) {
        this.listener = listener;
        this.processor = processor;
        this.helper = helper;
        this.activity = activity;
        this.view = view;
        this.model = model;
    }

    @Override
    public Bitmap doInBackground(Uri... uris) {
        Bitmap bitmap = null;
        try {
            bitmap = helper.decodeBitmapFromUri(activity, uris[0]);
            int rotationValue = helper.readImageRotation(activity, uris[0]);
            // Rotation runs only when isNonZero accepts the EXIF value, which exifToDegrees
            // converts to degrees before rotateBitmap uses it.
            if (((ImageProcessor)processor).isNonZero(rotationValue)) {
                int exifToDegrees = ((ImageProcessor)processor).exifToDegrees(rotationValue);
                bitmap = ((ImageProcessor)processor).rotateBitmap(bitmap, exifToDegrees);
            }

            // For example, a 4000 by 3000 or an 800 by 1600 image goes to scaleToFit with a limit
            // of 1200. A 1200 by 900 image is kept as it is, because the check is strictly greater
            // than.
            if (bitmap.getWidth() > 1200 || bitmap.getHeight() > 1200) {
                bitmap = ((ImageProcessor)processor).scaleToFit(bitmap, 1200.0F, true);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // An exception without a message is reported by its name, so it still counts as an error.
            errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            // Returning null with errorMessage set makes onPostExecute log the error instead of
            // using the bitmap.
            return null;
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (errorMessage == null) {
            ((ImageProcessor)processor).setViewBackground(activity, bitmap, view);
            ((Gallery)model).setAutoPlay(Boolean.FALSE);

            // Before the login (postContract still null) CanvasLoadTask sends the photo once the
            // user's token exists.
            if (((CanvasScreenActivity) activity).postContract != null)
                ((CanvasPresenter)listener).sendPhoto(((CanvasScreenActivity)((CanvasPresenter)listener).view), ((CanvasListener)((CanvasPresenter)listener).view).getCanvasView());
            // The overlay is dismissed only when the model is not busy and the screen is not paused.
            if (!((PhotoCanvasPresenter)((CanvasPresenter)listener).model).isBusy()) {
                if (!((CanvasPresenter)listener).view.isPaused())
                    ((CanvasPresenter)listener).view.showProgressDismiss();
            }
        } else {
            ((CanvasPresenter)listener).view.log(errorMessage, "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
