package app.request;

import app.net.Response;

import okhttp3.OkHttpClient;

import java.util.Map;

/**
 * Holds the HTTP client UploadPresenter.bind hands it, with a request builder and a response cache
 * by URL.
 */
public class Loader {
    public RequestBuilder requestBuilder;
    public Map<String, Response> cache;
    /**
     * Null until bind runs, and bind replaces it on each later call.
     */
    public OkHttpClient client;

    public Loader(RequestBuilder requestBuilder, Map<String, Response> cache) {
        this.requestBuilder = requestBuilder;
        this.cache = cache;
    }

    public void bind(OkHttpClient client) {
        this.client = client;
    }
}
