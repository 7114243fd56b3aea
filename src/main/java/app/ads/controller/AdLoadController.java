/*
 * Callback object that holds an interstitial ad and creates rewarded ads into the shared Session.
 * BillingAdManager builds it in initializeAds. In createInterstitialAd it stores the new ad in
 * interstitialAd and passes this object to that ad, so a() can hand the same ad a fresh request.
 * d() and a(int) share one guard on Session.attached, which AdEventHandler also sets.
 */
package app.ads.controller;

import app.model.Gallery;
import app.model.contract.GalleryContract;
import app.presenter.Session;
import app.state.contract.LegalStateListener;
import app.photo.BillingAdManager;
import app.contract.ActivityNavigator;
import ui.callbacks.CanvasListener;

import c.b.b.c.a.i_2;

public class AdLoadController extends c.b.b.c.a.b_2 {

  public LegalStateListener adModel;
  public ActivityNavigator billingManager;
  public GalleryContract consentConfig;
  public CanvasListener consentHelper;

  /**
   * Null until BillingAdManager.createInterstitialAd assigns it.
   */
  public i_2 interstitialAd;

  public AdLoadController(ActivityNavigator billingManager, LegalStateListener adModel) {
    this.billingManager = billingManager;
    this.adModel = adModel;
  }

  @Override
  public void a() {
    // Any exception from either step is caught and dropped, so a() never throws.
    try {
      // The progress overlay is dismissed only while the gallery is not dirty.
      if (!((Gallery) consentConfig).dirty) {
        consentHelper.showProgressDismiss();
      }
      // Passes a new request from BillingAdManager.buildAdRequest to the same interstitial object
      // that createInterstitialAd stored here.
      interstitialAd.a( ((BillingAdManager) billingManager).buildAdRequest());
    } catch (Exception e) {

    }
  }

  @Override public void d() {
    // Once attached is true, whether set here, in a(int) or by AdEventHandler, further calls
    // create nothing; the new rewarded ad is stored in Session.consent.
    if (!((Session) adModel).attached) {
      ((Session) adModel).consent = ((BillingAdManager) billingManager).createRewardedAd();
      ((Session) adModel).attached = true;
    }
  }

  @Override public void b() {
  }

  @Override public void c() {
  }

  @Override public void e() {

  }

  @Override public void l() {

  }

  /**
   * Same body as d(), sharing its attached guard, so whichever runs first creates the rewarded ad.
   */
  @Override public void a(int i) {
    if (!((Session) adModel).attached) {
      ((Session) adModel).consent = ((BillingAdManager) billingManager).createRewardedAd();
      ((Session) adModel).attached = true;
    }
  }

}
