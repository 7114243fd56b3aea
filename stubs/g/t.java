package g;

import okhttp3.Headers;

/**
 * Adapter for OkHttp's Headers under its shrunk name: e(i) is a name, f(i) its value.
 */
public class t {
    public final Headers headers;

    public t(Headers headers) {
        this.headers = headers;
    }

    public int size() {
        return headers.size();
    }

    public String e(int index) {
        return headers.name(index);
    }

    public String f(int index) {
        return headers.value(index);
    }
}
