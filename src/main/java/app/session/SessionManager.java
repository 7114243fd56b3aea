package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import app.account.UserRegistrationListener;
import app.error.AppException;
import app.http.HttpResponse;
import app.model.Post;
import app.model.contract.PostContract;
import app.model.factory.NoteFactory;
import app.model.factory.PostFactory;
import app.net.Request;
import app.net.Response;
import app.net.ResponseCallback;
import app.photo.UploadPresenter;
import app.presenter.Coordinator;
import app.request.Fetcher;
import app.request.Poster;
import app.request.Sender;
import app.state.contract.RatingState;
import app.wiring.handle.ScreenHandle;

import java.sql.Timestamp;

import org.json.JSONObject;

/**
 * The user's session: logs in to the photo server (POST /v1/login) and hands the logged-in post to
 * Coordinator, keeps the user's settings in settingsPrefs, and logs in again when a request is
 * refused (register). init(Context) must run before the first login.
 */
public class SessionManager implements ScreenHandle {
    public Sender sender;
    public Poster poster;
    public PostFactory postFactory;
    public UserRegistrationListener registrationListener;
    public NoteFactory noteFactory;
    public Fetcher fetcher;
    public RatingState ratingState;
    /**
     * Null until init(Context) runs. login and saveSettings throw NullPointerException before
     * that.
     */
    public SharedPreferences settingsPrefs;
    /**
     * The last login's error, null once a login succeeds.
     */
    public volatile String errorMessage;
    /**
     * A purchase check: only a real purchase may set it.
     */
    public Boolean buySuccessful;
    /**
     * Volatile because the callback thread clears it while a background caller polls it in
     * register.
     */
    public volatile Boolean loggingIn;

    public SessionManager(Sender sender, Poster poster, PostFactory postFactory, UserRegistrationListener registrationListener, NoteFactory noteFactory, Fetcher fetcher) {
        this.sender = sender;
        this.poster = poster;
        this.postFactory = postFactory;
        this.registrationListener = registrationListener;
        this.noteFactory = noteFactory;
        this.fetcher = fetcher;
        this.buySuccessful = false;
        this.loggingIn = false;
    }

    public void init(Context context) {
        settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * True while a login runs.
     */
    public Boolean isLoggingIn() {
        return loggingIn;
    }

    /**
     * Builds the user's post from the saved settings and logs it in.
     */
    public void login() {
        // A missing UserId gives a null title, so the login asks for a new user. Unsaved flags
        // default to false and the photo count to 0.
        Post post = (Post) postFactory.create(settingsPrefs.getString("UserId", null), null);
        post.flagged = settingsPrefs.getBoolean("FirstEditorDisplayed", false);
        post.pinned = settingsPrefs.getBoolean("FirstFilterDisplayed", false);
        post.hidden = settingsPrefs.getBoolean("FirstPostFilterDisplayed", false);
        post.archived = settingsPrefs.getBoolean("FirstInfoOverlapDisplayed", false);
        post.deleted = settingsPrefs.getBoolean("MaxSizeRectangleHintDontShow", false);
        post.count = settingsPrefs.getInt("NumberOfPhotos", 0);
        post.published = settingsPrefs.getBoolean("Rated", false);
        register(post);
    }

    /**
     * Asks the server for a new token for the post's user (a new user when it has none). The
     * request runs on the thread pool and a background caller (CanvasLoadTask, HttpTask and
     * HttpTask2 on 401) waits for its reply; on success the post gets the token and becomes
     * Coordinator's post.
     */
    public void register(PostContract credentials) {
        final Post post = (Post) credentials;
        // Both are set before the task starts. The wait loop then sees true at once, and an
        // earlier login's error does not linger.
        loggingIn = true;
        errorMessage = null;
        try {
            JSONObject body = new JSONObject();
            // org.json drops a null value, so a post without a user sends {}.
            body.put("user", post.title);
            AsyncTask task = sender.createTask(new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    HttpResponse reply = (HttpResponse) response;
                    try {
                        // Error statuses arrive here too. Throwing sends them to the catch, so
                        // errorMessage reads, for example, "Login 401 <body>".
                        if (reply.statusCode >= 400) {
                            throw new AppException(reply.statusCode + " " + reply.uploadUrl);
                        }
                        JSONObject json = new JSONObject(reply.uploadUrl);
                        post.title = json.getString("user");
                        post.note = noteFactory.create(json.getString("token"), new Timestamp(System.currentTimeMillis()));
                        // Saving the returned user id makes the next login reuse that user instead
                        // of creating one.
                        settingsPrefs.edit().putString("UserId", post.title).apply();
                        ((Coordinator) ratingState).post = post;
                    } catch (Exception e) {
                        errorMessage = "Login " + e.getMessage();
                    }
                    // Cleared on both paths, so a waiting caller always stops polling.
                    loggingIn = false;
                }

                @Override
                public void onFailure(String error) {
                    errorMessage = "Login " + error;
                    loggingIn = false;
                }
            });
            Request request = poster.createRequest(body.toString(), UploadPresenter.server() + "/v1/login", "POST",
                    "Content-Type:application/json", "Accept:*/*");
            // Uses the thread pool, not execute. A background caller that is itself an AsyncTask
            // would otherwise queue this login behind its own waiting task on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Request[]{request});
            // The reply comes through the main thread, so only a caller off it can wait for it.
            while (loggingIn && Looper.myLooper() != Looper.getMainLooper()) Thread.sleep(100);
        } catch (Exception e) {
            // Covers a failure building the body or starting the task, and an interrupted sleep.
            // The flag clears so no caller keeps waiting.
            errorMessage = "Login " + e.getMessage();
            loggingIn = false;
        }
    }

    /**
     * Saves the post's flags, photo count and rated flag under the keys login reads them from.
     */
    @Override
    public void saveSettings(PostContract settings) {
        // Each key must match the one login reads. Renaming a key in only one place loses that
        // setting.
        Post post = (Post) settings;
        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putBoolean("FirstEditorDisplayed", post.flagged);
        editor.putBoolean("FirstFilterDisplayed", post.pinned);
        editor.putBoolean("FirstPostFilterDisplayed", post.hidden);
        editor.putBoolean("FirstInfoOverlapDisplayed", post.archived);
        editor.putBoolean("MaxSizeRectangleHintDontShow", post.deleted);
        editor.putInt("NumberOfPhotos", post.count);
        editor.putBoolean("Rated", post.published);
        // apply writes in the background, so a crash right after may lose the change.
        editor.apply();
    }
}
