/*
 * Dagger factory that builds a new BillingAdManager on each get(), fetching all five dependencies
 * from their providers at that moment, in constructor order. The constructor sets none of context,
 * analytics, adController or billingClient. So the result still needs setContext, setAnalytics,
 * initializeAds and initBillingClient before its ad, identity and billing methods work.
 */
package app.photo;

import app.ads.controller.AdEventHandler;
import app.ads.factory.AdLoadControllerFactory;
import app.state.contract.LegalStateListener;
import app.billing.BillingClientFactory;
import app.contract.ResultEvent;

public final class BillingAdManagerProvider implements dagger.internal.Factory {

  public final javax.inject.Provider<ResultEvent> platformProvider;
  public final javax.inject.Provider<BillingClientFactory> settingsProvider;
  public final javax.inject.Provider<AdLoadControllerFactory> factoryProvider;
  public final javax.inject.Provider<LegalStateListener> modelProvider;
  public final javax.inject.Provider<AdEventHandler> listenerProvider;

  public BillingAdManagerProvider(javax.inject.Provider<ResultEvent> platformProvider,
      javax.inject.Provider<BillingClientFactory> settingsProvider, javax.inject.Provider<AdLoadControllerFactory> factoryProvider,
      javax.inject.Provider<LegalStateListener> modelProvider, javax.inject.Provider<AdEventHandler> listenerProvider) {
    this.platformProvider = platformProvider;
    this.settingsProvider = settingsProvider;
    this.factoryProvider = factoryProvider;
    this.modelProvider = modelProvider;
    this.listenerProvider = listenerProvider;

  }

  @Override
  public Object get() {
    return new BillingAdManager(platformProvider.get(), settingsProvider.get(), factoryProvider
        .get(), modelProvider.get(), listenerProvider.get());
  }
}
