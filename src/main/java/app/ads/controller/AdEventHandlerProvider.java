package app.ads.controller;

import app.state.contract.LegalStateListener;
import app.contract.ActivityNavigator;

/**
 * Builds a fresh AdEventHandler on every get(), passing lazily wrapped providers.
 */
public final class AdEventHandlerProvider implements d.c.c_2 {

  public final e.a.a_2<LegalStateListener> modelProvider;
  public final e.a.a_2<ActivityNavigator> billingProvider;

  public AdEventHandlerProvider(e.a.a_2<LegalStateListener> modelProvider, e.a.a_2<ActivityNavigator> billingProvider) {
    this.modelProvider = modelProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public Object get() {
    // Providers are wrapped so the model and billing objects are resolved only when first used.
    return new AdEventHandler(d.c.b_2.a(modelProvider), d.c.b_2.a(billingProvider));
  }
}
