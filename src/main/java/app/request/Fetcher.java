package app.request;

import android.os.AsyncTask;

import app.http.HttpTask;
import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.net.ResponseCallback;
import app.state.contract.RatingState;
import app.wiring.handle.ScreenHandle;

import okhttp3.OkHttpClient;

/**
 * Makes the tasks that upload an image in two steps (HttpTask). ratingState and listener (the
 * session) are set by Coordinator, client by UploadPresenter.bind.
 */
public class Fetcher {
    public RequestBuilder requestBuilder;
    public RatingState ratingState;
    public ScreenHandle listener;
    /**
     * These three fields are read only when createRequest runs. Setting them later affects only
     * tasks created afterwards. A task made before UploadPresenter.bind gets a null client.
     */
    public OkHttpClient client;

    public Fetcher(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public AsyncTask createRequest(ResponseCallback callback, PostContract post, GalleryContract gallery) {
        return new HttpTask(callback, requestBuilder, post, gallery, ratingState, listener, client);
    }
}
