/*
 * Injection factory for SessionLoader, holding one provider per constructor argument: the
 * text-request Sender and Poster, the CounterFactory for parsed versions, and the LegalState that
 * receives the legal version.
 */
package app.session;

import app.model.factory.CounterFactory;
import app.request.Poster;
import app.request.Sender;
import app.state.contract.LegalState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new SessionLoader, resolving the providers in constructor-argument order.
 */
public final class SessionLoaderProvider implements Factory<SessionLoader> {
  public final Provider<Sender> sender;

  public final Provider<Poster> poster;

  public final Provider<CounterFactory> counterFactory;

  public final Provider<LegalState> legalState;

  @Override
  public SessionLoader get() {
    // The new loader starts with both answer counts at 0 and both flags off; nothing is sent until
    // one of its request methods is called.
    return new SessionLoader(sender.get(), poster.get(), counterFactory.get(), legalState.get());
  }

  public SessionLoaderProvider(Provider<Sender> sender, Provider<Poster> poster, Provider<CounterFactory> counterFactory, Provider<LegalState> legalState) {
    this.sender = sender;
    this.poster = poster;
    this.counterFactory = counterFactory;
    this.legalState = legalState;
  }
}
