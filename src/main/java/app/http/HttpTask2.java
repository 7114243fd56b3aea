/*
 * Runs one HTTP request with OkHttp on a background thread and hands the outcome to a
 * ResponseCallback on the main thread. doInBackground executes the first request and fills a
 * Response built by clientFactory. On a 401 it registers fresh credentials with the session
 * manager, polls until login ends, and retries once with a new bearer token. readResponse copies
 * the status, lower-cased headers and either image bytes or text into the HttpResponse.
 * onPostExecute and setCallback share error, callback and lastResponse, so a callback attached
 * after completion still receives the stored result or error.
 */
package app.http;

import android.os.AsyncTask;

import app.session.SessionManager;
import app.wiring.handle.ScreenHandle;
import app.model.Post;
import app.model.Gallery;
import app.model.contract.PostContract;
import app.model.contract.GalleryContract;
import app.presenter.Coordinator;
import app.state.contract.RatingState;
import app.error.AppException;
import app.request.RequestBuilder;
import app.net.Client;
import app.net.Marker;
import app.net.Request;
import app.net.Response;
import app.net.ResponseCallback;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class HttpTask2 extends AsyncTask implements Marker, Client {
    /**
     * Set by the background work or by a failing callback; while non-null, callbacks get onFailure
     * with it instead of a response.
     */
    public String error;
    public ResponseCallback callback;
    /**
     * Kept after onPostExecute so that setCallback can deliver a result that arrived before any
     * callback was attached.
     */
    public Response lastResponse;
    /**
     * Cast to Coordinator on a 401 to obtain the credentials for the new login.
     */
    public RatingState sessionRefresher;
    /**
     * Cast to SessionManager; its login state decides when the 401 retry may proceed.
     */
    public ScreenHandle taskQueue;
    /**
     * Optional; when set and its Gallery sessionKey is non-null, that key is sent as a Session-Key
     * header.
     */
    public GalleryContract sessionStore;
    /**
     * Builds the Response object that readResponse later fills.
     */
    public RequestBuilder clientFactory;
    /**
     * Shared client; long-running endpoints get a copy of it with timeouts disabled.
     */
    public OkHttpClient httpClient;

    /**
     * Fills the given response, which must be an HttpResponse, from the OkHttp reply; it consumes
     * the reply body, so it can run only once per reply.
     */
    public void readResponse(Response response, okhttp3.Response okResponse) throws Exception {
        Integer status = okResponse.code();
        ((HttpResponse)response).statusCode = status;

        Headers headers = okResponse.headers();
        for (int i = 0; i < headers.size(); i++) {
            // Names are matched in lower case, whatever case the server sends them in.
            String name = headers.name(i).toLowerCase(Locale.ROOT);
            // A repeated header name is merged into one entry, e.g. two set-cookie values a and b
            // become "a, b".
            if (((HttpResponse)response).hasHeader(name)) {
                ((HttpResponse)response).addHeader(name, ((HttpResponse)response).getHeader(name) + ", " + headers.value(i));
                if (name.contains("content-type")) {
                    ((HttpResponse)response).contentType = ((HttpResponse)response).getHeader(name) + ", " + headers.value(i);
                }
                if (name.contains("content-length")) {
                    // A non-numeric content-length throws NumberFormatException, which fails the
                    // whole request.
                    ((HttpResponse)response).contentLength = Integer.valueOf(headers.value(i));
                }
            } else {
                ((HttpResponse)response).addHeader(name, headers.value(i));
                if (name.contains("content-type")) {
                    ((HttpResponse)response).contentType = headers.value(i);
                }
                if (name.contains("content-length")) {
                    ((HttpResponse)response).contentLength = Integer.valueOf(headers.value(i));
                }
            }
        }
        // Image replies are kept as raw bytes; anything else, including a reply with no content
        // type, is read as a string.
        if (((HttpResponse)response).contentType != null && ((HttpResponse)response).contentType.contains("image")) {
            InputStream inputStream = okResponse.body().byteStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[4096];
            // Copies in 4 KB chunks until read reports the end of the stream.
            while ((nRead = inputStream.read(data)) > 0) {
                bos.write(data, 0, nRead);
            }
            inputStream.close();
            ((HttpResponse)response).body = bos.toByteArray();
        } else {
            ((HttpResponse)response).uploadUrl = okResponse.body().string();
            // For status 400 and above the same text also becomes the error message, e.g. the body
            // of a 404 page.
            if (status >= 400) ((HttpResponse)response).errorMessage = ((HttpResponse)response).uploadUrl;
        }
    }

    /**
     * Only element 0 of objects is used; it must be an HttpRequest, and a TextRequest when the
     * method is not GET. Returns the filled response, or null with error set.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        String url = ((HttpRequest)((Request[])objects)[0]).getUrl();
        Response response = this.clientFactory.buildRequest(url, ((HttpRequest)((Request[])objects)[0]).method);
        OkHttpClient client;
        // Matching is by substring anywhere in the URL, so e.g. ".../image/process?x=1" also gets
        // the untimed client.
        if (url.contains("/filter") || url.contains("/process") || url.contains("/brush_ai")) {
            // Long-running endpoints get a client without timeouts.
            OkHttpClient.Builder builder = this.httpClient.newBuilder();
            // In OkHttp a value of 0 means no timeout at all.
            builder.callTimeout(0L, TimeUnit.SECONDS);
            builder.readTimeout(0L, TimeUnit.SECONDS).writeTimeout(0L, TimeUnit.SECONDS);
            builder.connectTimeout(0L, TimeUnit.SECONDS);
            client = builder.build();
        } else {
            client = this.httpClient;
        }
        try {
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(url);
            // Method names are also matched by substring; GET sends no body, while POST and PUT
            // send the TextRequest body as UTF-8 bytes.
            if (!((HttpRequest)((Request[])objects)[0]).method.contains("GET")) {
                if (((HttpRequest)((Request[])objects)[0]).method.contains("POST")) {
                    requestBuilder.post(RequestBody.create(((TextRequest)((Request[])objects)[0]).body.getBytes("UTF-8")));
                } else if (((HttpRequest)((Request[])objects)[0]).method.contains("PUT")) {
                    requestBuilder.put(RequestBody.create(((TextRequest)((Request[])objects)[0]).body.getBytes("UTF-8")));
                } else {
                    // Thrown inside the try, so the generic handler below turns it into the error
                    // message.
                    throw new RuntimeException("Other HTTP method not supported");
                }
            }
            for (String header : ((HttpRequest)((Request[])objects)[0]).getHeaders()) {
                // A limit of 2 splits only at the first colon, so in "Authorization: Bearer a:b"
                // the value keeps "a:b" whole; a header without a colon throws
                // ArrayIndexOutOfBoundsException.
                String[] result = header.split(":", 2);
                requestBuilder.addHeader(result[0], result[1]);
            }
            // The session key is added after the request's own headers, both here and on the
            // retry.
            if (this.sessionStore != null && ((Gallery)this.sessionStore).sessionKey != null) {
                requestBuilder.addHeader("Session-Key", ((Gallery)this.sessionStore).sessionKey);
            }
            Call call = client.newCall(requestBuilder.build());
            // execute blocks this background thread until the reply arrives.
            okhttp3.Response okResponse = call.execute();
            if (okResponse.code() == 401) {
                // Unauthorized: close this reply, refresh the credentials, wait until the refresh is
                // done, then retry once.
                okResponse.body().byteStream().close();
                // These credentials supply the token that replaces the Authorization value on the
                // retry.
                PostContract credentials = ((Coordinator)this.sessionRefresher).requirePost();
                SessionManager sessionManager = (SessionManager) this.taskQueue;
                // The loop below waits on this session manager's isLoggingIn after the
                // registration.
                sessionManager.register(credentials);
                // Polls every 500 ms until the session manager has finished logging in.
                // There is no limit on attempts, so the loop ends only on an error message, a
                // retry, or an interrupt.
                while (true) {
                    SessionManager sessionManager2 = (SessionManager)this.taskQueue;
                    try {
                        if (!sessionManager2.isLoggingIn()) {
                            // A failed login ends the task with the session manager's message, so
                            // the callback gets onFailure.
                            if (((SessionManager)this.taskQueue).errorMessage != null) {
                                this.error = ((SessionManager)this.taskQueue).errorMessage;
                                return null;
                            }
                            // The request is rebuilt from scratch because the first builder
                            // already carries the old Authorization header.
                            requestBuilder = new okhttp3.Request.Builder();
                            requestBuilder.url(url);
                            if (!((HttpRequest)((Request[])objects)[0]).method.contains("GET")) {
                                if (((HttpRequest)((Request[])objects)[0]).method.contains("POST")) {
                                    requestBuilder.post(RequestBody.create(((TextRequest)((Request[])objects)[0]).body.getBytes("UTF-8")));
                                } else if (((HttpRequest)((Request[])objects)[0]).method.contains("PUT")) {
                                    requestBuilder.put(RequestBody.create(((TextRequest)((Request[])objects)[0]).body.getBytes("UTF-8")));
                                } else {
                                    throw new RuntimeException("Other HTTP method not supported");
                                }
                            }
                            for (String header : ((HttpRequest)((Request[])objects)[0]).getHeaders()) {
                                String[] result = header.split(":", 2);
                                // Only a header named exactly "Authorization", case-sensitive, is
                                // rewritten, to "Bearer " followed by the new token.
                                if ("Authorization".equals(result[0])) {
                                    result[1] = "Bearer " + ((Post)credentials).note.token;
                                }
                                requestBuilder.addHeader(result[0], result[1]);
                            }
                            if (this.sessionStore != null && ((Gallery)this.sessionStore).sessionKey != null) {
                                requestBuilder.addHeader("Session-Key", ((Gallery)this.sessionStore).sessionKey);
                            }
                            call = client.newCall(requestBuilder.build());
                            okResponse = call.execute();
                            // The retry's reply is returned whatever its status, so a second 401
                            // goes to the callback without another retry.
                            readResponse(response, okResponse);
                            return response;
                        }
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // An interrupt ends the wait and reports its message as the error.
                        this.error = e.getMessage();
                        return null;
                    }
                }
            }
            // Replies other than 401, error statuses included, go straight to readResponse, and
            // the callback sees the status in the response.
            readResponse(response, okResponse);
            return response;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            // The message is built from the stack trace with a JSON prefix, and control then
            // reaches the final return null.
            this.error = util.ErrorReporter.buildMessage(writer, new StringBuilder().append("HTTPTask 2 JSON "));
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            // Any other failure, such as a network error or a malformed header, gets the URL in
            // its message and is also reported as an AppException.
            this.error = util.ErrorReporter.buildMessage(writer, new StringBuilder().append("HTTPTask 2 ALL ").append(url).append(" "));
            AppException appException = new AppException(this.error);
            FirebaseCrashlytics.getInstance().recordException(appException);
            return null;
        }
        return null;
    }

    /**
     * Runs with the result of doInBackground; an error that is already set wins over the response,
     * which is then not stored in lastResponse.
     */
    @Override
    public void onPostExecute(Object o) {
        Response response = (Response)o;
        if (this.callback != null) {
            if (this.error != null) {
                this.callback.onFailure(this.error);
                return;
            } else {
                try {
                    this.callback.onSuccess(response);
                } catch (Exception e) {
                    StringWriter writer = util.ErrorReporter.createWriter(e);
                    PrintWriter printWriter = new PrintWriter(writer);
                    e.printStackTrace(printWriter);
                    this.error = util.ErrorReporter.buildMessage(writer, new StringBuilder().append("HTTPTask "));
                    this.callback.onFailure(this.error);
                }
            }
        }
        this.lastResponse = response;
    }

    /**
     * If the task finished with a stored response, no callback and no error, the response is
     * replayed at once. With no error otherwise, the callback replaces the stored one and waits
     * for onPostExecute. Any set error is reported immediately.
     */
    @Override
    public void setCallback(ResponseCallback responseCallback) {
        if (Boolean.valueOf(this.callback == null && this.lastResponse != null) && this.error == null) {
            try {
                responseCallback.onSuccess(this.lastResponse);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                // The error stays set, so later setCallback calls report this failure as well.
                this.error = "HTTPTask1 " + e.getMessage();
                responseCallback.onFailure(this.error);
            }
        } else if (this.error == null) {
            this.callback = responseCallback;
        } else {
            responseCallback.onFailure(this.error);
        }
    }

    /**
     * The only constructor that sets sessionStore, so only tasks built here can send a Session-Key
     * header.
     */
    public HttpTask2(ResponseCallback responseCallback, GalleryContract galleryContract, RatingState imageState,
                     ScreenHandle screenHandle, RequestBuilder requestBuilder, OkHttpClient client) {
        this.sessionRefresher = imageState;
        this.taskQueue = screenHandle;
        this.sessionStore = galleryContract;
        this.callback = responseCallback;
        this.clientFactory = requestBuilder;
        this.httpClient = client;
    }

    /**
     * Leaves sessionStore null, so requests from this task carry no Session-Key header.
     */
    public HttpTask2(ResponseCallback responseCallback, RatingState imageState, ScreenHandle screenHandle,
                     RequestBuilder requestBuilder, OkHttpClient client) {
        this.sessionRefresher = imageState;
        this.taskQueue = screenHandle;
        this.callback = responseCallback;
        this.clientFactory = requestBuilder;
        this.httpClient = client;
    }

    /**
     * Null unless a failure has been recorded.
     */
    @Override
    public String getError() {
        return this.error;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
