/*
 * Dagger factory that assembles a new SessionManager on each get from six injected providers, one
 * per constructor dependency: the sender, poster, post factory, registration listener, note
 * factory and fetcher.
 */
package app.session;

import app.account.UserRegistrationListener;
import app.model.factory.NoteFactory;
import app.model.factory.PostFactory;
import app.request.Fetcher;
import app.request.Poster;
import app.request.Sender;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComposedProvider implements Factory<SessionManager> {
  public final Provider<Sender> http;

  public final Provider<Poster> resources;

  public final Provider<PostFactory> postFactory;

  public final Provider<UserRegistrationListener> store;

  public final Provider<NoteFactory> noteFactory;

  public final Provider<Fetcher> executor;

  @Override
  public SessionManager get() {
    // Each provider is asked once per call, in argument order, so every SessionManager gets its
    // own set of dependency instances unless a provider itself returns a shared one.
    return new SessionManager(http.get(), resources.get(), postFactory.get(), store.get(), noteFactory.get(), executor.get());
  }

  public ComposedProvider(Provider<Sender> http, Provider<Poster> resources, Provider<PostFactory> postFactory, Provider<UserRegistrationListener> store, Provider<NoteFactory> noteFactory, Provider<Fetcher> executor) {
    this.http = http;
    this.resources = resources;
    this.postFactory = postFactory;
    this.store = store;
    this.noteFactory = noteFactory;
    this.executor = executor;
  }
}
