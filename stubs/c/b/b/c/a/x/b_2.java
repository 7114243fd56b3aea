// Stand-in for Google Mobile Ads' RewardedAdCallback (shrunk name b_2): a no-op a() for subclasses to override.
package c.b.b.c.a.x;

public abstract class b_2 {

    public void a() {
    }
}
