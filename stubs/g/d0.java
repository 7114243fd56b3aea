package g;

import okhttp3.Response;

/**
 * Adapter for OkHttp's Response under its shrunk name: e is the status code, g the headers, h the
 * body.
 */
public class d0 {
    public final int e;
    public final t g;
    public final e0 h;

    public d0(Response response) {
        e = response.code();
        g = new t(response.headers());
        h = new e0(response.body());
    }
}
