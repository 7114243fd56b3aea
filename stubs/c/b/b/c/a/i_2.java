// Stand-in for Google Mobile Ads' InterstitialAd (shrunk name i_2): never loads; a load reports failure to the listener if one is set.
package c.b.b.c.a;

import android.content.Context;

public class i_2 {

    // The ad's inner object: never loaded, so showing does nothing.
    public final Impl a = new Impl();

    private b_2 listener;

    public i_2(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d_2 request) {
        if (listener != null) {
            // 3 is the "no fill" error code.
            listener.a(3);
        }
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public static class Impl {

        public boolean b() {
            return false;
        }

        public void c() {
        }
    }
}
