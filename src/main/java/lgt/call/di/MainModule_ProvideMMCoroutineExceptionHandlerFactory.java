/*
 * Dagger factory for the CoroutineExceptionHandler that MainModule builds from two dependencies:
 * the shared flow of ShowingMessage values and an external CoroutineScope. Each get() resolves
 * both providers, flow first and then scope, and passes them to
 * provideMMCoroutineExceptionHandler. What the handler does with the flow and scope is defined in
 * the module method.
 */
package lgt.call.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

import lgt.call.local.ShowingMessage;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideMMCoroutineExceptionHandlerFactory implements Factory<CoroutineExceptionHandler> {
  private final MainModule module;

  private final Provider<MutableSharedFlow<ShowingMessage>> showingMessageFlowProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public MainModule_ProvideMMCoroutineExceptionHandlerFactory(MainModule module,
      Provider<MutableSharedFlow<ShowingMessage>> showingMessageFlowProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.module = module;
    this.showingMessageFlowProvider = showingMessageFlowProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public CoroutineExceptionHandler get() {
    // Both dependencies are fetched from their providers on every call; whether the same flow and
    // scope return each time depends on how those providers are bound.
    return provideMMCoroutineExceptionHandler(module, showingMessageFlowProvider.get(), externalScopeProvider.get());
  }

  public static MainModule_ProvideMMCoroutineExceptionHandlerFactory create(MainModule module,
      Provider<MutableSharedFlow<ShowingMessage>> showingMessageFlowProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    // The static entry point lets component code build this factory without calling the
    // constructor directly.
    return new MainModule_ProvideMMCoroutineExceptionHandlerFactory(module, showingMessageFlowProvider, externalScopeProvider);
  }

  public static CoroutineExceptionHandler provideMMCoroutineExceptionHandler(MainModule instance,
      MutableSharedFlow<ShowingMessage> showingMessageFlow, CoroutineScope externalScope) {
    // Throws a NullPointerException if the module returns null, so no null handler reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideMMCoroutineExceptionHandler(showingMessageFlow, externalScope));
  }
}
