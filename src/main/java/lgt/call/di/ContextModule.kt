package lgt.call.di

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import lgt.call.util.dataStore

@Module
class ContextModule {

    @Provides
    fun provideContextResources(@ApplicationContext context: Context): Resources = context.resources

    @Provides
    fun provideDataStore(application: Application): DataStore<Preferences> = application.dataStore

    @Provides
    fun providePackageName(@ApplicationContext context: Context): String = context.packageName

    @Provides
    fun provideResolver(@ApplicationContext context: Context): ContentResolver = context.contentResolver
}
