/*
 * Builds JsonTestUtil objects for Dagger from a WebEventHelper and an Android Context. Both are
 * taken from providers on each get, so no instance is cached here.
 */
package lgt.call.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import lgt.call.webview.WebEventHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class JsonTestUtil_Factory implements Factory<JsonTestUtil> {
  private final Provider<WebEventHelper> webEventHelperProvider;

  private final Provider<Context> contextProvider;

  public JsonTestUtil_Factory(Provider<WebEventHelper> webEventHelperProvider,
      Provider<Context> contextProvider) {
    this.webEventHelperProvider = webEventHelperProvider;
    this.contextProvider = contextProvider;
  }

  // Argument order matters: the helper comes first and the context second, as in the JsonTestUtil
  // constructor.
  @Override
  public JsonTestUtil get() {
    return newInstance(webEventHelperProvider.get(), contextProvider.get());
  }

  public static JsonTestUtil_Factory create(Provider<WebEventHelper> webEventHelperProvider,
      Provider<Context> contextProvider) {
    return new JsonTestUtil_Factory(webEventHelperProvider, contextProvider);
  }

  // Static constructor path used by get, and open to callers that already hold both values.
  public static JsonTestUtil newInstance(WebEventHelper webEventHelper, Context context) {
    return new JsonTestUtil(webEventHelper, context);
  }
}
