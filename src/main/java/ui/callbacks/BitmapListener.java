/*
 * Task logger that also receives a finished Bitmap through onBitmapReady.
 */
package ui.callbacks;

import android.graphics.Bitmap;

import app.task.callback.TaskLogger;

public interface BitmapListener extends TaskLogger {
    void onBitmapReady(Bitmap result);
}
