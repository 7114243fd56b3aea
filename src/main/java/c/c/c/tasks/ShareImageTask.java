/*
 * Builds an image share intent in the background and passes it to the presenter's onTaskResult, or
 * logs a formatted error report. When the gallery is not visible, the cover uri is shared as it
 * is. Otherwise the first bitmap is watermarked and saved to a file once, and its uri is cached as
 * the model's thumbnail uri. Later shares reuse that uri until something clears it, as
 * ImageNavigationTask does after a successful load. shareListener must be a CanvasPresenter, since
 * onPostExecute casts it.
 */
package c.c.c.tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import app.canvas.presenter.CanvasPresenter;
import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.contract.TutorialState;
import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.photo.ImageProcessor;

import util.ErrorReporter;

import com.lorvorix.views.activities.CanvasScreenActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import ui.callbacks.AdHolder;

public class ShareImageTask extends AsyncTask<Bitmap, Void, Intent> {

    public AdHolder shareListener;
    public SettingsStore processor;
    public TutorialState fileSaver;
    public CanvasScreenActivity activity;
    public String errorMessage;
    public GalleryContract model;
    public PhotoFileProvider helper;

    public ShareImageTask(AdHolder shareListener, SettingsStore processor, TutorialState fileSaver, CanvasScreenActivity activity, GalleryContract model, PhotoFileProvider helper) {
        this.shareListener = shareListener;
        this.processor = processor;
        this.fileSaver = fileSaver;
        this.activity = activity;
        this.model = model;
        this.helper = helper;
    }

    @Override
    public Intent doInBackground(Bitmap... bitmaps) {
        Intent shareIntent = null;
        Uri uri = null;
        try {
            // The bitmap argument is used only in the visible branch, and only when no thumbnail
            // uri is cached yet.
            if (!((Gallery)model).getVisible()) {
                uri = ((Gallery)model).getCoverUri();
                shareIntent = fileSaver.createShareImageIntent(uri);
            } else {
                // save the watermarked image once and reuse its uri
                if (((Gallery)model).getThumbnailUri() == null) {
                    Bitmap localBitmap = ((ImageProcessor)processor).addWatermark(activity, bitmaps[0]);
                    File localFile = helper.saveBitmapToFile(localBitmap, activity);
                    uri = helper.getFileUri(activity, localFile);
                    ((Gallery)model).setThumbnailUri(uri);
                }
                // Read back from the model, so a cached uri and a just-saved uri take the same
                // path into the intent.
                uri = ((Gallery)model).getThumbnailUri();
                shareIntent = fileSaver.createShareImageIntent(uri);
            }
        } catch (Exception e) {
            StringWriter sWriter = ErrorReporter.createWriter(e);
            PrintWriter printWriter = new PrintWriter(sWriter);
            e.printStackTrace(printWriter);
            errorMessage = ErrorReporter.buildMessage(sWriter, new StringBuilder().append("shareAnImage "));
        }
        // On failure this is null, but onPostExecute looks only at errorMessage to choose its
        // branch.
        return shareIntent;
    }

    @Override
    public void onPostExecute(Intent shareIntent) {
        if (errorMessage == null) {
            ((CanvasPresenter) shareListener).onTaskResult(activity, shareIntent);
        } else {
            ((CanvasPresenter) shareListener).view.log(errorMessage, "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
