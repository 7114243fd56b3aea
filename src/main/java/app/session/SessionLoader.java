package app.session;

import android.os.AsyncTask;

import app.http.HttpResponse;
import app.model.Counter;
import app.model.factory.CounterFactory;
import app.net.Request;
import app.net.Response;
import app.net.ResponseCallback;
import app.photo.UploadPresenter;
import app.presenter.CounterHolder;
import app.request.Poster;
import app.request.Sender;
import app.state.contract.LegalState;

import org.json.JSONObject;

/**
 * Asks the photo server (GET /v1/version) for the current legal version, kept in the LegalState's
 * counter, and the current major release, kept in majorRelease. For each request, *PromptEnabled
 * is true once it was sent and *PromptCount counts its answers (reply or failure), so a count of 0
 * with the flag on means it is still running; first* is the legal version, second* the major
 * release. Each reply carries both versions and either answer keeps both; a failed request leaves
 * its counter null, so the loading screen waits for both answers.
 */
public class SessionLoader {
    public Sender sender;
    public Poster poster;
    public CounterFactory counterFactory;
    public LegalState legalState;
    /**
     * Null until a reply is read, and stays null after a failed or refused request.
     */
    public Counter majorRelease;
    public volatile Integer firstPromptCount;
    public volatile Boolean firstPromptEnabled;
    public volatile Integer secondPromptCount;
    public volatile Boolean secondPromptEnabled;

    public SessionLoader(Sender sender, Poster poster, CounterFactory counterFactory, LegalState legalState) {
        this.sender = sender;
        this.poster = poster;
        this.counterFactory = counterFactory;
        this.legalState = legalState;
        this.firstPromptCount = 0;
        this.firstPromptEnabled = false;
        this.secondPromptCount = 0;
        this.secondPromptEnabled = false;
    }

    public void requestLegalVersion() {
        // The count is reset before the flag goes on. Anyone who sees the flag then reads 0 as
        // running, never an earlier request's count.
        firstPromptCount = 0;
        firstPromptEnabled = true;
        requestVersion(true);
    }

    public void requestMajorRelease() {
        secondPromptCount = 0;
        secondPromptEnabled = true;
        requestVersion(false);
    }

    /**
     * Either reply keeps both versions; it counts as the answer to the legal version's request or
     * the major release's.
     */
    public void requestVersion(final boolean legal) {
        AsyncTask task = sender.createTask(new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                ((CounterHolder) legalState).counter = readVersion(response, "legal");
                majorRelease = readVersion(response, "major");
                // A reply is counted through onFailure, so success and failure both bump the same
                // counter exactly once.
                onFailure(null);
            }

            @Override
            public void onFailure(String error) {
                if (legal) firstPromptCount++;
                else secondPromptCount++;
            }
        });
        // GET sends an empty body. The only header added is Accept.
        Request request = poster.createRequest("", UploadPresenter.server() + "/v1/version", "GET", "Accept:*/*");
        // execute runs on AsyncTask's serial executor, so the two version requests run one after
        // the other.
        task.execute(new Request[]{request});
    }

    /**
     * The reply's value under key as a counter, or null when the server refused the request.
     */
    public Counter readVersion(Response response, String key) {
        HttpResponse reply = (HttpResponse) response;
        // A refused request (status >= 400) gives null and keeps no value.
        if (reply.statusCode >= 400) return null;
        try {
            Counter counter = counterFactory.create();
            // The reply body is held in uploadUrl. A missing key or non-integer value makes getInt
            // throw, which also gives null.
            counter.value = new JSONObject(reply.uploadUrl).getInt(key);
            return counter;
        } catch (Exception e) {
            return null;
        }
    }
}
