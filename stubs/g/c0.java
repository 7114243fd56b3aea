package g;

import okhttp3.RequestBody;

/**
 * Adapter for OkHttp's RequestBody under its shrunk name: a(bytes) creates one with no media type.
 */
public class c0 {
    public final RequestBody body;

    public c0(RequestBody body) {
        this.body = body;
    }

    public static c0 a(byte[] content) {
        return new c0(RequestBody.create(content));
    }
}
