/*
 * Dagger qualifier for telling apart bindings of the same type. It is kept in class files but not
 * visible at runtime.
 */
package lgt.call.di.annotations

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
