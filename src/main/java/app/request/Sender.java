package app.request;

import android.os.AsyncTask;

import app.http.HttpTask2;
import app.model.contract.GalleryContract;
import app.net.ResponseCallback;
import app.state.contract.RatingState;
import app.wiring.handle.ScreenHandle;

import okhttp3.OkHttpClient;

/**
 * Makes the tasks that send text requests (HttpTask2). ratingState and listener (the session) are
 * set by Coordinator, client by UploadPresenter.bind.
 */
public class Sender {
    public RequestBuilder requestBuilder;
    public RatingState ratingState;
    public ScreenHandle listener;
    /**
     * These are read only when a task is created. Tasks made before Coordinator or
     * UploadPresenter.bind sets them get nulls.
     */
    public OkHttpClient client;

    public Sender(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public AsyncTask createTask(ResponseCallback callback) {
        // This task carries no gallery, so no session key goes out with it.
        return new HttpTask2(callback, ratingState, listener, requestBuilder, client);
    }

    /**
     * The gallery's session key goes out with the request.
     */
    public AsyncTask createTaskWith(ResponseCallback callback, GalleryContract gallery) {
        return new HttpTask2(callback, gallery, ratingState, listener, requestBuilder, client);
    }
}
