/*
 * Dagger factory for ContentResolver: get() obtains a Context from its Provider and delegates to
 * ContextModule.provideResolver. The create and static provide methods serve generated component
 * code.
 */
package lgt.call.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextModule_ProvideResolverFactory implements Factory<ContentResolver> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextModule_ProvideResolverFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    // Nothing is cached; each call reaches the module method again.
    return provideResolver(module, contextProvider.get());
  }

  public static ContextModule_ProvideResolverFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideResolverFactory(module, contextProvider);
  }

  public static ContentResolver provideResolver(ContextModule instance, Context context) {
    // Wrapped so that a null ContentResolver from the module throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideResolver(context));
  }
}
