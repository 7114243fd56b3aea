package g;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Adapter for OkHttp's OkHttpClient under its shrunk name: a(request) makes a call, f() copies it
 * into a builder; y.a / y.a_2 is its builder (x = call timeout, y = connect timeout, in ms).
 */
public class y {
    public final OkHttpClient client;

    public y(OkHttpClient client) {
        this.client = client;
    }

    public y(a builder) {
        this(builder.builder.callTimeout(builder.x, TimeUnit.MILLISECONDS)
                .connectTimeout(builder.y, TimeUnit.MILLISECONDS).build());
    }

    public g.j0.g.e a(a0 request) {
        return new g.j0.g.e(client.newCall(request.request));
    }

    public a f() {
        return new a(this);
    }

    /** OkHttpClient.Builder; a(timeout, unit) sets the read and write timeouts. */
    public static class a {
        public final OkHttpClient.Builder builder;
        public int x;
        public int y;

        public a(y client) {
            builder = client.client.newBuilder();
            x = client.client.callTimeoutMillis();
            y = client.client.connectTimeoutMillis();
        }

        public a a(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit).writeTimeout(timeout, unit);
            return this;
        }
    }

    /** The same builder under the second spelling the code uses. */
    public static class a_2 extends a {
        public a_2(y client) {
            super(client);
        }
    }
}
