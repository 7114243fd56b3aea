/*
 * Dagger factory that builds a new AdEventHandler on each get(). It wraps both providers in
 * DoubleCheck.lazy, so each handler fetches its LegalStateListener and ActivityNavigator only on
 * first use and then reuses the same instances.
 */
package app.ads.controller;

import app.state.contract.LegalStateListener;
import app.contract.ActivityNavigator;

public final class AdEventHandlerProvider implements dagger.internal.Factory {

  public final javax.inject.Provider<LegalStateListener> modelProvider;
  public final javax.inject.Provider<ActivityNavigator> billingProvider;

  public AdEventHandlerProvider(javax.inject.Provider<LegalStateListener> modelProvider, javax.inject.Provider<ActivityNavigator> billingProvider) {
    this.modelProvider = modelProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public Object get() {
    return new AdEventHandler(dagger.internal.DoubleCheck.lazy(modelProvider), dagger.internal.DoubleCheck.lazy(billingProvider));
  }
}
