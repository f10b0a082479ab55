/*
 * Fills Main's storeUtil, ioDispatcher, eSimUtil and jsonTestUtil fields. The constructor or
 * create stores four providers. injectMembers calls get() on each provider in field order and
 * passes the result to the matching static setter. A component may also call those setters
 * directly with a value it already holds.
 */
package lgt.call;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import lgt.call.util.ESimUtil;
import lgt.call.util.JsonTestUtil;
import lgt.call.util.StoreUtil;

public final class Main_MembersInjector implements MembersInjector<Main> {
  private final Provider<StoreUtil> storeUtilProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<ESimUtil> eSimUtilProvider;

  private final Provider<JsonTestUtil> jsonTestUtilProvider;

  public Main_MembersInjector(Provider<StoreUtil> storeUtilProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<ESimUtil> eSimUtilProvider,
      Provider<JsonTestUtil> jsonTestUtilProvider) {
    this.storeUtilProvider = storeUtilProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.eSimUtilProvider = eSimUtilProvider;
    this.jsonTestUtilProvider = jsonTestUtilProvider;
  }

  public static MembersInjector<Main> create(Provider<StoreUtil> storeUtilProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<ESimUtil> eSimUtilProvider,
      Provider<JsonTestUtil> jsonTestUtilProvider) {
    return new Main_MembersInjector(storeUtilProvider, ioDispatcherProvider, eSimUtilProvider, jsonTestUtilProvider);
  }

  @Override
  public void injectMembers(Main instance) {
    // Every call asks each provider again, so whether two Main instances share a StoreUtil or
    // other value depends on the provider, not on this class.
    injectStoreUtil(instance, storeUtilProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectESimUtil(instance, eSimUtilProvider.get());
    injectJsonTestUtil(instance, jsonTestUtilProvider.get());
  }

  public static void injectStoreUtil(Main instance, StoreUtil storeUtil) {
    // A direct field assignment with no null check: Main's fields must be visible from lgt.call,
    // and a null is stored as given.
    instance.storeUtil = storeUtil;
  }

  public static void injectIoDispatcher(Main instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectESimUtil(Main instance, ESimUtil eSimUtil) {
    instance.eSimUtil = eSimUtil;
  }

  public static void injectJsonTestUtil(Main instance, JsonTestUtil jsonTestUtil) {
    instance.jsonTestUtil = jsonTestUtil;
  }
}
