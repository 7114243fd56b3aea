package app.request;

import app.http.TextRequest;
import app.http.core.Bundle;
import app.net.Request;

import java.util.Arrays;

/**
 * Builds text requests: params[0] is the URL, params[1] the method, the rest "Name:Value" headers.
 */
public class Poster {
    public Bundle bundle;

    public Poster(Bundle bundle) {
        this.bundle = bundle;
    }

    public Request createRequest(String body, String... params) {
        TextRequest request = new TextRequest(body, bundle);
        request.url = params[0];
        request.method = params[1];
        request.headers.addAll(Arrays.asList(params).subList(2, params.length));
        return request;
    }
}
