// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (shrunk name c_2): no-op a() (loaded) and a(int) (failed).
package c.b.b.c.a.x;

public abstract class c_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }
}
