/*
 * Builds WebEventHelper objects for Dagger by taking a WebRequestHelper and a WebResponseHelper
 * from the two stored providers and passing them to the WebEventHelper constructor. The static
 * create method wraps the providers in a new factory, and get resolves them and hands the results
 * to newInstance.
 */
package lgt.call.webview;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebEventHelper_Factory implements Factory<WebEventHelper> {
  private final Provider<WebRequestHelper> requestHelperProvider;

  private final Provider<WebResponseHelper> webResponseHelperProvider;

  public WebEventHelper_Factory(Provider<WebRequestHelper> requestHelperProvider,
      Provider<WebResponseHelper> webResponseHelperProvider) {
    this.requestHelperProvider = requestHelperProvider;
    this.webResponseHelperProvider = webResponseHelperProvider;
  }

  @Override
  public WebEventHelper get() {
    // Each call asks both providers again, request helper first, and constructs a new
    // WebEventHelper.
    return newInstance(requestHelperProvider.get(), webResponseHelperProvider.get());
  }

  public static WebEventHelper_Factory create(Provider<WebRequestHelper> requestHelperProvider,
      Provider<WebResponseHelper> webResponseHelperProvider) {
    return new WebEventHelper_Factory(requestHelperProvider, webResponseHelperProvider);
  }

  public static WebEventHelper newInstance(WebRequestHelper requestHelper,
      WebResponseHelper webResponseHelper) {
    return new WebEventHelper(requestHelper, webResponseHelper);
  }
}
