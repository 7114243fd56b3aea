package app.request;

import app.http.HttpResponse;
import app.net.Response;

/**
 * Starts the response a request task fills: its status text names the request ("PUT <url>"), so
 * callers can tell which request a reply belongs to.
 */
public class RequestBuilder {
    public Response buildRequest(String url, String method) {
        HttpResponse response = new HttpResponse();
        // For example, buildRequest("u", "POST") starts a response whose statusText is "POST u".
        response.statusText = method + " " + url;
        // Only a task that claims the session's ready state flags the response as success.
        response.success = false;
        return response;
    }
}
