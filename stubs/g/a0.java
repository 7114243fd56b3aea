package g;

import okhttp3.Request;

/**
 * Adapter for OkHttp's Request under its shrunk name; a0.a / a0.a_2 is its builder: b(url), a(name,
 * value) adds a header, b(body) is PUT, a(body) is POST, a() builds.
 */
public class a0 {
    public final Request request;

    public a0(Request request) {
        this.request = request;
    }

    public static class a {
        public final Request.Builder builder = new Request.Builder();

        public a b(String url) {
            builder.url(url);
            return this;
        }

        public a a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public a b(c0 body) {
            builder.put(body.body);
            return this;
        }

        public a a(c0 body) {
            builder.post(body.body);
            return this;
        }

        public a0 a() {
            return new a0(builder.build());
        }
    }

    /** The same builder under the second spelling the code uses. */
    public static class a_2 extends a {
    }
}
