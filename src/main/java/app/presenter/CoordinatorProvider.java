/*
 * Dagger factory that builds a new Coordinator on each get from the handle its provider supplies;
 * the Coordinator constructor casts that handle to SessionManager and registers itself there.
 */
package app.presenter;

import app.wiring.handle.ScreenHandle;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CoordinatorProvider implements Factory<Coordinator> {
  public final Provider<ScreenHandle> screen;

  @Override
  public Coordinator get() {
    return new Coordinator(screen.get());
  }

  public CoordinatorProvider(Provider<ScreenHandle> screen) {
    this.screen = screen;
  }
}
