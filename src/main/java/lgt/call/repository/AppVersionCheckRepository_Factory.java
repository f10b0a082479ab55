/*
 * Builds AppVersionCheckRepository objects from a server API provider and an I/O coroutine
 * dispatcher provider. get() resolves both providers on each call and passes the results to
 * newInstance, the one place the constructor is called.
 */
package lgt.call.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import lgt.call.api.MMServerApi;

public final class AppVersionCheckRepository_Factory implements Factory<AppVersionCheckRepository> {
  private final Provider<MMServerApi> apiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AppVersionCheckRepository_Factory(Provider<MMServerApi> apiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.apiProvider = apiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Nothing is cached here: each call pulls fresh values from both providers and builds a new
   * repository, so any sharing depends on how those providers are bound.
   */
  @Override
  public AppVersionCheckRepository get() {
    return newInstance(apiProvider.get(), ioDispatcherProvider.get());
  }

  public static AppVersionCheckRepository_Factory create(Provider<MMServerApi> apiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AppVersionCheckRepository_Factory(apiProvider, ioDispatcherProvider);
  }

  public static AppVersionCheckRepository newInstance(MMServerApi api,
      CoroutineDispatcher ioDispatcher) {
    return new AppVersionCheckRepository(api, ioDispatcher);
  }
}
