/*
 * Assembles WebUseCase from eight providers: a web event helper, five webevent repositories, an
 * I/O dispatcher and an external coroutine scope. The providers are only stored when the factory
 * is built. Nothing is resolved until get(), which reads each provider in field order and passes
 * the values by position to newInstance. create and the public constructor both return an
 * equivalent factory.
 */
package lgt.call.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import lgt.call.repository.webevent.CallRepository;
import lgt.call.repository.webevent.DatastoreRepository;
import lgt.call.repository.webevent.InfoRepository;
import lgt.call.repository.webevent.NetworkCheckRepository;
import lgt.call.repository.webevent.PermissionRepository;
import lgt.call.webview.WebEventHelper;

public final class WebUseCase_Factory implements Factory<WebUseCase> {
  private final Provider<WebEventHelper> webEventHelperProvider;

  private final Provider<DatastoreRepository> dataStoreRepositoryProvider;

  private final Provider<InfoRepository> infoRepositoryProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<NetworkCheckRepository> networkCheckRepositoryProvider;

  private final Provider<CallRepository> callRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  /**
   * Each parameter has a distinct type, so if create, this constructor and newInstance disagree on
   * order, the code fails to compile instead of passing the wrong dependency.
   */
  public WebUseCase_Factory(Provider<WebEventHelper> webEventHelperProvider,
      Provider<DatastoreRepository> dataStoreRepositoryProvider,
      Provider<InfoRepository> infoRepositoryProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.webEventHelperProvider = webEventHelperProvider;
    this.dataStoreRepositoryProvider = dataStoreRepositoryProvider;
    this.infoRepositoryProvider = infoRepositoryProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.networkCheckRepositoryProvider = networkCheckRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public WebUseCase get() {
    // Java evaluates these arguments left to right, so if one provider throws, the later ones are
    // not read and no WebUseCase is built. Each call otherwise yields a new instance from whatever
    // each provider returns at that moment.
    return newInstance(webEventHelperProvider.get(), dataStoreRepositoryProvider.get(), infoRepositoryProvider.get(), permissionRepositoryProvider.get(), networkCheckRepositoryProvider.get(), callRepositoryProvider.get(), ioDispatcherProvider.get(), externalScopeProvider.get());
  }

  public static WebUseCase_Factory create(Provider<WebEventHelper> webEventHelperProvider,
      Provider<DatastoreRepository> dataStoreRepositoryProvider,
      Provider<InfoRepository> infoRepositoryProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new WebUseCase_Factory(webEventHelperProvider, dataStoreRepositoryProvider, infoRepositoryProvider, permissionRepositoryProvider, networkCheckRepositoryProvider, callRepositoryProvider, ioDispatcherProvider, externalScopeProvider);
  }

  /**
   * Mirrors the WebUseCase constructor argument for argument. If that constructor gains or loses a
   * dependency, this method, get(), create, the constructor and the fields must all change
   * together.
   */
  public static WebUseCase newInstance(WebEventHelper webEventHelper,
      DatastoreRepository dataStoreRepository, InfoRepository infoRepository,
      PermissionRepository permissionRepository,
      NetworkCheckRepository networkCheckRepository, CallRepository callRepository,
      CoroutineDispatcher ioDispatcher, CoroutineScope externalScope) {
    return new WebUseCase(webEventHelper, dataStoreRepository, infoRepository, permissionRepository, networkCheckRepository, callRepository, ioDispatcher, externalScope);
  }
}
