package app.account;

import dagger.internal.Factory;

/**
 * Stateless singleton; get() returns a new UserRegistrationListener each call.
 */
public final class UserRegistrationListenerProvider implements Factory<UserRegistrationListener> {
  /**
   * One shared instance; it holds no state, so sharing it cannot leak anything between callers.
   */
  public static final UserRegistrationListenerProvider INSTANCE = new UserRegistrationListenerProvider();

  @Override
  public UserRegistrationListener get() {
    // Never cached, so each injection point receives its own UserRegistrationListener instance.
    return new UserRegistrationListener();
  }
}
