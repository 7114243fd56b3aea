package app.request;

import app.net.Response;

import g.y;

import java.util.Map;

/**
 * Holds the HTTP client UploadPresenter.bind hands it, with a request builder and a response cache
 * by URL.
 */
public class Loader {
    public RequestBuilder requestBuilder;
    public Map<String, Response> cache;
    public y client;

    public Loader(RequestBuilder requestBuilder, Map<String, Response> cache) {
        this.requestBuilder = requestBuilder;
        this.cache = cache;
    }

    public void bind(y client) {
        this.client = client;
    }
}
