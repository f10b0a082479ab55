/*
 * Wraps a Preferences DataStore in a DatastoreRepository. The data store comes from a provider
 * that is resolved on every get() call.
 */
package lgt.call.repository.webevent;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatastoreRepository_Factory implements Factory<DatastoreRepository> {
  /**
   * The type must be exactly DataStore<Preferences>; a data store holding any other type cannot be
   * supplied through this provider.
   */
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public DatastoreRepository_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DatastoreRepository get() {
    return newInstance(dataStoreProvider.get());
  }

  public static DatastoreRepository_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DatastoreRepository_Factory(dataStoreProvider);
  }

  public static DatastoreRepository newInstance(DataStore<Preferences> dataStore) {
    return new DatastoreRepository(dataStore);
  }
}
