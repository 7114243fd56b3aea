/*
 * Dagger factory whose get and static provideInstance each return a new PostFactory; INSTANCE is
 * one shared provider.
 */
package app.model.factory;

import dagger.internal.Factory;

public final class PostFactoryProvider implements Factory<PostFactory> {
  public static final PostFactoryProvider INSTANCE = new PostFactoryProvider();

  @Override
  public PostFactory get() {
    return new PostFactory();
  }

  public static PostFactory provideInstance() {
    return new PostFactory();
  }
}
