// Stand-in for Play Billing's logging helper (shrunk name a_2): a() verbose, b() warning, to android.util.Log.
package c.a.a.b;

import android.util.Log;

public class a_2 {

    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
