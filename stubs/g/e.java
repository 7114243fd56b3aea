package g;

import java.io.IOException;

/**
 * Adapter for OkHttp's Call under its shrunk name: b() executes it.
 */
public interface e {
    d0 b() throws IOException;
}
