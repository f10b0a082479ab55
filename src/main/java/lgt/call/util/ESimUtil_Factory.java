/*
 * Builds ESimUtil objects for Dagger from an InfoRepository provider. Each get makes a new
 * ESimUtil around whatever repository the provider returns.
 */
package lgt.call.util;

import dagger.internal.Factory;

import javax.inject.Provider;

import lgt.call.repository.webevent.InfoRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ESimUtil_Factory implements Factory<ESimUtil> {
  private final Provider<InfoRepository> infoRepositoryProvider;

  public ESimUtil_Factory(Provider<InfoRepository> infoRepositoryProvider) {
    this.infoRepositoryProvider = infoRepositoryProvider;
  }

  @Override
  public ESimUtil get() {
    return newInstance(infoRepositoryProvider.get());
  }

  public static ESimUtil_Factory create(Provider<InfoRepository> infoRepositoryProvider) {
    return new ESimUtil_Factory(infoRepositoryProvider);
  }

  // Takes an already resolved repository, for building an ESimUtil without a provider.
  public static ESimUtil newInstance(InfoRepository infoRepository) {
    return new ESimUtil(infoRepository);
  }
}
