/*
 * Exports one image into the device gallery on a background thread, then reports back on the UI
 * thread. doInBackground picks its source from the gallery model: a previously stored export, the
 * passed bitmap after watermarking, or the cover image. Any exception becomes stack-trace text in
 * errorLog, which onPostExecute reads to choose between finishing normally and showing an error
 * report. Collaborators are cast to concrete classes where they are used, so callers must pass
 * those classes.
 */
package app.download;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import app.canvas.presenter.CanvasPresenter;
import app.contract.PhotoFileProvider;
import app.contract.SettingsStore;
import app.contract.TutorialState;
import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.photo.ImageFileManager;
import app.photo.ImageProcessor;

import common.util.ErrorReporter;

import com.lorvorix.views.activities.CanvasScreenActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ImageDownloadTask extends AsyncTask<Bitmap, Integer, Boolean> {
    public TaskListener listener;
    public SettingsStore processor;
    public PhotoFileProvider storage;
    public CanvasScreenActivity activity;
    public GalleryContract request;
    /**
     * Stays null on success, and only the catch block sets it; onPostExecute tests this field
     * rather than the returned Boolean.
     */
    public String errorLog;

    public ImageDownloadTask(TaskListener listener, SettingsStore processor, TutorialState listener2, CanvasScreenActivity activity, GalleryContract request, PhotoFileProvider storage) {
        this.listener = listener;
        this.processor = processor;
        this.activity = activity;
        this.request = request;
        this.storage = storage;
    }

    @Override
    public Boolean doInBackground(Bitmap... bitmaps) {
        try {
            // Visible models export either a stored or a freshly watermarked image; otherwise the
            // model's cover image is copied out.
            if (((Gallery) request).visible) {
                if(((Gallery) request).thumbnailUri != null) {
                    // The image was already exported once; copy the stored one again
                    File sharedFile = ((ImageFileManager) storage).copyUriToExternalFile(((Gallery) request).thumbnailUri, activity);
                    ((ImageFileManager) storage).addImageToGallery(sharedFile.getAbsolutePath(), activity);
                }
                else{
                    // Only the first bitmap is used, so execute needs at least one argument on
                    // this path; with none, the index error is caught and reported through
                    // errorLog.
                    Bitmap merged = ((ImageProcessor) processor).addWatermark(activity, bitmaps[0]);
                    File shareImage = ((ImageFileManager) storage).saveBitmapToFile(merged, activity);
                    Uri shareUri = ((ImageFileManager) storage).getFileUri(activity, shareImage);
                    File sharedFile = ((ImageFileManager) storage).copyUriToExternalFile(shareUri, activity);
                    ((ImageFileManager) storage).addImageToGallery(sharedFile.getAbsolutePath(), activity);
                    // Remember the saved image so later downloads reuse it
                    ((Gallery) request).thumbnailUri = ((ImageFileManager) storage).getFileUri(activity, shareImage);
                }
            } else {
                Uri currentCover = ((Gallery) request).coverUri;
                ((Gallery) request).getPlaceholder();

                File coverFile = ((ImageFileManager) storage).copyUriToExternalFile(((Gallery) request).coverUri, activity);
                ((ImageFileManager) storage).addImageToGallery(coverFile.getAbsolutePath(), activity);
            }
            return true;
        } catch (Exception e) {
            StringWriter errorStackTrace = ErrorReporter.writerFor(e);
            e.printStackTrace(new PrintWriter(errorStackTrace));
            // The label prefix marks where the failure came from in the report shown to the user.
            errorLog = ErrorReporter.appendTo(errorStackTrace, new StringBuilder().append("donwloadAnImage "));
            return null;
        }
    }

    @Override
    public void onPostExecute(Boolean value) {
        if (errorLog == null) {
            ((CanvasPresenter) listener).onTaskFinished(activity);
        } else {
            ((CanvasPresenter) listener).view.log(errorLog, "Unexpected Error", "Please send us report bellow, if you encounter this error");
        }
    }
}
