/*
 * Dagger factory that builds a new UploadPresenter on each get, pulling one instance from each of
 * its six providers. The providers are passed in the constructor's parameter order, so
 * clientProvider supplies the Parser argument and imageProcessorProvider the Sender.
 */
package app.photo;

import app.request.BitmapRequestBuilder;
import app.request.Fetcher;
import app.request.Loader;
import app.request.Parser;
import app.request.Poster;
import app.request.Sender;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadPresenterFactory implements Factory {
  public final Provider<Sender> imageProcessorProvider;

  public final Provider<Loader> sessionProvider;

  public final Provider<BitmapRequestBuilder> requestBuilderProvider;

  public final Provider<Poster> requestFactoryProvider;

  public final Provider<Parser> clientProvider;

  public final Provider<Fetcher> taskFactoryProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public UploadPresenterFactory(Provider<Sender> imageProcessorProvider, Provider<Loader> sessionProvider, Provider<BitmapRequestBuilder> requestBuilderProvider, Provider<Poster> requestFactoryProvider, Provider<Parser> clientProvider, Provider<Fetcher> taskFactoryProvider) {
    this.imageProcessorProvider = imageProcessorProvider;
    this.sessionProvider = sessionProvider;
    this.requestBuilderProvider = requestBuilderProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.clientProvider = clientProvider;
    this.taskFactoryProvider = taskFactoryProvider;
  }

  @Override
  public Object get() {
    return new UploadPresenter(imageProcessorProvider.get(), sessionProvider.get(), requestBuilderProvider.get(), requestFactoryProvider.get(), clientProvider.get(), taskFactoryProvider.get());
  }
}
