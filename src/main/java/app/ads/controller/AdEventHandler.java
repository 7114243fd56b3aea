/*
 * Reacts to callbacks declared by c.b.b.c.a.b_2: a(int) creates an interstitial ad through the
 * navigator when the session is not loaded, and every other override is empty. Both dependencies
 * arrive as dagger.Lazy and are resolved on first use. Each is then cast to a concrete class
 * (Session, BillingAdManager), so the bound objects must be those classes or a ClassCastException
 * follows.
 */
package app.ads.controller;

import app.presenter.Session;
import app.state.contract.LegalStateListener;
import app.photo.BillingAdManager;
import app.contract.ActivityNavigator;

public class AdEventHandler extends c.b.b.c.a.b_2 {

  /**
   * Resolved to the Session whose loaded flag a(int) reads and whose attached flag it sets.
   */
  public dagger.Lazy<LegalStateListener> modelProvider;
  public dagger.Lazy<ActivityNavigator> billingProvider;

  public AdEventHandler(dagger.Lazy<LegalStateListener> modelProvider, dagger.Lazy<ActivityNavigator> billingProvider) {
    this.modelProvider = modelProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public void a() {

  }

  @Override
  public void a(int i) {
    // Setting attached after creating the ad also stops AdLoadController.d() and a(int) from
    // creating a rewarded ad, since they act only while attached is false.
    if (!((Session) modelProvider.get()).loaded) {
      ((BillingAdManager) billingProvider.get()).createInterstitialAd();
      ((Session) modelProvider.get()).attached = true;
    }

  }

  @Override
  public void d() {

  }

  @Override
  public void e() {
  }

  @Override
  public void b() {
  }

  @Override
  public void c() {
  }




  @Override
  public void l() {
  }
}
