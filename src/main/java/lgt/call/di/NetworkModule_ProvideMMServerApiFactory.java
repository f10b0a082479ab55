/*
 * Dagger factory for MMServerApi, which NetworkModule builds from an InfoRepository and a
 * NetworkCheckRepository. get() resolves both repositories from their providers, info first, and
 * passes them on. The InfoRepository factory also depends on a NetworkCheckRepository, so that
 * type may be requested twice while one API instance is built.
 */
package lgt.call.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lgt.call.api.MMServerApi;
import lgt.call.repository.webevent.InfoRepository;
import lgt.call.repository.webevent.NetworkCheckRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideMMServerApiFactory implements Factory<MMServerApi> {
  private final NetworkModule module;

  private final Provider<InfoRepository> infoRepositoryProvider;

  private final Provider<NetworkCheckRepository> networkCheckRepositoryProvider;

  public NetworkModule_ProvideMMServerApiFactory(NetworkModule module,
      Provider<InfoRepository> infoRepositoryProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider) {
    this.module = module;
    this.infoRepositoryProvider = infoRepositoryProvider;
    this.networkCheckRepositoryProvider = networkCheckRepositoryProvider;
  }

  @Override
  public MMServerApi get() {
    // Providers are resolved left to right to match the parameter order of the module method.
    return provideMMServerApi(module, infoRepositoryProvider.get(), networkCheckRepositoryProvider.get());
  }

  public static NetworkModule_ProvideMMServerApiFactory create(NetworkModule module,
      Provider<InfoRepository> infoRepositoryProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider) {
    // Static creation path used by component code; the providers are stored, not resolved, until
    // get().
    return new NetworkModule_ProvideMMServerApiFactory(module, infoRepositoryProvider, networkCheckRepositoryProvider);
  }

  public static MMServerApi provideMMServerApi(NetworkModule instance,
      InfoRepository infoRepository, NetworkCheckRepository networkCheckRepository) {
    // A null API from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMMServerApi(infoRepository, networkCheckRepository));
  }
}
