/*
 * Sets PermissionFragment's single injected field, its coroutine dispatcher, from a Dagger
 * provider held since construction.
 */
package lgt.call.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PermissionFragment_MembersInjector implements MembersInjector<PermissionFragment> {
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public PermissionFragment_MembersInjector(Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static MembersInjector<PermissionFragment> create(
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new PermissionFragment_MembersInjector(ioDispatcherProvider);
  }

  // Fetches a dispatcher from the provider on every call, so each injection gets whatever that
  // provider's scoping hands out.
  @Override
  public void injectMembers(PermissionFragment instance) {
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  // Assigns directly with no null check, and can be called on its own to set the field without a
  // provider.
  public static void injectIoDispatcher(PermissionFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
