// Stand-in for Google Mobile Ads' internal AdListener wrapper (shrunk name eb2): holds the listener the AdLoader tells of failures.
package c.b.b.c.h.a;

import c.b.b.c.a.b_2;

public class eb2 {

    public final b_2 a;

    public eb2(b_2 listener) {
        this.a = listener;
    }
}
