/*
 * Fills MMApplication's showingMessageFlow and exceptionHandler fields from two providers. Each
 * injectMembers call takes one value from each provider, in that order. The static inject methods
 * let a component assign a value it already holds without a provider.
 */
package lgt.call;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.flow.MutableSharedFlow;

import lgt.call.local.ShowingMessage;

public final class MMApplication_MembersInjector implements MembersInjector<MMApplication> {
  private final Provider<MutableSharedFlow<ShowingMessage>> showingMessageFlowProvider;

  private final Provider<CoroutineExceptionHandler> exceptionHandlerProvider;

  public MMApplication_MembersInjector(
      Provider<MutableSharedFlow<ShowingMessage>> showingMessageFlowProvider,
      Provider<CoroutineExceptionHandler> exceptionHandlerProvider) {
    this.showingMessageFlowProvider = showingMessageFlowProvider;
    this.exceptionHandlerProvider = exceptionHandlerProvider;
  }

  public static MembersInjector<MMApplication> create(
      Provider<MutableSharedFlow<ShowingMessage>> showingMessageFlowProvider,
      Provider<CoroutineExceptionHandler> exceptionHandlerProvider) {
    return new MMApplication_MembersInjector(showingMessageFlowProvider, exceptionHandlerProvider);
  }

  @Override
  public void injectMembers(MMApplication instance) {
    // Each call asks both providers again, so whether two injections share an object depends on
    // the providers' scope.
    injectShowingMessageFlow(instance, showingMessageFlowProvider.get());
    injectExceptionHandler(instance, exceptionHandlerProvider.get());
  }

  public static void injectShowingMessageFlow(MMApplication instance,
      MutableSharedFlow<ShowingMessage> showingMessageFlow) {
    // A plain field write: the field must be visible from lgt.call, and a null argument is stored
    // unchanged.
    instance.showingMessageFlow = showingMessageFlow;
  }

  public static void injectExceptionHandler(MMApplication instance,
      CoroutineExceptionHandler exceptionHandler) {
    instance.exceptionHandler = exceptionHandler;
  }
}
