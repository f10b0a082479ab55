/*
 * Dagger factory for InfoRepository, which RepoModule builds from the Application and a
 * NetworkCheckRepository. Each get() resolves the Application first, then the network check
 * repository, and delegates to provideInfoRepository.
 */
package lgt.call.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lgt.call.repository.webevent.InfoRepository;
import lgt.call.repository.webevent.NetworkCheckRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepoModule_ProvideInfoRepositoryFactory implements Factory<InfoRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<NetworkCheckRepository> networkCheckRepositoryProvider;

  public RepoModule_ProvideInfoRepositoryFactory(RepoModule module,
      Provider<Application> applicationProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.networkCheckRepositoryProvider = networkCheckRepositoryProvider;
  }

  @Override
  public InfoRepository get() {
    // Both providers are resolved on every call, so this factory keeps no repository between
    // calls.
    return provideInfoRepository(module, applicationProvider.get(), networkCheckRepositoryProvider.get());
  }

  public static RepoModule_ProvideInfoRepositoryFactory create(RepoModule module,
      Provider<Application> applicationProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider) {
    // Only stores the module and providers; nothing is resolved until get() runs.
    return new RepoModule_ProvideInfoRepositoryFactory(module, applicationProvider, networkCheckRepositoryProvider);
  }

  public static InfoRepository provideInfoRepository(RepoModule instance, Application application,
      NetworkCheckRepository networkCheckRepository) {
    // A null repository from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideInfoRepository(application, networkCheckRepository));
  }
}
