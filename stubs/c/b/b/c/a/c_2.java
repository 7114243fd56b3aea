// Stand-in for Google Mobile Ads' AdLoader (shrunk name c_2): never loads; every load reports failure to the AdListener.
package c.b.b.c.a;

import android.content.Context;

import c.b.b.c.h.a.eb2;

public class c_2 {

    private final eb2 listener;

    public c_2(Context context, eb2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request) {
        if (listener != null && listener.a != null) {
            // 3 is the "no fill" error code.
            listener.a.a(3);
        }
    }
}
