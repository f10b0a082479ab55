/*
 * Dagger factory that yields Resources by asking a Provider for a Context and passing it to
 * ContextModule.provideContextResources. get() resolves the Context on every call. The static
 * create and provide methods let generated component code build the factory or call the provision
 * directly.
 */
package lgt.call.di;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextModule_ProvideContextResourcesFactory implements Factory<Resources> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextModule_ProvideContextResourcesFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // The Context is fetched per call, so that provider's binding decides which Context is used.
    return provideContextResources(module, contextProvider.get());
  }

  public static ContextModule_ProvideContextResourcesFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideContextResourcesFactory(module, contextProvider);
  }

  public static Resources provideContextResources(ContextModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideContextResources(context));
  }
}
