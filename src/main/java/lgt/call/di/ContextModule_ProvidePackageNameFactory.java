/*
 * Dagger factory that supplies a String by passing a Context from its Provider to
 * ContextModule.providePackageName on every get().
 */
package lgt.call.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextModule_ProvidePackageNameFactory implements Factory<String> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextModule_ProvidePackageNameFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context comes from the provider per call, so that provider's scope decides which Context
    // the name is read from.
    return providePackageName(module, contextProvider.get());
  }

  public static ContextModule_ProvidePackageNameFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvidePackageNameFactory(module, contextProvider);
  }

  public static String providePackageName(ContextModule instance, Context context) {
    // A null result fails immediately here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePackageName(context));
  }
}
