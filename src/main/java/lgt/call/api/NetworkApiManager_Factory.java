/*
 * Builds NetworkApiManager instances for dependency injection from two providers, one for the
 * app-version repository and one for the web-version repository. The static create method wraps
 * the providers in a factory. The get method then asks both providers for a value on each call and
 * hands them to newInstance, which runs the NetworkApiManager constructor.
 */
package lgt.call.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import lgt.call.repository.AppVersionCheckRepository;
import lgt.call.repository.WebVersionCheckRepository;

public final class NetworkApiManager_Factory implements Factory<NetworkApiManager> {
  private final Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider;

  private final Provider<WebVersionCheckRepository> webVersionCheckRepositoryProvider;

  public NetworkApiManager_Factory(
      Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider,
      Provider<WebVersionCheckRepository> webVersionCheckRepositoryProvider) {
    this.appVersionCheckRepositoryProvider = appVersionCheckRepositoryProvider;
    this.webVersionCheckRepositoryProvider = webVersionCheckRepositoryProvider;
  }

  @Override
  public NetworkApiManager get() {
    // Each call builds a new manager; whether the two repositories are shared across calls depends
    // only on what the providers return.
    return newInstance(appVersionCheckRepositoryProvider.get(), webVersionCheckRepositoryProvider.get());
  }

  public static NetworkApiManager_Factory create(
      Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider,
      Provider<WebVersionCheckRepository> webVersionCheckRepositoryProvider) {
    return new NetworkApiManager_Factory(appVersionCheckRepositoryProvider, webVersionCheckRepositoryProvider);
  }

  public static NetworkApiManager newInstance(AppVersionCheckRepository appVersionCheckRepository,
      WebVersionCheckRepository webVersionCheckRepository) {
    return new NetworkApiManager(appVersionCheckRepository, webVersionCheckRepository);
  }
}
