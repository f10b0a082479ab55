/*
 * Dagger factory that returns the ScheduledExecutorService created by
 * MainModule.provideScheduledExecutorService and needs no other dependencies.
 */
package lgt.call.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ScheduledExecutorService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainModule_ProvideScheduledExecutorServiceFactory implements Factory<ScheduledExecutorService> {
  private final MainModule module;

  public MainModule_ProvideScheduledExecutorServiceFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public ScheduledExecutorService get() {
    // Calls the module method every time; this factory caches no executor itself.
    return provideScheduledExecutorService(module);
  }

  public static MainModule_ProvideScheduledExecutorServiceFactory create(MainModule module) {
    return new MainModule_ProvideScheduledExecutorServiceFactory(module);
  }

  public static ScheduledExecutorService provideScheduledExecutorService(MainModule instance) {
    // A null executor from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduledExecutorService());
  }
}
