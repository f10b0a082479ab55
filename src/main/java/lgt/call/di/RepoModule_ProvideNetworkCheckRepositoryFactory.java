/*
 * Dagger factory for NetworkCheckRepository, which RepoModule builds from the Application, an
 * external CoroutineScope and a CoroutineExceptionHandler. get() resolves the three providers left
 * to right and delegates to provideNetworkCheckRepository. The MainModule handler factory itself
 * takes an external scope, so a scope may be requested twice while one repository is built.
 */
package lgt.call.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

import lgt.call.repository.webevent.NetworkCheckRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepoModule_ProvideNetworkCheckRepositoryFactory implements Factory<NetworkCheckRepository> {
  private final RepoModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider;

  public RepoModule_ProvideNetworkCheckRepositoryFactory(RepoModule module,
      Provider<Application> applicationProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.coroutineExceptionHandlerProvider = coroutineExceptionHandlerProvider;
  }

  @Override
  public NetworkCheckRepository get() {
    // Order matters only for which provider runs first; the values are passed in the module
    // method's parameter order.
    return provideNetworkCheckRepository(module, applicationProvider.get(), externalScopeProvider.get(), coroutineExceptionHandlerProvider.get());
  }

  public static RepoModule_ProvideNetworkCheckRepositoryFactory create(RepoModule module,
      Provider<Application> applicationProvider, Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    // Static creation path for component code; the providers stay unresolved until get().
    return new RepoModule_ProvideNetworkCheckRepositoryFactory(module, applicationProvider, externalScopeProvider, coroutineExceptionHandlerProvider);
  }

  public static NetworkCheckRepository provideNetworkCheckRepository(RepoModule instance,
      Application application, CoroutineScope externalScope,
      CoroutineExceptionHandler coroutineExceptionHandler) {
    // A null repository from the module throws a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkCheckRepository(application, externalScope, coroutineExceptionHandler));
  }
}
