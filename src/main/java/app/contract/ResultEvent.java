/*
 * Each execute method takes the Boolean runsInParallel and a ResponseCallback for the reply, with
 * the trailing strings as request parameters.
 */
package app.contract;

import android.graphics.Bitmap;

import app.error.AppException;
import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.net.ResponseCallback;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Sends the editor's requests to the photo server and reads its JSON replies.
 */
public interface ResultEvent {
    void bind(OkHttpClient client);

    JSONObject parseResponse(String responseBody) throws AppException;

    void executeImageTask(Boolean runsInParallel, ResponseCallback callback, Bitmap image, PostContract postContract, GalleryContract galleryContract, String... params);

    /**
     * FeedbackActions passes true, its JSON body, then the feedback URL, "POST" and a
     * "Content-Type:application/json" header string as params.
     */
    void executeRequest(Boolean runsInParallel, ResponseCallback callback, String body, String... params);

    void executeRequestWithCallback(Boolean runsInParallel, ResponseCallback callback, GalleryContract galleryContract, String body, String... params);
}
