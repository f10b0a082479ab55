/*
 * Fills MainFragment's five injected fields from Dagger providers. The providers are captured
 * once, through create or the constructor. injectMembers then asks each provider for a value and
 * writes it through the matching static setter, in field order. The static setters also let other
 * code set one field at a time without a provider.
 */
package lgt.call.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import lgt.call.repository.webevent.DatastoreRepository;
import lgt.call.util.ContextUtil;
import lgt.call.webview.WebViewControl;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<WebViewControl> webViewControlProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<ContextUtil> contextUtilProvider;

  private final Provider<DatastoreRepository> datastoreRepositoryProvider;

  public MainFragment_MembersInjector(Provider<WebViewControl> webViewControlProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ContextUtil> contextUtilProvider,
      Provider<DatastoreRepository> datastoreRepositoryProvider) {
    this.webViewControlProvider = webViewControlProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.contextUtilProvider = contextUtilProvider;
    this.datastoreRepositoryProvider = datastoreRepositoryProvider;
  }

  // Same as calling the constructor, but returns the MembersInjector interface so callers depend
  // only on that type.
  public static MembersInjector<MainFragment> create(
      Provider<WebViewControl> webViewControlProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ContextUtil> contextUtilProvider,
      Provider<DatastoreRepository> datastoreRepositoryProvider) {
    return new MainFragment_MembersInjector(webViewControlProvider, externalScopeProvider, ioDispatcherProvider, contextUtilProvider, datastoreRepositoryProvider);
  }

  // Each call asks every provider again, so whether the fragment gets a shared or a fresh object
  // depends on how each provider is scoped. If any get throws, the fields set earlier in this
  // sequence stay set and the later ones stay untouched.
  @Override
  public void injectMembers(MainFragment instance) {
    injectWebViewControl(instance, webViewControlProvider.get());
    injectExternalScope(instance, externalScopeProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectContextUtil(instance, contextUtilProvider.get());
    injectDatastoreRepository(instance, datastoreRepositoryProvider.get());
  }

  // Assigns the fragment field directly, so the field must be reachable from this package. There
  // is no null check, so a null value is stored as is; the other setters below follow the same
  // pattern.
  public static void injectWebViewControl(MainFragment instance, WebViewControl webViewControl) {
    instance.webViewControl = webViewControl;
  }

  public static void injectExternalScope(MainFragment instance, CoroutineScope externalScope) {
    instance.externalScope = externalScope;
  }

  public static void injectIoDispatcher(MainFragment instance, CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectContextUtil(MainFragment instance, ContextUtil contextUtil) {
    instance.contextUtil = contextUtil;
  }

  public static void injectDatastoreRepository(MainFragment instance,
      DatastoreRepository datastoreRepository) {
    instance.datastoreRepository = datastoreRepository;
  }
}
