package app.photo;

import app.ads.controller.AdEventHandler;
import app.ads.factory.AdLoadControllerFactory;
import app.state.contract.LegalStateListener;
import app.billing.BillingClientFactory;
import app.contract.ResultEvent;

/**
 * Resolves all five dependencies eagerly and builds a new BillingAdManager on every get().
 */
public final class BillingAdManagerProvider implements d.c.c_2 {

  public final e.a.a_2<ResultEvent> platformProvider;
  public final e.a.a_2<BillingClientFactory> settingsProvider;
  public final e.a.a_2<AdLoadControllerFactory> factoryProvider;
  public final e.a.a_2<LegalStateListener> modelProvider;
  public final e.a.a_2<AdEventHandler> listenerProvider;

  public BillingAdManagerProvider(e.a.a_2<ResultEvent> platformProvider,
      e.a.a_2<BillingClientFactory> settingsProvider, e.a.a_2<AdLoadControllerFactory> factoryProvider,
      e.a.a_2<LegalStateListener> modelProvider, e.a.a_2<AdEventHandler> listenerProvider) {
    this.platformProvider = platformProvider;
    this.settingsProvider = settingsProvider;
    this.factoryProvider = factoryProvider;
    this.modelProvider = modelProvider;
    this.listenerProvider = listenerProvider;

  }

  @Override
  public Object get() {
    // The argument order must follow the constructor: platform, settings, factory, model,
    // listener.
    return new BillingAdManager(platformProvider.get(), settingsProvider.get(), factoryProvider
        .get(), modelProvider.get(), listenerProvider.get());
  }
}
