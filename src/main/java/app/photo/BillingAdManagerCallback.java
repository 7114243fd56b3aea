/*
 * Callback created for every rewarded-ad request; its constructor and both overrides do nothing.
 */
package app.photo;

public class BillingAdManagerCallback extends c.b.b.c.a.x.c_2 {

  public BillingAdManagerCallback(BillingAdManager parent) {
  }

  @Override public void a(int i) {
  }

  @Override public void a() {
  }
}
