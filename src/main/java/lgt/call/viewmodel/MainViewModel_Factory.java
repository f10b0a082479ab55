/*
 * Builds MainViewModel instances for Dagger from six dependencies, each held as a provider. get
 * resolves all six in constructor order and hands them to newInstance, which calls the view
 * model's constructor. create is a static alternative to the constructor. Nothing is cached here,
 * so every get call yields a new view model.
 */
package lgt.call.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;

import lgt.call.api.NetworkApiManager;
import lgt.call.repository.UpdateRepository;
import lgt.call.repository.WebUseCase;
import lgt.call.repository.webevent.DatastoreRepository;
import lgt.call.repository.webevent.NetworkCheckRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<WebUseCase> webUseCaseProvider;

  private final Provider<NetworkApiManager> networkApiManagerProvider;

  private final Provider<UpdateRepository> updateRepositoryProvider;

  private final Provider<DatastoreRepository> datastoreRepositoryProvider;

  private final Provider<NetworkCheckRepository> networkCheckRepositoryProvider;

  private final Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider;

  public MainViewModel_Factory(Provider<WebUseCase> webUseCaseProvider,
      Provider<NetworkApiManager> networkApiManagerProvider,
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<DatastoreRepository> datastoreRepositoryProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    this.webUseCaseProvider = webUseCaseProvider;
    this.networkApiManagerProvider = networkApiManagerProvider;
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.datastoreRepositoryProvider = datastoreRepositoryProvider;
    this.networkCheckRepositoryProvider = networkCheckRepositoryProvider;
    this.coroutineExceptionHandlerProvider = coroutineExceptionHandlerProvider;
  }

  // Java evaluates arguments left to right, so the providers are asked in the listed order. An
  // exception from any provider aborts construction before the view model exists.
  @Override
  public MainViewModel get() {
    return newInstance(webUseCaseProvider.get(), networkApiManagerProvider.get(), updateRepositoryProvider.get(), datastoreRepositoryProvider.get(), networkCheckRepositoryProvider.get(), coroutineExceptionHandlerProvider.get());
  }

  // Takes the providers in the same order as the constructor. All six types differ, so passing
  // them in the wrong order fails to compile instead of silently swapping dependencies.
  public static MainViewModel_Factory create(Provider<WebUseCase> webUseCaseProvider,
      Provider<NetworkApiManager> networkApiManagerProvider,
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<DatastoreRepository> datastoreRepositoryProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    return new MainViewModel_Factory(webUseCaseProvider, networkApiManagerProvider, updateRepositoryProvider, datastoreRepositoryProvider, networkCheckRepositoryProvider, coroutineExceptionHandlerProvider);
  }

  // Takes resolved values rather than providers, for callers that build the view model themselves.
  // The argument order must match MainViewModel's constructor.
  public static MainViewModel newInstance(WebUseCase webUseCase,
      NetworkApiManager networkApiManager, UpdateRepository updateRepository,
      DatastoreRepository datastoreRepository, NetworkCheckRepository networkCheckRepository,
      CoroutineExceptionHandler coroutineExceptionHandler) {
    return new MainViewModel(webUseCase, networkApiManager, updateRepository, datastoreRepository, networkCheckRepository, coroutineExceptionHandler);
  }
}
