/*
 * Supplies PermissionRepository with a Context, an I/O dispatcher and an external CoroutineScope.
 * Each is resolved from its provider on every get() call and passed on through newInstance. The
 * dispatcher and scope are the same two types WebUseCase_Factory also takes.
 */
package lgt.call.repository.webevent;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PermissionRepository_Factory implements Factory<PermissionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  /**
   * Storing providers rather than values puts off each lookup until a repository is actually
   * requested.
   */
  public PermissionRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public PermissionRepository get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), externalScopeProvider.get());
  }

  public static PermissionRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new PermissionRepository_Factory(contextProvider, ioDispatcherProvider, externalScopeProvider);
  }

  /**
   * Argument order is context, dispatcher, scope, exactly as get() supplies them.
   */
  public static PermissionRepository newInstance(Context context, CoroutineDispatcher ioDispatcher,
      CoroutineScope externalScope) {
    return new PermissionRepository(context, ioDispatcher, externalScope);
  }
}
