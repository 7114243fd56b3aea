/*
 * Dagger factory for FeedbackActions; each get() asks all four providers for their current
 * instances, so what is shared depends on how those providers are scoped.
 */
package app.core.data.canvas;

import app.contract.ActivityNavigator;
import app.contract.PurchaseHandler;
import app.contract.ResultEvent;
import app.contract.TutorialState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds new FeedbackActions over the shared stores.
 */
public final class FeedbackActionsProvider implements Factory<FeedbackActions> {
  public final Provider<PurchaseHandler> starter;

  public final Provider<TutorialState> navigator;

  public final Provider<ResultEvent> uploads;

  public final Provider<ActivityNavigator> analytics;

  public FeedbackActionsProvider(Provider<PurchaseHandler> starter, Provider<TutorialState> navigator, Provider<ResultEvent> uploads, Provider<ActivityNavigator> analytics) {
    this.starter = starter;
    this.navigator = navigator;
    this.uploads = uploads;
    this.analytics = analytics;
  }

  @Override
  public FeedbackActions get() {
    // The arguments follow FeedbackActions' own order, analytics third and uploads fourth, which
    // differs from this class's constructor order.
    return new FeedbackActions(starter.get(), navigator.get(), analytics.get(), uploads.get());
  }
}
