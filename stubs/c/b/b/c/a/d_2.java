// Stand-in for Google Mobile Ads' AdRequest (shrunk name d_2) and its builder a_2: carries nothing.
package c.b.b.c.a;

public class d_2 {

    // Opaque request payload handed to the rewarded ad; the stand-in puts nothing in it.
    public final Object a = new Object();

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
