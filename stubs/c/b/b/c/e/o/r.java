// Stand-in for Google Play services' Preconditions and ad logging helpers (shrunk name r): null check and android.util.Log.
package c.b.b.c.e.o;

import android.util.Log;

public class r {

    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
