package g.j0;

import java.util.concurrent.TimeUnit;

/**
 * Adapter for OkHttp's internal Util under its shrunk name: a() checks a duration and gives it in ms.
 */
public final class c {
    public static int a(String name, long duration, TimeUnit unit) {
        if (duration < 0) throw new IllegalStateException(name + " < 0");
        return (int) unit.toMillis(duration);
    }
}
