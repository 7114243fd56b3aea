/*
 * Decodes image bytes in the background and, when the gallery model has intersecting ranked items,
 * also builds a masked, mutable copy of the image for sharing. doInBackground decodes the bytes,
 * filters the model's items and indices through the processor, and passes the original, a mask,
 * the copy, the overlay and the ranked items to copyRegionPixels. onPostExecute gives the decoded
 * bitmap to the listener, and gives copiedBitmap to shareHelper only when shared was set. The
 * processor must be an ImageProcessor and the model a Gallery, since both are cast.
 */
package c.c.c.tasks;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.contract.SettingsStore;
import app.download.ImageResultListener;
import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.model.contract.RankedItem;
import app.photo.ImageProcessor;

import util.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import ui.callbacks.CanvasListener;

public class CollisionTask extends ImageDecodeTask {

    public Bitmap copiedBitmap, overlayBitmap;
    public GalleryContract model;
    /**
     * Starts as FALSE and is set to TRUE only at the end of the mask path. onPostExecute unboxes
     * it to decide whether shareHelper receives the result.
     */
    public Boolean shared;
    public CanvasListener shareHelper;

    @Override
    public Bitmap doInBackground(byte[]... images) {
        Bitmap bitmap = null;
        try {
            bitmap = ((ImageProcessor) processor).decodeBytes(images[0]);
            List<RankedItem> rankedItems = ((ImageProcessor) processor).filterIntersecting(((Gallery)model).items, ((Gallery) model).indices);
            // With no intersecting items, nothing is copied and shared stays FALSE, so only the
            // decoded bitmap reaches the listener.
            if (rankedItems.size() > 0) {
                // The copy keeps the source config and is created mutable, so its pixels can be
                // written while bitmap stays a separate object.
                copiedBitmap = bitmap.copy(bitmap.getConfig(), true);
                // translucent black mask of the same size
                Bitmap maskBitmap = Bitmap.createBitmap(copiedBitmap.getWidth(), copiedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                maskBitmap.eraseColor(Color.parseColor("#D2000000"));

                ((ImageProcessor) processor).copyRegionPixels(bitmap, maskBitmap, copiedBitmap, overlayBitmap, rankedItems);

                shareHelper.setBitmaps(copiedBitmap, bitmap, maskBitmap);

                shared = Boolean.TRUE;
            }
        } catch (Exception e) {
            StringWriter sWriter = ErrorReporter.createWriter(e);
            PrintWriter printWriter = new PrintWriter(sWriter);
            e.printStackTrace(printWriter);
            errorMessage = ErrorReporter.buildMessage(sWriter, new StringBuilder().append("Collision"));
            // Returning null with errorMessage set sends onPostExecute to the error branch.
            return null;
        }
        return bitmap;
    }

    public CollisionTask(ImageResultListener listener, SettingsStore processor, Bitmap overlay, GalleryContract model, CanvasListener shareHelper) {
        super(listener, processor);
        this.overlayBitmap = overlay;
        this.model = model;
        this.shareHelper = shareHelper;
        this.shared = Boolean.FALSE;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (errorMessage == null) {
            listener.onBitmapReady(bitmap);
            if (shared)
                shareHelper.setResultBitmap(copiedBitmap);

        } else {
            listener.onError(errorMessage);
        }
    }
}
