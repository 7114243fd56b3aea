/*
 * Shared request data: target URL, method name, and headers kept as "Name: value" strings that
 * HttpTask2 splits at the first colon.
 */
package app.http;

import app.net.Tag;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest implements Tag {
    public String url;
    public String method;
    public List<String> headers = new ArrayList<>();

    public List<String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }
}
