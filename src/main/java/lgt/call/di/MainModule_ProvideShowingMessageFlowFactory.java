/*
 * Dagger factory that supplies the MutableSharedFlow of ShowingMessage values built by MainModule.
 * The exception handler factory takes a flow of this type through its own Provider.
 */
package lgt.call.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.MutableSharedFlow;

import lgt.call.local.ShowingMessage;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideShowingMessageFlowFactory implements Factory<MutableSharedFlow<ShowingMessage>> {
  private final MainModule module;

  public MainModule_ProvideShowingMessageFlowFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MutableSharedFlow<ShowingMessage> get() {
    // Caches nothing: each get() calls the module again.
    return provideShowingMessageFlow(module);
  }

  public static MainModule_ProvideShowingMessageFlowFactory create(MainModule module) {
    return new MainModule_ProvideShowingMessageFlowFactory(module);
  }

  public static MutableSharedFlow<ShowingMessage> provideShowingMessageFlow(MainModule instance) {
    // A null flow is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideShowingMessageFlow());
  }
}
