/*
 * Supplies UpdateRepository objects whose only dependency is an I/O coroutine dispatcher, read
 * from the stored provider each time get() runs.
 */
package lgt.call.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public UpdateRepository_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UpdateRepository get() {
    return newInstance(ioDispatcherProvider.get());
  }

  public static UpdateRepository_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UpdateRepository_Factory(ioDispatcherProvider);
  }

  /**
   * Static, so code that already holds a dispatcher can build the repository without a provider;
   * get() also goes through here.
   */
  public static UpdateRepository newInstance(CoroutineDispatcher ioDispatcher) {
    return new UpdateRepository(ioDispatcher);
  }
}
