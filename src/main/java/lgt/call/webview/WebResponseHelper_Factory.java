/*
 * Supplies WebResponseHelper objects for Dagger from three providers: a CoroutineScope, a
 * CoroutineDispatcher and a ScheduledExecutorService. The static create method stores them in a
 * new factory, and get resolves all three and passes them to newInstance, which calls the
 * constructor in that same argument order. The factory keeps no state beyond the three providers,
 * which are fixed once it is constructed.
 */
package lgt.call.webview;

import dagger.internal.Factory;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class WebResponseHelper_Factory implements Factory<WebResponseHelper> {
  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<ScheduledExecutorService> executorServiceProvider;

  public WebResponseHelper_Factory(Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ScheduledExecutorService> executorServiceProvider) {
    this.externalScopeProvider = externalScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.executorServiceProvider = executorServiceProvider;
  }

  @Override
  public WebResponseHelper get() {
    // Providers are resolved left to right on each call (scope, then dispatcher, then executor),
    // and a new WebResponseHelper is built every time.
    return newInstance(externalScopeProvider.get(), ioDispatcherProvider.get(), executorServiceProvider.get());
  }

  public static WebResponseHelper_Factory create(Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ScheduledExecutorService> executorServiceProvider) {
    return new WebResponseHelper_Factory(externalScopeProvider, ioDispatcherProvider, executorServiceProvider);
  }

  /**
   * Argument order here must match the WebResponseHelper constructor: scope, dispatcher, executor.
   */
  public static WebResponseHelper newInstance(CoroutineScope externalScope,
      CoroutineDispatcher ioDispatcher, ScheduledExecutorService executorService) {
    return new WebResponseHelper(externalScope, ioDispatcher, executorService);
  }
}
