// Stand-in for Google Mobile Ads' internal client registry (shrunk name ec2): j.b.a(...) hands out AdLoader builders.
package c.b.b.c.h.a;

import android.content.Context;

public class ec2 {

    public static final ec2 j = new ec2();

    public final LoaderFactory b = new LoaderFactory();

    public static class LoaderFactory {

        public lc2 a(Context context, String adUnitId, s9 adapters) {
            return new lc2();
        }
    }
}
