/*
 * Background task that decodes the first byte array through the processor and reports either the
 * bitmap or an error message to an ImageResultListener on the main thread. CollisionTask extends
 * it and reuses listener, processor and errorMessage.
 */
package c.c.c.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.contract.SettingsStore;
import app.download.ImageResultListener;
import app.photo.ImageProcessor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ImageDecodeTask extends AsyncTask<byte[], Void, Bitmap> {

    public ImageResultListener listener;
    public SettingsStore processor;
    public String errorMessage;

    public ImageDecodeTask(ImageResultListener listener, SettingsStore processor) {
        this.listener = listener;
        this.processor = processor;
    }

    @Override
    public Bitmap doInBackground(byte[]... data) {
        Bitmap bitmap = null;
        try {
            bitmap = ((ImageProcessor) processor).decodeBytes(data[0]);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // The exception is recorded to Crashlytics before its message is stored. onPostExecute
            // chooses between onBitmapReady and onError only by whether errorMessage is null.
            errorMessage = e.getMessage();
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (errorMessage == null) {
            listener.onBitmapReady(bitmap);
        } else {
            listener.onError(errorMessage);
        }
    }
}
