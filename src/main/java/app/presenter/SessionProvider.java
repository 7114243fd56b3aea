/*
 * Dagger factory building a new Session per get; DoubleCheck.lazy wraps the navigator provider so
 * it is resolved only when Session first calls get, then cached.
 */
package app.presenter;

import app.contract.ActivityNavigator;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionProvider implements Factory<Session> {
  public final Provider<ActivityNavigator> dependency;

  @Override
  public Session get() {
    return new Session(DoubleCheck.lazy(dependency));
  }

  public SessionProvider(Provider<ActivityNavigator> dependency) {
    this.dependency = dependency;
  }
}
