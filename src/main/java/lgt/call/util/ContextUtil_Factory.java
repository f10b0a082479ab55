/*
 * Builds ContextUtil objects for Dagger from a Fragment and a CoroutineScope. Both are pulled from
 * their providers on every get, so each call makes a new ContextUtil.
 */
package lgt.call.util;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContextUtil_Factory implements Factory<ContextUtil> {
  private final Provider<Fragment> contextProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public ContextUtil_Factory(Provider<Fragment> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  // Resolves the Fragment first and the scope second, matching the constructor's parameter order,
  // then delegates to newInstance.
  @Override
  public ContextUtil get() {
    return newInstance(contextProvider.get(), externalScopeProvider.get());
  }

  public static ContextUtil_Factory create(Provider<Fragment> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new ContextUtil_Factory(contextProvider, externalScopeProvider);
  }

  // Static path for callers that already hold both values; get routes through it so construction
  // lives in one place. The Fragment is passed as the parameter named context.
  public static ContextUtil newInstance(Fragment context, CoroutineScope externalScope) {
    return new ContextUtil(context, externalScope);
  }
}
