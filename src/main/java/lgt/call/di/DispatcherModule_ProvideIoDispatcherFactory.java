/*
 * Dagger factory with no dependencies besides its module: get() calls
 * DispatcherModule.provideIoDispatcher and returns the CoroutineDispatcher it builds.
 */
package lgt.call.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DispatcherModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatcherModule module;

  public DispatcherModule_ProvideIoDispatcherFactory(DispatcherModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // The module is asked on every call; this factory holds no dispatcher of its own.
    return provideIoDispatcher(module);
  }

  public static DispatcherModule_ProvideIoDispatcherFactory create(DispatcherModule module) {
    return new DispatcherModule_ProvideIoDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideIoDispatcher(DispatcherModule instance) {
    // A null dispatcher triggers a NullPointerException at provision time.
    return Preconditions.checkNotNullFromProvides(instance.provideIoDispatcher());
  }
}
