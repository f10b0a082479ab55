/*
 * Builds StoreUtil objects for Dagger around a FragmentActivity taken from its provider, with a
 * new StoreUtil on every get.
 */
package lgt.call.util;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StoreUtil_Factory implements Factory<StoreUtil> {
  private final Provider<FragmentActivity> contextProvider;

  public StoreUtil_Factory(Provider<FragmentActivity> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StoreUtil get() {
    return newInstance(contextProvider.get());
  }

  public static StoreUtil_Factory create(Provider<FragmentActivity> contextProvider) {
    return new StoreUtil_Factory(contextProvider);
  }

  // The activity is passed to the parameter named context; this is the single place where
  // StoreUtil is constructed for the factory.
  public static StoreUtil newInstance(FragmentActivity context) {
    return new StoreUtil(context);
  }
}
