package lgt.call.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopeMetadata;
import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
public final class MainModule_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final MainModule module;

  public MainModule_ProvideApplicationCoroutineScopeFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideApplicationCoroutineScope(module);
  }

  public static MainModule_ProvideApplicationCoroutineScopeFactory create(MainModule module) {
    return new MainModule_ProvideApplicationCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideApplicationCoroutineScope(MainModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCoroutineScope());
  }
}
