/*
 * Holds a bitmap for an HTTP request; compressBitmap must run before jpegStream is read, since
 * only it builds that buffer of quality-100 JPEG bytes.
 */
package app.http;

import android.graphics.Bitmap;

import app.net.Task;

import java.io.ByteArrayOutputStream;

public class BitmapRequest extends HttpRequest implements Task {
    public Bitmap bitmap;
    public ByteArrayOutputStream jpegStream;

    public BitmapRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void compressBitmap() {
        jpegStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);
    }
}
