package app.request;

import android.graphics.Bitmap;

import app.http.BitmapRequest;
import app.net.Task;

/**
 * Builds image uploads: params[0] is the URL, params[1] the method.
 */
public class BitmapRequestBuilder {
    public Task buildBitmapRequest(Bitmap bitmap, String... params) {
        BitmapRequest request = new BitmapRequest(bitmap);
        // Fewer than two params throws ArrayIndexOutOfBoundsException. Any params after the second
        // are ignored.
        request.url = params[0];
        request.method = params[1];
        return request;
    }
}
