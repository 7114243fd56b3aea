/*
 * Moves the gallery model to the previous, next or first image, loads that image from its uri with
 * EXIF rotation applied, and passes it to the presenter's applyInpaint. doInBackground changes the
 * model's index and cover uri before decoding. It keeps savedIndex and previousUri so that
 * onPostExecute can restore both if any step failed. Errors are formatted into a report and shown
 * through the presenter's view log. The view constructor argument is not stored.
 */
package c.c.c.tasks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import app.canvas.presenter.CanvasPresenter;
import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.error.AppException;
import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.photo.ImageProcessor;

import util.ErrorReporter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvorix.views.activities.CanvasScreenActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ImageNavigationTask extends AsyncTask<Integer, Void, Bitmap> {

    public CanvasPresenter listener;
    public SettingsStore processor;
    public CanvasScreenActivity activity;
    public String errorMessage;
    public GalleryContract model;
    public Uri previousUri;
    public PhotoFileProvider helper;
    /**
     * Read at the start of doInBackground, before any change, so the error branch of onPostExecute
     * can restore the model to where it was.
     */
    public Integer savedIndex;

    public ImageNavigationTask(CanvasPresenter listener, SettingsStore processor, View view, CanvasScreenActivity activity, GalleryContract model, PhotoFileProvider helper) {
        this.listener = listener;
        this.processor = processor;
        this.activity = activity;
        this.model = model;
        this.helper = helper;
    }

    @Override
    public Bitmap doInBackground(Integer... integers) {
        Bitmap mutableBitmap = null;
        Uri previewUri;
        try {
            savedIndex = ((Gallery)model).getIndex();
            // The first parameter selects the move: 0 steps back one, 1 steps forward one, and any
            // other value jumps to index 0. For example, from index 3, passing 0 gives 2, passing
            // 1 gives 4, and passing 5 gives 0.
            if (integers[0] == 0) {
                // loop has no effect
                for (int i = 0; i < ((Gallery)model).getArrayList().size(); i++) {
                }
                ((Gallery)model).setIndex(((Gallery)model).getIndex() - 1);
                previewUri = ((Gallery)model).getUri();
            } else if (integers[0] == 1) {
                ((Gallery)model).setIndex(((Gallery)model).getIndex() + 1);
                previewUri = ((Gallery)model).getUri();
            } else {
                // loop has no effect
                for (int i = 0; i < ((Gallery)model).getArrayList().size(); i++) {
                }
                ((Gallery)model).setIndex(0);
                previewUri = ((Gallery)model).getUri();
            }
            // The old cover is kept before setCoverUri replaces it, so that a failed load can put
            // it back.
            previousUri = ((Gallery)model).getCoverUri();
            ((Gallery)model).setCoverUri(previewUri);
            Bitmap bitmap = null;
            try {
                bitmap = helper.decodeBitmapFromUri(activity, previewUri);
            } catch (AppException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
                // Rethrowing after recording to Crashlytics lets the outer catch build
                // errorMessage, so the error still reaches the view log.
                throw ex;
            }
            int rotationValue = helper.readImageRotation(activity, previewUri);
            // Rotation is applied only when isNonZero accepts the EXIF value, which exifToDegrees
            // first converts to degrees.
            if (((ImageProcessor)processor).isNonZero(rotationValue)) {
                int exifToDegrees = ((ImageProcessor)processor).exifToDegrees(rotationValue);
                bitmap = ((ImageProcessor)processor).rotateBitmap(bitmap, exifToDegrees);
            }
            mutableBitmap = bitmap;
        } catch (Exception e) {
            StringWriter sWriter = ErrorReporter.createWriter(e);
            PrintWriter printWriter = new PrintWriter(sWriter);
            e.printStackTrace(printWriter);
            errorMessage = ErrorReporter.buildMessage(sWriter, new StringBuilder().append("Brush "));
        }
        return mutableBitmap;
    }

    @Override
    public void onPostExecute(Bitmap mutableBitmap) {
        if (errorMessage == null) {
            ((Gallery)model).setThumbnailUri(null);
            listener.applyInpaint(mutableBitmap);
        } else {
            ((Gallery)model).setIndex(savedIndex);
            ((Gallery)model).setCoverUri(previousUri);
            listener.view.log(errorMessage, "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
