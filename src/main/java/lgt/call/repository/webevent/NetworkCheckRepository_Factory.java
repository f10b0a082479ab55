/*
 * Constructs NetworkCheckRepository from a Context, an external CoroutineScope and a
 * CoroutineExceptionHandler, each taken from its own provider. get() reads them in that order and
 * calls newInstance, which passes them one to one to the constructor.
 */
package lgt.call.repository.webevent;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

public final class NetworkCheckRepository_Factory implements Factory<NetworkCheckRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider;

  /**
   * The three providers are stored without being called, so building the factory does not need a
   * Context, a scope or a handler to exist yet.
   */
  public NetworkCheckRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    this.contextProvider = contextProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.coroutineExceptionHandlerProvider = coroutineExceptionHandlerProvider;
  }

  @Override
  public NetworkCheckRepository get() {
    // Resolution order is context, scope, handler. A provider that throws ends the call before the
    // later ones are read and before any repository exists.
    return newInstance(contextProvider.get(), externalScopeProvider.get(), coroutineExceptionHandlerProvider.get());
  }

  public static NetworkCheckRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    return new NetworkCheckRepository_Factory(contextProvider, externalScopeProvider, coroutineExceptionHandlerProvider);
  }

  public static NetworkCheckRepository newInstance(Context context, CoroutineScope externalScope,
      CoroutineExceptionHandler coroutineExceptionHandler) {
    return new NetworkCheckRepository(context, externalScope, coroutineExceptionHandler);
  }
}
