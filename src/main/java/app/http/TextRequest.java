/*
 * A request with a string body, which HttpTask2 encodes as UTF-8 for POST and PUT.
 */
package app.http;

import app.http.core.Bundle;
import app.net.Request;

public class TextRequest extends HttpRequest implements Request {
    public String body;

    public TextRequest(String text, Bundle bundle) {
        body = text;
    }
}
