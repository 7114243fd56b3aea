/*
 * Callback pair that delivers either a decoded bitmap or an error message.
 */
package app.download;

import android.graphics.Bitmap;

public interface ImageResultListener {
    void onBitmapReady(Bitmap image);
    void onError(String message);
}
