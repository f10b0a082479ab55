/*
 * Creates CallRepository from a ContentResolver and a Resources object, both obtained through
 * providers. get() fetches them in that order and forwards them to newInstance, so the factory
 * keeps no repository state of its own.
 */
package lgt.call.repository.webevent;

import android.content.ContentResolver;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallRepository_Factory implements Factory<CallRepository> {
  private final Provider<ContentResolver> resolverProvider;

  private final Provider<Resources> contextResourcesProvider;

  public CallRepository_Factory(Provider<ContentResolver> resolverProvider,
      Provider<Resources> contextResourcesProvider) {
    this.resolverProvider = resolverProvider;
    this.contextResourcesProvider = contextResourcesProvider;
  }

  @Override
  public CallRepository get() {
    return newInstance(resolverProvider.get(), contextResourcesProvider.get());
  }

  public static CallRepository_Factory create(Provider<ContentResolver> resolverProvider,
      Provider<Resources> contextResourcesProvider) {
    return new CallRepository_Factory(resolverProvider, contextResourcesProvider);
  }

  /**
   * Takes Android objects that are already resolved, so code outside the provider graph can build
   * a CallRepository with its own resolver and resources.
   */
  public static CallRepository newInstance(ContentResolver resolver, Resources contextResources) {
    return new CallRepository(resolver, contextResources);
  }
}
