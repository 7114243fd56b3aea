package g;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Adapter for OkHttp's ResponseBody under its shrunk name: j() reads it as a string, i() is its
 * source, whose f() is the source's input stream.
 */
public class e0 {
    public final ResponseBody body;

    public e0(ResponseBody body) {
        this.body = body;
    }

    public String j() throws IOException {
        return body.string();
    }

    public Source i() {
        return new Source(body.source());
    }

    /** okio's BufferedSource. */
    public static class Source {
        public final BufferedSource source;

        public Source(BufferedSource source) {
            this.source = source;
        }

        public InputStream f() {
            return source.inputStream();
        }
    }
}
