/*
 * Starts the app's network work as AsyncTasks. Each execute method gets a task from one of the
 * injected factories, builds the request to feed it, records the task in clients under the next
 * index and runs it. runsInParallel chooses between serial AsyncTask.execute and
 * THREAD_POOL_EXECUTOR. bind sets the OkHttpClient that the task factories and session send
 * through. parseResponse turns a response body into a JSONObject and reports failures to
 * Crashlytics.
 */
package app.photo;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.net.ResponseCallback;
import app.request.BitmapRequestBuilder;
import app.request.Fetcher;
import app.request.Loader;
import app.request.Parser;
import app.request.Poster;
import app.request.Sender;
import app.contract.ResultEvent;
import app.net.Client;
import app.net.Listener;
import app.net.Request;
import app.net.Task;
import app.error.AppException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.OkHttpClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPresenter implements ResultEvent, Listener {
    public BitmapRequestBuilder requestBuilder;
    public Sender imageProcessor;
    public Poster requestFactory;
    public Loader session;
    public Fetcher taskFactory;
    /**
     * Every task started, under its index (0, 1, ...); the result screen looks its upload up here.
     */
    public Map<Integer, Client> clients;
    /**
     * Next key for clients. It starts at 0 and only grows, so keys are never reused.
     */
    public Integer nextIndex;

    /**
     * The photo server's base address: the system property lorvorix.server, else the production host.
     */
    public static String server() {
        return System.getProperty("lorvorix.server", "https://server.example");
    }

    /**
     * Hands the same client to the task factory, the session and the image processor so all three
     * send through it.
     */
    @Override
    public void bind(OkHttpClient binding) {
        taskFactory.client = binding;
        session.bind(binding);
        imageProcessor.client = binding;
    }

    public UploadPresenter(Sender imageProcessor, Loader session, BitmapRequestBuilder requestBuilder, Poster requestFactory, Parser parser, Fetcher taskFactory) {
        this.requestBuilder = requestBuilder;
        this.imageProcessor = imageProcessor;
        this.requestFactory = requestFactory;
        this.clients = new HashMap<Integer, Client>();
        this.nextIndex = 0;
        this.session = session;
        this.taskFactory = taskFactory;
    }

    /**
     * A malformed or empty body raises JSONException, which is reported and wrapped in an
     * AppException whose message holds the full stack trace text.
     */
    public JSONObject parseResponse(String responseBody) throws AppException {
        JSONObject json = null;
        try {
            json = new JSONObject(responseBody);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            throw new AppException("parseHTTPResponseService " + errors.toString());
        }
        return json;
    }

    /**
     * Image uploads take their task from taskFactory and their Task from requestBuilder, which
     * turns the bitmap and params into the request.
     */
    public void executeImageTask(Boolean runsInParallel, ResponseCallback httpClient, Bitmap image, PostContract postContract, GalleryContract galleryContract, String... params) {
        AsyncTask imageTask = this.taskFactory.createRequest(httpClient, postContract, galleryContract);

        Task request = this.requestBuilder.buildBitmapRequest(image, params);
        // The post-increment stores the task under the current index, so the first task is 0, and
        // it is recorded before it starts. The cast requires the task to also be a Client.
        this.clients.put(this.nextIndex++, (Client) imageTask);

        if(runsInParallel){
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Task[]{request});
        } else {
            // Without an explicit executor, AsyncTask.execute runs the task on the serial
            // executor, one at a time after earlier queued tasks.
            imageTask.execute(new Task[]{request});
        }
    }

    /**
     * Plain endpoint requests take their task from the Sender and their Request from the Poster.
     */
    public void executeRequest(Boolean runsInParallel, ResponseCallback httpClient, String endpoint, String... params) {
        AsyncTask task = this.imageProcessor.createTask(httpClient);

        Request request = this.requestFactory.createRequest(endpoint, params);
        this.clients.put(this.nextIndex++, (Client) task);

        if(runsInParallel){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Request[]{request});
        } else {
            task.execute(new Request[]{request});
        }
    }

    /**
     * Works like executeRequest, except the Sender builds the task with galleryContract as well.
     */
    public void executeRequestWithCallback(Boolean runsInParallel, ResponseCallback httpClient, GalleryContract galleryContract, String endpoint, String... params){
        AsyncTask task = this.imageProcessor.createTaskWith(httpClient, galleryContract);

        Request request = this.requestFactory.createRequest(endpoint, params);
        this.clients.put(this.nextIndex++, (Client) task);

        if(runsInParallel){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Request[]{request});
        } else {
            task.execute(new Request[]{request});
        }
    }
}
