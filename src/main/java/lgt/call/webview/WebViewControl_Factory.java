/*
 * Builds WebViewControl objects for Dagger from an Android Context, a WebEventHelper and a
 * CoroutineScope, each held in its own provider. The get method resolves the three providers and
 * delegates to newInstance, which calls the WebViewControl constructor, while the static create
 * method only wraps the providers in a new factory.
 */
package lgt.call.webview;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class WebViewControl_Factory implements Factory<WebViewControl> {
  private final Provider<Context> contextProvider;

  private final Provider<WebEventHelper> webEventHelperProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public WebViewControl_Factory(Provider<Context> contextProvider,
      Provider<WebEventHelper> webEventHelperProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.webEventHelperProvider = webEventHelperProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public WebViewControl get() {
    // Every call resolves the context, event helper and scope in that order and returns a new
    // WebViewControl. Whether the WebEventHelper is shared between controls depends on how its
    // provider is bound.
    return newInstance(contextProvider.get(), webEventHelperProvider.get(), externalScopeProvider.get());
  }

  public static WebViewControl_Factory create(Provider<Context> contextProvider,
      Provider<WebEventHelper> webEventHelperProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new WebViewControl_Factory(contextProvider, webEventHelperProvider, externalScopeProvider);
  }

  public static WebViewControl newInstance(Context context, WebEventHelper webEventHelper,
      CoroutineScope externalScope) {
    return new WebViewControl(context, webEventHelper, externalScope);
  }
}
