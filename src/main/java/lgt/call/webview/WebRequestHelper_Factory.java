/*
 * Supplies WebRequestHelper objects for Dagger from one CoroutineScope provider, which get
 * resolves and hands to newInstance.
 */
package lgt.call.webview;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class WebRequestHelper_Factory implements Factory<WebRequestHelper> {
  private final Provider<CoroutineScope> externalScopeProvider;

  public WebRequestHelper_Factory(Provider<CoroutineScope> externalScopeProvider) {
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public WebRequestHelper get() {
    // The scope is fetched again on every call, so each get returns a newly constructed
    // WebRequestHelper.
    return newInstance(externalScopeProvider.get());
  }

  public static WebRequestHelper_Factory create(
      Provider<CoroutineScope> externalScopeProvider) {
    return new WebRequestHelper_Factory(externalScopeProvider);
  }

  /**
   * Takes the scope directly, so it can be called without any provider.
   */
  public static WebRequestHelper newInstance(CoroutineScope externalScope) {
    return new WebRequestHelper(externalScope);
  }
}
