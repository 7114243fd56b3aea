// Stand-in for Google Mobile Ads' internal MobileAds entry point (shrunk name me2): initializing does nothing.
package c.b.b.c.h.a;

import android.content.Context;

public class me2 {

    private static final me2 INSTANCE = new me2();

    public static me2 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings) {
    }
}
