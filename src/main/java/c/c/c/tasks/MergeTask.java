/*
 * Combines two bitmaps in the background through the processor's overlayBitmap. The result goes to
 * the presenter through setPhotoFromBitmap, or a formatted error report is logged through the
 * presenter's view.
 */
package c.c.c.tasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.canvas.presenter.CanvasPresenter;
import app.contract.SettingsStore;
import app.photo.ImageProcessor;

import util.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MergeTask extends AsyncTask<Bitmap, Void, Bitmap> {

    public CanvasPresenter listener;
    public SettingsStore processor;
    public String errorMessage;

    public MergeTask(CanvasPresenter listener, SettingsStore processor) {
        this.listener = listener;
        this.processor = processor;
    }

    @Override
    public Bitmap doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = null;
        try {
            // At least two bitmaps are needed. The first and second are passed in that order, and
            // any further ones are ignored. With fewer than two, the array access throws and the
            // catch sets errorMessage, so the error branch runs.
            bitmap = ((ImageProcessor)processor).overlayBitmap(bitmaps[0], bitmaps[1]);

        } catch (Exception e) {
            StringWriter sWriter = ErrorReporter.createWriter(e);
            PrintWriter printWriter = new PrintWriter(sWriter);
            e.printStackTrace(printWriter);
            errorMessage = ErrorReporter.buildMessage(sWriter, new StringBuilder().append("Collision"));
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (errorMessage == null) {

            listener.setPhotoFromBitmap(bitmap);
        } else {
            listener.view.log(errorMessage, "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
