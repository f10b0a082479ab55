/*
 * Produces WebVersionCheckRepository objects from a single coroutine dispatcher provider. get()
 * resolves the dispatcher and delegates to newInstance, so each call constructs a separate
 * repository.
 */
package lgt.call.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class WebVersionCheckRepository_Factory implements Factory<WebVersionCheckRepository> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public WebVersionCheckRepository_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * If the dispatcher provider throws, the exception leaves get() and no repository is created.
   */
  @Override
  public WebVersionCheckRepository get() {
    return newInstance(ioDispatcherProvider.get());
  }

  public static WebVersionCheckRepository_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WebVersionCheckRepository_Factory(ioDispatcherProvider);
  }

  public static WebVersionCheckRepository newInstance(CoroutineDispatcher ioDispatcher) {
    return new WebVersionCheckRepository(ioDispatcher);
  }
}
