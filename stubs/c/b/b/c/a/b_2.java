// Stand-in for Google Mobile Ads' AdListener (shrunk name b_2): every callback is a no-op for subclasses to override.
package c.b.b.c.a;

public abstract class b_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void l() {
    }
}
