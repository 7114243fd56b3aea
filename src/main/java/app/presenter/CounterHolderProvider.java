/*
 * Dagger factory returning a new, empty CounterHolder on every get call, via a shared INSTANCE.
 */
package app.presenter;

import dagger.internal.Factory;

public final class CounterHolderProvider implements Factory<CounterHolder> {
  public static final CounterHolderProvider INSTANCE = new CounterHolderProvider();

  @Override
  public CounterHolder get() {
    return new CounterHolder();
  }
}
