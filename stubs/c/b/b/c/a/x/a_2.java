// Stand-in for Google Mobile Ads' RewardedAd (shrunk name a_2): never loads; a load reports failure to the callback.
package c.b.b.c.a.x;

import android.app.Activity;
import android.content.Context;

public class a_2 {

    // The ad's inner object: never loaded, so showing does nothing.
    public final Impl a = new Impl();

    public a_2(Context context, String adUnitId) {
    }

    public static class Impl {

        public void a(Object request, c_2 callback) {
            // 3 is the "no fill" error code.
            callback.a(3);
        }

        public boolean a() {
            return false;
        }

        public void a(Activity activity, b_2 callback) {
        }
    }
}
