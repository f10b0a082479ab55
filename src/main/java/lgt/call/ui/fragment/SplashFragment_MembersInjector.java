/*
 * Sets SplashFragment's one injected field, a ContextUtil, from a Dagger provider held since
 * construction.
 */
package lgt.call.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import lgt.call.util.ContextUtil;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashFragment_MembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<ContextUtil> contextUtilProvider;

  public SplashFragment_MembersInjector(Provider<ContextUtil> contextUtilProvider) {
    this.contextUtilProvider = contextUtilProvider;
  }

  public static MembersInjector<SplashFragment> create(
      Provider<ContextUtil> contextUtilProvider) {
    return new SplashFragment_MembersInjector(contextUtilProvider);
  }

  // The provider is asked on each call. With the unscoped ContextUtil factory, every injected
  // fragment gets a new instance.
  @Override
  public void injectMembers(SplashFragment instance) {
    injectContextUtil(instance, contextUtilProvider.get());
  }

  // Assigns directly with no null check, and can be called without a provider.
  public static void injectContextUtil(SplashFragment instance, ContextUtil contextUtil) {
    instance.contextUtil = contextUtil;
  }
}
