/*
 * Dagger factory for the preferences DataStore. Each get() pulls the Application from its Provider
 * and hands it to ContextModule.provideDataStore. Any reuse of one store across calls is decided
 * by the module method or by component scoping, since this factory keeps no instance.
 */
package lgt.call.di;

import android.app.Application;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextModule_ProvideDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final ContextModule module;

  private final Provider<Application> applicationProvider;

  public ContextModule_ProvideDataStoreFactory(ContextModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    // The Application is resolved again on each call rather than captured at construction.
    return provideDataStore(module, applicationProvider.get());
  }

  public static ContextModule_ProvideDataStoreFactory create(ContextModule module,
      Provider<Application> applicationProvider) {
    return new ContextModule_ProvideDataStoreFactory(module, applicationProvider);
  }

  public static DataStore<Preferences> provideDataStore(ContextModule instance,
      Application application) {
    // A null from the module is rejected with a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDataStore(application));
  }
}
