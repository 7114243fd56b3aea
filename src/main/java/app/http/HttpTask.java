/*
 * Uploads a compressed JPEG in two steps as an AsyncTask. A JSON PUT to the given URL announces
 * the byte count, and its reply body gives an upload URL; the image bytes are then PUT to that
 * URL. onPreExecute and onPostExecute run on the UI thread around doInBackground and share the
 * ready flag and session key held in the Gallery session state. A 401 on the first PUT leads to
 * one credential refresh through the session manager and one retry. Results reach the
 * ResponseCallback from onPostExecute or, if none was set yet, later through setCallback, which
 * replays the stored response or error.
 */
package app.http;

import android.os.AsyncTask;

import app.net.Client;
import app.net.Marker;
import app.net.Response;
import app.net.ResponseCallback;
import app.net.Task;
import app.request.RequestBuilder;
import app.model.Gallery;
import app.model.Post;
import app.model.contract.GalleryContract;
import app.model.contract.PostContract;
import app.presenter.Coordinator;
import app.session.SessionManager;
import app.state.contract.RatingState;
import app.wiring.handle.ScreenHandle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask extends AsyncTask implements Marker, Client {

    public Response response;
    public String errorMessage;
    public ResponseCallback listener;
    public PostContract credentials;
    public GalleryContract sessionState;
    public RequestBuilder store;
    /**
     * Set in onPreExecute when this task is the one that flips the Gallery ready flag from false
     * to true; onPostExecute then marks the delivered response as successful.
     */
    public Boolean refreshPending;
    /**
     * Set when the target URL contains "brush"; onPostExecute then drops an error without calling
     * onFailure or clearing the ready flag.
     */
    public Boolean brushRequested;
    public RatingState credentialRefresher;
    public ScreenHandle retryPolicy;
    public OkHttpClient httpClient;

    /**
     * The collaborators are later cast to concrete types: sessionState to Gallery, credentials to
     * Post, credentialRefresher to Coordinator and retryPolicy to SessionManager. Other
     * implementations fail with a ClassCastException.
     */
    public HttpTask(ResponseCallback listener, RequestBuilder store, PostContract credentials, GalleryContract sessionState, RatingState credentialRefresher, ScreenHandle retryPolicy, OkHttpClient httpClient) {

        this.credentials = credentials;
        this.sessionState = sessionState;
        this.listener = listener;
        this.store = store;
        this.brushRequested = this.refreshPending = false;
        this.credentialRefresher = credentialRefresher;
        this.retryPolicy = retryPolicy;
        this.httpClient = httpClient;
    }

    @Override
    public void onPostExecute(Object outcome) {

        Response responseOutcome = (Response) outcome;

        // With no listener yet, nothing is reported; the outcome is only stored below so that
        // setCallback can hand it over.
        if (this.listener != null) {

            if (this.errorMessage != null) {

                // Outside brush uploads, a failure clears the Gallery ready flag, so the next
                // task's onPreExecute sets it again and marks itself refreshPending. The return
                // also skips storing the outcome.
                if (!this.brushRequested) {

                    ((Gallery) this.sessionState).ready = false;

                    this.listener.onFailure(this.errorMessage);
                }

                return;

            } else {

                try {

                    // The cast holds when store.buildRequest returns an HttpResponse, which
                    // copyResponse also requires.
                    if (this.refreshPending) ((HttpResponse) responseOutcome).setSuccess(true);

                    this.listener.onSuccess(responseOutcome);

                } catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);

                    ((Gallery) this.sessionState).ready = false;

                    StringWriter sw = new StringWriter();

                    e.printStackTrace(new PrintWriter(sw));
                    this.errorMessage = new StringBuilder("HTTPTask ").append(sw.toString()).toString();

                    this.listener.onFailure(this.errorMessage);
                }
            }
        }

        this.response = responseOutcome;
    }

    @Override
    public void onPreExecute() {

        // Runs on the UI thread before doInBackground. Only a task that finds ready false sets it
        // and records refreshPending; tasks started while it is already true leave both alone.
        if (!((Gallery) this.sessionState).ready) {

            ((Gallery) this.sessionState).ready = true;

            this.refreshPending = true;
        }
        super.onPreExecute();
    }

    /**
     * Copies the status, headers and body text of an OkHttp reply into destination, which must be
     * an HttpResponse. Content-Type and Content-Length also land in their fields, and a
     * Session-Key header updates the shared Gallery so that later requests send it back.
     */
    public void copyResponse(Response destination, okhttp3.Response source) throws Exception {

        Integer status = Integer.valueOf(source.code());

        HttpResponse httpResponse = (HttpResponse) destination;

        httpResponse.statusCode = status;

        Headers headerSet = source.headers();

        for (int i = 0; i < headerSet.size(); i++) {

            String headerName = headerSet.name(i).toLowerCase(Locale.ROOT);

            // For a repeated name, a new entry joining the first stored value and this one is
            // appended, while getHeader keeps returning the first entry. For example, Content-Type
            // "a" then "b" gives contentType "a, b".
            if (httpResponse.hasHeader(headerName)) {

                String oldValue = httpResponse.getHeader(headerName);

                StringBuilder headerBuilder = new StringBuilder(oldValue).append(", ").append(headerSet.value(i));

                httpResponse.addHeader(headerName, headerBuilder.toString());

                if (headerName.contains("content-type")) {

                    oldValue = httpResponse.getHeader(headerName);

                    headerBuilder = new StringBuilder(oldValue).append(", ").append(headerSet.value(i));

                    httpResponse.contentType = headerBuilder.toString();
                }

                if (headerName.contains("content-length")) {

                    // Integer.valueOf throws NumberFormatException on a non-numeric value;
                    // copyResponse declares throws Exception, so the catch in doInBackground
                    // reports it.
                    httpResponse.contentLength = Integer.valueOf(headerSet.value(i));
                }

            } else {

                httpResponse.addHeader(headerName, headerSet.value(i));

                if (headerName.contains("content-type")) {

                    String oldValue = headerSet.value(i);

                    httpResponse.contentType = oldValue;
                }

                if (headerName.contains("content-length")) {

                    httpResponse.contentLength = Integer.valueOf(headerSet.value(i));
                }
            }

            // The header-name checks are substring matches on the names in lower case, whatever
            // case the response gives them in.
            if (headerName.contains("session-key")) {

                ((Gallery) this.sessionState).sessionKey = headerSet.value(i);
            }
        }

        // the response body carries the URL the image is uploaded to
        httpResponse.uploadUrl = source.body().string();
        // At status 400 and above, the same body text also becomes the response's errorMessage.
        // Reading the body with string() consumes it, so it can't be read a second time.
        if (status >= 400) httpResponse.errorMessage = httpResponse.uploadUrl;
    }

    @Override
    public void setCallback(ResponseCallback listener) {

        // A response can be waiting only when onPostExecute ran with no listener. If that response
        // succeeded, it goes straight to the new listener, which is not stored; an exception from
        // that listener becomes errorMessage and falls through to onFailure.
        Boolean readyToDeliver = (this.listener == null && this.response != null);

        if (readyToDeliver && this.errorMessage == null) {

            try {

                listener.onSuccess(this.response);

                return;
            } catch (Exception e) {

                this.errorMessage = new StringBuilder("HTTPTask1 ").append(e.getMessage()).toString();

                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Before completion, the listener is kept for onPostExecute; after a failure, it gets the
        // stored message at once.
        if (this.errorMessage == null) {

            this.listener = listener;

            return;
        }

        listener.onFailure(this.errorMessage);
    }

    @Override
    public Object doInBackground(Object[] requestArgs) {

        // The single argument must be both a BitmapRequest, for the JPEG bytes, and an
        // HttpRequest, for the URL and the method.
        BitmapRequest bitmapRequest = (BitmapRequest) ((Task[]) requestArgs)[0];

        ByteArrayOutputStream uploadStream;

        bitmapRequest.compressBitmap();

        ByteArrayOutputStream jpegStream = bitmapRequest.jpegStream;
        Integer payloadSize = (jpegStream != null) ? jpegStream.size() : null;

        StringBuilder stringBuilder;

        String targetUrl = ((HttpRequest) ((Task[]) requestArgs)[0]).getUrl();

        if (targetUrl.contains("brush")) this.brushRequested = true;

        // buildRequest creates the object that receives the first PUT's reply; copyResponse casts
        // it, so it must be an HttpResponse.
        Response brokerResponse = this.store.buildRequest(targetUrl, "PUT");

        try {

            JSONObject jsonBuilder = new JSONObject();
            // For a 20480-byte JPEG, the body is {"contentLength":20480}, and the Content-Length
            // header below is its UTF-8 length, 23. A null size makes org.json drop the key,
            // giving {}.
            jsonBuilder.put("contentLength", payloadSize);
            String jsonString = jsonBuilder.toString();

            byte[] brokerPayload = jsonString.getBytes("UTF-8");

            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.url(targetUrl);

            RequestBody body = RequestBody.create(brokerPayload);

            requestBuilder.put(body);

            String contentLengthVal = String.valueOf(brokerPayload.length);
            requestBuilder.addHeader("Content-Length", contentLengthVal);
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addHeader("Accept", "*/*");
            requestBuilder.addHeader("Accept-Encoding", "gzip, deflate");

            String sessionKey = ((Gallery) this.sessionState).sessionKey;

            // The session key is whatever an earlier reply's Session-Key header stored in the
            // Gallery; no such header is sent until one has been seen.
            if (sessionKey != null) requestBuilder.addHeader("Session-Key", sessionKey);

            String bearer = "Bearer " + ((Post) this.credentials).note.token;

            requestBuilder.addHeader("Authorization", bearer);

            Request probeRequest = requestBuilder.build();

            OkHttpClient client = this.httpClient;

            Call probeCall = client.newCall(probeRequest);

            okhttp3.Response probeResponse = probeCall.execute();

            Integer status = Integer.valueOf(probeResponse.code());

            boolean unauthorized = (status.intValue() == 401);

            // Statuses 400 to 599 other than 401 return at once. The HttpResponse carries the
            // status and has the body as its errorMessage, but the task's own errorMessage stays
            // null, so the listener's onSuccess receives it.
            if (status.intValue() >= 400 && status.intValue() < 600) {

                if (!unauthorized) {

                    copyResponse(brokerResponse, probeResponse);
                    return brokerResponse;
                }

                // On 401, the reply is closed and fresh credentials are fetched and handed to the
                // session manager before a single retry of the broker PUT.
                probeResponse.body().byteStream().close();

                PostContract refreshedCredentials = ((Coordinator) this.credentialRefresher).requirePost();

                ScreenHandle screenHandle = this.retryPolicy;

                SessionManager sessionManager = (SessionManager) screenHandle;

                sessionManager.register(refreshedCredentials);

                // Each pass rereads retryPolicy and sleeps 500 ms while isLoggingIn is true. An
                // interrupt, or an errorMessage left on the session manager, ends the task with a
                // null outcome and that message.
                while (true) {

                    screenHandle = this.retryPolicy;

                    SessionManager iterationManager = (SessionManager) screenHandle;

                    // poll until the session manager has finished with the new credentials
                    if (iterationManager.isLoggingIn()) {

                        try {

                            Thread.sleep(500L);

                            continue;
                        } catch (InterruptedException e) {

                            FirebaseCrashlytics.getInstance().recordException(e);
                            FirebaseCrashlytics.getInstance().recordException(e);

                            this.errorMessage = e.getMessage();

                            return null;
                        }
                    }

                    if (((SessionManager) this.retryPolicy).errorMessage != null) {

                        this.errorMessage = ((SessionManager) this.retryPolicy).errorMessage;

                        return null;
                    }

                    // This rebuilds the same PUT with the refreshed token and the current session
                    // key. The loop always breaks after one send; the retry's status is checked
                    // after copyResponse below.
                    Request.Builder anotherRequestBuilder = new Request.Builder();

                    anotherRequestBuilder.url(targetUrl);

                    RequestBody anotherBody = RequestBody.create(brokerPayload);

                    anotherRequestBuilder.put(anotherBody);

                    String anotherContentLengthVal = String.valueOf(brokerPayload.length);
                    anotherRequestBuilder.addHeader("Content-Length", anotherContentLengthVal);

                    anotherRequestBuilder.addHeader("Content-Type", "application/json");
                    anotherRequestBuilder.addHeader("Accept", "*/*");
                    anotherRequestBuilder.addHeader("Accept-Encoding", "gzip, deflate");

                    String anotherSessionKey = ((Gallery) this.sessionState).sessionKey;

                    if (anotherSessionKey != null) anotherRequestBuilder.addHeader("Session-Key", anotherSessionKey);

                    StringBuilder anotherBearerBuilder = new StringBuilder("Bearer ");

                    anotherBearerBuilder.append(((Post) refreshedCredentials).note.token);

                    anotherRequestBuilder.addHeader("Authorization", anotherBearerBuilder.toString());

                    Request anotherProbeRequest = anotherRequestBuilder.build();

                    OkHttpClient anotherClient = this.httpClient;

                    Call anotherProbeCall = anotherClient.newCall(anotherProbeRequest);

                    probeResponse = anotherProbeCall.execute();

                    break;
                }
            }

            copyResponse(brokerResponse, probeResponse);

            // This point is reached with a first reply below 400 or above 599, or with the retry's
            // reply. Any of these at 400 or more returns the first response without uploading.
            if (((HttpResponse) brokerResponse).statusCode >= 400) return brokerResponse;

            String resource = ((HttpResponse) brokerResponse).uploadUrl;

            String httpMethod = ((HttpRequest) ((Task[]) requestArgs)[0]).method;

            // buildRequest gets the upload URL and the request's method; the call below is built
            // with put.
            Response uploadResponse = this.store.buildRequest(resource, httpMethod);

            Request.Builder probeRequestBuilder = new Request.Builder();

            probeRequestBuilder.url(((HttpResponse) brokerResponse).uploadUrl);

            uploadStream = ((BitmapRequest) ((Task[]) requestArgs)[0]).jpegStream;

            probeRequestBuilder.put(RequestBody.create((uploadStream != null) ? uploadStream.toByteArray() : new byte[0]));

            String httpsUrl = ((HttpResponse) brokerResponse).uploadUrl;

            probeRequestBuilder.addHeader("Host", httpsUrl.replace("https://", "").split("/")[0]);

            String url = ((HttpResponse) brokerResponse).uploadUrl;

            // Azure blob storage needs the blob type on upload
            if (url.contains("windows")) probeRequestBuilder.addHeader("X-Ms-Blob-Type",

                    "BlockBlob");

            // This matches the JPEG size announced in the first PUT's JSON body.
            probeRequestBuilder.addHeader("Content-Length", payloadSize.toString());

            probeRequestBuilder.addHeader("Content-Type", "image/jpeg");

            Request uploadProbeRequest = probeRequestBuilder.build();

            OkHttpClient uploadClient = this.httpClient;

            // copy of the shared client with a zero (unlimited) timeout for the upload
            OkHttpClient.Builder timeoutBuilder = uploadClient.newBuilder();

            TimeUnit seconds = TimeUnit.SECONDS;

            timeoutBuilder.readTimeout(0L, seconds).writeTimeout(0L, seconds);

            OkHttpClient timeoutClient = timeoutBuilder.build();

            Call uploadProbeCall = timeoutClient.newCall(uploadProbeRequest);

            okhttp3.Response uploadProbeResponse = uploadProbeCall.execute();

            // The upload reply also goes through copyResponse, so its status, headers and body
            // become the outcome, and any Session-Key it carries updates the Gallery.
            copyResponse(uploadResponse, uploadProbeResponse);

            return uploadResponse;

        } catch (JSONException e) {
            // JSON failures get their own message prefix followed by the stack trace, and a null
            // outcome.
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));

            stringBuilder = new StringBuilder("HTTPTask 2 JSON ");

            this.errorMessage = stringBuilder.append(sw.toString()).toString();
            return null;

        } catch (Exception e) {

            // Network and other failures are recorded in the message, and onPostExecute reports
            // them.
            FirebaseCrashlytics.getInstance().recordException(e);

            StringWriter sw = new StringWriter();

            e.printStackTrace(new PrintWriter(sw));

            // The message names the target URL before the stack trace, as "HTTPTask 2 ALL <url>
            // <trace>".
            stringBuilder = new StringBuilder("HTTPTask 2 ALL ").append(targetUrl);

            stringBuilder = stringBuilder.append(" ");

            this.errorMessage = stringBuilder.append(sw.toString()).toString();

            return null;
        }
    }

    /**
     * HTTP error statuses don't set this; they are reported inside the returned HttpResponse
     * instead.
     */
    @Override
    public String getError() {
        return this.errorMessage;
    }
}
