/*
 * Builds NullViewModel instances for Dagger, passing in a CoroutineExceptionHandler taken from its
 * provider on each get.
 */
package lgt.call.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NullViewModel_Factory implements Factory<NullViewModel> {
  private final Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider;

  public NullViewModel_Factory(
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    this.coroutineExceptionHandlerProvider = coroutineExceptionHandlerProvider;
  }

  // Asks the provider for a handler on every call, so sharing depends on how that handler is
  // scoped.
  @Override
  public NullViewModel get() {
    return newInstance(coroutineExceptionHandlerProvider.get());
  }

  public static NullViewModel_Factory create(
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    return new NullViewModel_Factory(coroutineExceptionHandlerProvider);
  }

  // Static constructor path shared by get and by callers that already hold a handler.
  public static NullViewModel newInstance(CoroutineExceptionHandler coroutineExceptionHandler) {
    return new NullViewModel(coroutineExceptionHandler);
  }
}
