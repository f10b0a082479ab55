/*
 * Builds InfoRepository from a Context and a NetworkCheckRepository. get() resolves the context
 * first, then the network check repository, and passes both to newInstance.
 */
package lgt.call.repository.webevent;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InfoRepository_Factory implements Factory<InfoRepository> {
  private final Provider<Context> contextProvider;

  /**
   * NetworkCheckRepository is a dependency of both InfoRepository and WebUseCase. Whether the two
   * receive the same instance depends on how this provider is bound.
   */
  private final Provider<NetworkCheckRepository> networkCheckRepositoryProvider;

  public InfoRepository_Factory(Provider<Context> contextProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.networkCheckRepositoryProvider = networkCheckRepositoryProvider;
  }

  @Override
  public InfoRepository get() {
    return newInstance(contextProvider.get(), networkCheckRepositoryProvider.get());
  }

  public static InfoRepository_Factory create(Provider<Context> contextProvider,
      Provider<NetworkCheckRepository> networkCheckRepositoryProvider) {
    return new InfoRepository_Factory(contextProvider, networkCheckRepositoryProvider);
  }

  public static InfoRepository newInstance(Context context,
      NetworkCheckRepository networkCheckRepository) {
    return new InfoRepository(context, networkCheckRepository);
  }
}
